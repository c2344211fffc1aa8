package com.dalravia.json;

import com.c.a.j;
import com.c.a.c.a_2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JsonUtil {
	public static  List<?> StringFromJson(String string){
		// The anonymous subclass keeps List<?> visible at runtime, which a class literal would
		// not.
		Type classType = new a_2<List<?>>(){}.getType();
		ArrayList<?> list=new j().a(string,classType);
		return list;		
	}

}
