package com.dalravia.realtimeroadstatus.element;

/**
 * 路的状态
 */
public class RoadStatus{
    
    /**
     * nStatus and nWidth stay 0 until they are set.
     */
    public String name = "";
    public int    nStatus;
    public int    nWidth;
}
