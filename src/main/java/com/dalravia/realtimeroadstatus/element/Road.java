package com.dalravia.realtimeroadstatus.element;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class Road  {
    
    public String name = "";
    public List<LatLng> keyPoints = null;
    public String strPoints = null;
   /**
    * keyPoints always starts as an empty list; strPoints starts as null.
    */
   public Road()
   {
      keyPoints = new ArrayList<LatLng>(); 
   }
    
}
