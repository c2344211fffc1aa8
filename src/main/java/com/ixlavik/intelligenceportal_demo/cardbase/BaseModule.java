package com.ixlavik.intelligenceportal_demo.cardbase;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;

/**
 * 模板模块的基类: 取模块定义的各个键, 把文字和图片交给ViewBinder绑定
 */
public class BaseModule extends ModuleView {
	private ViewBinder viewBinder;
	private int layoutId;
	private View rootView;
	/** 子模块放入的布局 */
	protected LinearLayout content;

	public void setViewBinder(ViewBinder viewBinder) {
		this.viewBinder = viewBinder;
	}

	public ViewBinder getViewBinder() {
		return viewBinder;
	}

	public void setModuleView(ModuleView view) {
		type = view.type;
		orientation = view.orientation;
		group = view.group;
		title = view.title;
		titleKey = view.titleKey;
		valueKey = view.valueKey;
		iconKey = view.iconKey;
		clickKey = view.clickKey;
		moduleId = view.moduleId;
		dataKey = view.dataKey;
		styleKey = view.styleKey;
		colorValue = view.colorValue;
		moduleFlag = view.moduleFlag;
	}

	public void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
	}

	public int getLayoutId() {
		return layoutId;
	}

	public View getRootView() {
		return rootView;
	}

	public void setRootView(View view) {
		this.rootView = view;
	}

	public LinearLayout getContentLayout() {
		return content;
	}

	public void setContentLayout(LinearLayout contentLayout) {
		this.content = contentLayout;
	}

	/** 在视图上绑定模块; position是模块在上级中的位置 */
	public void bind(int position) {
	}

	public boolean matchesKey(String key) {
		return key != null && (key.equals(clickKey) || key.equals(moduleId));
	}

	public String getTitle() {
		return title;
	}

	public String getTitleKey() {
		return titleKey;
	}

	public String getValueKey() {
		return valueKey;
	}

	public String getIconKey() {
		return iconKey;
	}

	public String getClickKey() {
		return clickKey;
	}

	public String getModuleId() {
		return moduleId;
	}

	public void bindText(String key, TextView view) {
		if (key != null && key.length() > 0) {
			viewBinder.bindText(key, view);
		}
	}

	public void bindImage(String key, ImageView view) {
		if (key != null && key.length() > 0) {
			viewBinder.bindImage(key, view);
		}
	}

	/** keys是 [{"text": 键}, ...], 依次绑定到views */
	public void bindTexts(String keys, TextView[] views) throws Exception {
		JSONArray array = new JSONArray(keys);
		for (int i = 0; i < views.length && i < array.length(); i++) {
			bindText(array.optJSONObject(i).optString("text"), views[i]);
		}
	}

	/** 本地保存的值变化后 */
	public void updateDictData() {
	}

	/** 数据变化后 */
	public void updateDynamicData(Object data) {
	}

	@Override
	public final void refresh(Object data) {
		updateDynamicData(data);
	}

	@Override
	public final void refreshTexts() {
		updateDictData();
	}
}
