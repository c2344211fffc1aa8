/*
 * Holds one road section: its name, sub name and direction, and its points both as a list of
 * coordinates and as the raw point string.
 */
package com.dalravia.fangxun.element;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class Road  {
    
    public String name = "";
    public String subname = "";
    public String direct = "";
    public List<LatLng> keyPoints = null;
    public String strPoints = null;
   public Road()
   {
      // Starts empty so that callers can add points straight away.
      keyPoints = new ArrayList<LatLng>(); 
   }
    
}
