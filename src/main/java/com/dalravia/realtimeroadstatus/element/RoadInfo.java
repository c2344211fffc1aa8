package com.dalravia.realtimeroadstatus.element;

/**
 * 单实例类
 */
public final class RoadInfo {
    private static RoadInfo instance = null;
    
    public RoadNet roadlay12 = new RoadNet();
    public RoadNet roadlay13 = new RoadNet();
    public RoadNet roadlay14 = new RoadNet();
    public RoadNet roadlay15 = new RoadNet();
    public RoadNet roadlay16 = new RoadNet();
    public RoadNet roadlay17 = new RoadNet();
    
    /**
     * Lazily creates one shared instance. The null check is unsynchronized, so call this from one
     * thread.
     */
    public static RoadInfo getInstance()
    {
        if (instance == null)
            instance = new RoadInfo();
        
        return instance;
    }
}
