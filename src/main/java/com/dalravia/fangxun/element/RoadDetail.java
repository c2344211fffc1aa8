/*
 * Holds a road section's name, sub name, direction, jam flag and URL.
 */
package com.dalravia.fangxun.element;

public  class RoadDetail {

    public  String name = "";
    public  String subname = "";
    public  String direct = "";
    public  int jamflag = 1; 
    public String url = "";
}
