package com.ixlavik.intelligenceportal_demo.cardbase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixlavik.intelligenceportal.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 读模板并生成模块视图。模板是json: {"modules": [模块, ...]}, 模块见ModuleView, 分组和排列模块的子模块在"modules"中。
 */
public final class TemplateParser {

	/** 读出流中的文字(UTF-8) */
	public static String readStream(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}

	public static String readTemplate(InputStream in) throws Exception {
		return readStream(in);
	}

	/** 按模板在container中生成模块, 返回绑定数据用的ViewBinder */
	public ViewBinder parse(Context context, ViewGroup container, String template) {
		ViewBinder binder = new ViewBinder();
		binder.setActivity((BaseActivity) context);
		container.removeAllViews();
		try {
			JSONArray modules = new JSONObject(template).optJSONArray("modules");
			for (int i = 0; modules != null && i < modules.length(); i++) {
				build(context, container, new ModuleView(modules.optJSONObject(i)), binder, i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return binder;
	}

	public ViewBinder parseTemplate(Context context, ViewGroup container, String template) {
		return parse(context, container, template);
	}

	private void build(Context context, ViewGroup parent, ModuleView definition, ViewBinder binder,
			int position) {
		BaseModule module = ModuleFactory.createModule(definition, binder);
		if (module == null) {
			return;
		}
		View view = LayoutInflater.from(context).inflate(module.getLayoutId(), parent, false);
		parent.addView(view);
		module.setRootView(view);
		module.bind(position);
		binder.addModule(module);
		binder.addListener(module);
		ViewGroup content = module.getContentLayout() != null ? module.getContentLayout() : parent;
		for (int i = 0; i < definition.children.size(); i++) {
			build(context, content, definition.children.get(i), binder, i);
		}
	}
}
