/*
 * Turns a ModuleView description into a configured BaseModule subclass. A non-null type picks the
 * class by exact, case-sensitive string match. Only when type is null are orientation and then
 * group consulted. Each matching branch sets the view binder, the module view and a layout
 * resource id, then prints a marker to standard output. Input that matches no branch yields null,
 * so callers must check the result.
 */
package com.ixlavik.intelligenceportal_demo.cardbase;

import com.ixlavik.intelligenceportal_demo.cards.CityAModule;
import com.ixlavik.intelligenceportal_demo.cards.CityBModule;
import com.ixlavik.intelligenceportal_demo.cards.CityCModule;
import com.ixlavik.intelligenceportal_demo.cards.CityDModule;
import com.ixlavik.intelligenceportal_demo.cards.CityEModule;
import com.ixlavik.intelligenceportal_demo.cards.CityFModule;
import com.ixlavik.intelligenceportal_demo.cards.GroupModule;
import com.ixlavik.intelligenceportal_demo.cards.HorizontalModule;
import com.ixlavik.intelligenceportal_demo.cards.MyGroupModule;
import com.ixlavik.intelligenceportal_demo.cards.MyItemModule;
import com.ixlavik.intelligenceportal_demo.cards.VerticalModule;
import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 模板工厂类
 */
public final class ModuleFactory {

	/**
	 * 模板创建
	 * @param moduleView  模板定义
	 * @param viewBinder  模板控制器
	 * @return  生成模板对象
	 */
	public static BaseModule createModule(ModuleView moduleView, ViewBinder viewBinder) {
		// Stays null when nothing matches, for example type "Z", or type null with orientation
		// null and an empty group.
		BaseModule baseModule = null;
		String type = moduleView.getType();
		String orientation = moduleView.getOrientation();
		String group = moduleView.getGroup();
		// A non-null type settles the outcome by itself: type "X" with orientation "H" returns
		// null rather than a HorizontalModule, and "a" does not match "A".
		if (type != null) {
			if(type.equals("A")){
				baseModule = new CityAModule();
				// Every branch runs the same three setters on the new instance before it is
				// returned.
				baseModule.setViewBinder(viewBinder);
				baseModule.setModuleView(moduleView);
				baseModule.setLayoutId(R.layout.module_city_a);
				System.out.println("--A--");
			}else if (type.equals("B")) {
				baseModule = new CityBModule();
				baseModule.setViewBinder(viewBinder);
				baseModule.setModuleView(moduleView);
				baseModule.setLayoutId(R.layout.module_city_b);
				System.out.println("--B--");					
			}else if(type.equals("C")){
				baseModule = new CityCModule();
				baseModule.setViewBinder(viewBinder);
				baseModule.setModuleView(moduleView);
				baseModule.setLayoutId(R.layout.module_city_c);
				System.out.println("--C--");
			}else if(type.equals("D")){
				baseModule = new CityDModule();
				baseModule.setViewBinder(viewBinder);
				baseModule.setModuleView(moduleView);
				baseModule.setLayoutId(R.layout.module_city_d);
				System.out.println("--D--");
			
			}else if(type.equals("E")){
				baseModule = new CityEModule();
				baseModule.setViewBinder(viewBinder);
				baseModule.setModuleView(moduleView);
				baseModule.setLayoutId(R.layout.module_city_e);
				System.out.println("--E--");
			
			}else if(type.equals("F")){
				baseModule = new CityFModule();
				baseModule.setViewBinder(viewBinder);
				baseModule.setModuleView(moduleView);
				baseModule.setLayoutId(R.layout.module_city_f);
				System.out.println("--F--");
			
			}else if(type.equals("MYITEM")){
				baseModule = new MyItemModule();
				baseModule.setViewBinder(viewBinder);
				baseModule.setModuleView(moduleView);
				baseModule.setLayoutId(R.layout.module_my_line);
				System.out.println("--MYITEM--");
			}else if(type.equals("MYGROUP")){
				baseModule = new MyGroupModule();
				baseModule.setViewBinder(viewBinder);
				baseModule.setModuleView(moduleView);
				baseModule.setLayoutId(R.layout.module_my_group);
				System.out.println("--MYGROUP--");
			}
		} else {
			// Calling equals on the constant avoids a NullPointerException when orientation is
			// null.
			if ("H".equals(orientation)) {
				baseModule = new HorizontalModule();
				baseModule.setViewBinder(viewBinder);
				baseModule.setModuleView(moduleView);
				baseModule.setLayoutId(R.layout.module_horizontal);
				System.out.println("--H--");
			} else if ("V".equals(orientation)) {
				baseModule = new VerticalModule();
				baseModule.setViewBinder(viewBinder);
				baseModule.setModuleView(moduleView);
				baseModule.setLayoutId(R.layout.module_vertical);
				System.out.println("--V--");
			} else if (group != null && group.length() > 0) {
				baseModule = new GroupModule();
				baseModule.setViewBinder(viewBinder);
				baseModule.setModuleView(moduleView);
				baseModule.setLayoutId(R.layout.module_group);
				System.out.println("--G--");
			}
			
		}	
		// Callers receive null for unmatched input and must check for it before use.
		return baseModule;
	}

}
