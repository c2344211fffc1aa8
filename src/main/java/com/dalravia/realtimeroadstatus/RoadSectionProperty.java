package com.dalravia.realtimeroadstatus;

/**
 * 路段属性：getAnchor找到的路段的路名、子路名和方向，三者连起来是路段的键
 */
public class RoadSectionProperty {
    public String priname = "";
    public String subname = "";
    public String direct = "";
}
