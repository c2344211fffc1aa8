package com.ixlavik.intelligenceportal_demo.cardbase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 模板中的一个模块定义: 类型(A..F, MYITEM, MYGROUP)或排列方向(H/V)或分组, 显示和点击用的键, 以及子模块。
 * 生成的模块(BaseModule)也是ModuleView, 数据变化时由ViewBinder通知。
 */
public class ModuleView {
	String type;
	String orientation;
	String group;
	String title;
	String titleKey;
	String valueKey;
	String iconKey;
	String clickKey;
	String moduleId;
	protected String dataKey;
	protected String styleKey;
	protected String colorValue;
	protected String moduleFlag;
	final List<ModuleView> children = new ArrayList<ModuleView>();

	public ModuleView() {
	}

	/** 从模板的json读出模块定义 */
	ModuleView(JSONObject json) {
		type = json.optString("type", null);
		orientation = json.optString("orientation", null);
		group = json.optString("group", null);
		title = json.optString("title");
		titleKey = json.optString("titleKey");
		valueKey = json.optString("valueKey");
		iconKey = json.optString("iconKey");
		clickKey = json.optString("clickKey");
		moduleId = json.optString("moduleId", clickKey);
		dataKey = json.optString("dataKey");
		styleKey = json.optString("styleKey");
		colorValue = json.optString("color");
		moduleFlag = json.optString("moduleFlag");
		JSONArray items = json.optJSONArray("modules");
		for (int i = 0; items != null && i < items.length(); i++) {
			children.add(new ModuleView(items.optJSONObject(i)));
		}
	}

	public String getType() {
		return type;
	}

	public String getOrientation() {
		return orientation;
	}

	public String getGroup() {
		return group;
	}

	/** 数据变化 */
	public void refresh(Object data) {
	}

	/** 本地保存的值(步数等)变化 */
	public void refreshTexts() {
	}
}
