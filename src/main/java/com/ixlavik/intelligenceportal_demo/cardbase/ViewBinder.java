package com.ixlavik.intelligenceportal_demo.cardbase;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.blueware.agent.android.instrumentation.JSONArrayInstrumentation;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.net.CacheManager;
import com.ixlavik.intelligenceportal.net.image.BitmapCache;
import com.ixlavik.intelligenceportal.utils.ReflectiveObjectComparator;
import com.ixlavik.intelligenceportal_demo.cards.MyGroupModule;
import com.ixlavik.intelligenceportal_demo.cards.MyItemModule;
import com.ixlavik.intelligenceportal_demo.grid.PreferenceStore;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据模板控制器
 */
public final class ViewBinder {
	/**
	 * 文本模板(key:view,value:模板内容)
	 */
	private Map<TextView, String> textTemplates;


	/**
	 * 图片模板(key:view,value:模板内容)
	 */
	private Map<ImageView, String> imageTemplates;

	private Map<TextView, String> dynamicTexts;
	private Map<TextView, String> stepTexts;
	private Map<TextView, CharSequence> textCache;

	BaseActivity activity;

	/**
	 * 自定义模板列表
	 */
	private List<ModuleView> modules;
	/**
	 * Listeners receive refresh(data), and updateUnreadDots treats each of them as a BaseModule.
	 */
	private List<ModuleView> listeners;

	private String defaultValue;
	private boolean enabled;

	/**
	 * 数据模板id
	 */
	private String keyPrefix;

	private Object lastData;

	private RequestQueue requestQueue;
	private ImageLoader imageLoader;
	/**
	 * 是否已更新
	 */
	private boolean updated;

	private String[] cacheKeys = { "data_type_cache" };
	
	/**
	 * 创建模板
	 */
	public ViewBinder() {
		textTemplates = new HashMap<TextView, String>();
		imageTemplates = new HashMap<ImageView, String>();
		dynamicTexts = new HashMap<TextView, String>();
		textCache = new HashMap<TextView, CharSequence>();
		stepTexts = new HashMap<TextView, String>();
		modules = new ArrayList<ModuleView>();
		listeners = new ArrayList<ModuleView>();

		defaultValue = "";
		enabled = true;

		updated = false;
		// Uses the application context, so the queue is not tied to the binder's activity.
		requestQueue = CacheManager.getRequestQueue(IpApplication.getInstance());
		BitmapCache cache = CacheManager.newBitmapCache();
		cache.setImageType(IpApplication.getInstance().getPackageName() + ".png");
		imageLoader = new ImageLoader(requestQueue, cache);
	}

	/**
	 * Return the activity object.
	 * 
	 * @return activity
	 */
	public BaseActivity getActivity() {
		return activity;
	}

	/**
	 * Set the activity variable.
	 * 
	 * @param activity
	 *            the value to be set
	 */
	public void setActivity(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * Set default value when resolve a invalid key
	 * 
	 * @param defaultValue
	 *            Value to resolve
	 */
	public void setDefaultValue(final String defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * Set prefix for data key.
	 * 
	 * @param keyPrefix
	 *            The prefix to be set
	 */
	public void setPrefix(final String keyPrefix) {
		this.keyPrefix = keyPrefix;
	}

	/**
	 * 
	 * Setup this view-binder, if not need set false
	 * 
	 * @param enabled
	 *            True or false
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Bind a text view to a template.
	 * 
	 * @param textTemplate
	 *            Template content
	 * @param textView
	 *            TextView
	 */
	public void bindText(String textTemplate, TextView textView) {
		// A "$" template without "%" is read from preferences now and again on refreshTexts. A "%"
		// template waits for refresh(data). A template with neither is ignored. When disabled, "$"
		// templates are neither shown nor registered.
		if (textTemplate.contains("$") && !textTemplate.contains("%")) {
			if (enabled) {
				textView.setText(toSpannable(replacePlaceholders(textTemplate)));
				dynamicTexts.put(textView, textTemplate);

				// Step templates are also kept apart so refreshSteps can update only them.
				if (textTemplate != null && textTemplate.length() > 0 && textTemplate.contains("$todaystep$")) {
					textView.setText(toSpannable(replacePlaceholders(textTemplate)));
					stepTexts.put(textView, textTemplate);
				}
			}
		} else if (textTemplate.contains("%")) {
			textTemplates.put(textView, textTemplate);
		}
	}

	/**
	 * 
	 * 判断是否是同一数据
	 */
	@SuppressWarnings("unchecked")
	private boolean isSameData(Object cacheData, Object data) {
		boolean isSame = true;
		if (null == cacheData && null == data) {
			isSame = true;
		} else if (null == cacheData || null == data) {
			isSame = false;
		} else {
			if (cacheData instanceof JSONObject) {
				isSame = isSameJson((JSONObject) cacheData, (JSONObject) data);
			} else if (cacheData instanceof JSONArray) {
				isSame = isSameJsonArray((JSONArray) cacheData, (JSONArray) data);
			} else if (!ReflectiveObjectComparator.deepEquals(cacheData, data)) {
				isSame = false;
			}
		}
		return isSame;
	}

	/**
	 * 
	 * 判断是否是同一数据
	 */
	@SuppressWarnings("unchecked")
	private boolean isSameJson(JSONObject cacheData, JSONObject data) {
		boolean isSame = true;
		try {
			if (cacheData.length() == data.length()) {
				// Both objects must have the same key count. A key missing from the new object
				// throws and counts as changed data. Keys in cacheKeys are skipped, so a change
				// only there does not trigger a refresh.
				for (Iterator it = cacheData.keys(); it.hasNext();) {
					String key = (String) it.next();
					Object cacheValue = cacheData.get(key);
					Object newValue = data.get(key);

					// 跳过data_type_cache字段的比较
					boolean isCacheKey = false;
					for (String cacheKey : cacheKeys) {
						if (cacheKey.equals(key)) {
							isCacheKey = true;
							break;
						}
					}
					if (!isCacheKey && !isSameData(cacheValue, newValue)) {
						isSame = false;
						break;
					}
				}
			} else {
				isSame = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isSame = false;
		}
		return isSame;
	}

	/**
	 * 判断是否是同一数据
	 */
	@SuppressWarnings("unchecked")
	private boolean isSameJsonArray(JSONArray cacheDataArray, JSONArray jsonArray) {
		boolean isSame = false;
		try {
			// Elements are compared by position over the cached array's length. Any exception,
			// such as an index beyond the new array, counts as different.
			for (int i = 0; i < cacheDataArray.length(); i++) {
				Object data = cacheDataArray.get(i);
				Object newData = jsonArray.get(i);
				if (!isSameData(data, newData)) {
					return isSame;
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSame;
	}

	/**
	 * Bind a ImageView to a template.
	 * 
	 * @param imageTemplate
	 *            Template content
	 * @param imageView
	 *            ImageView
	 */
	public void bindImage(String imageTemplate, ImageView imageView) {
		imageTemplates.put(imageView, imageTemplate);
	}

	/**
	 * 刷新模板的接口
	 * 
	 * @param data
	 */
	public void refresh(Object data) {
		// Null data always repaints. Data equal to the previous call skips everything, including
		// listeners and the lastData update.
		if (data == null || !isSameData(data, lastData)) {
			// -----第一步，处理所有的图片异步加载模板---------
			try {
				Iterator<ImageView> imageList = imageTemplates.keySet().iterator();
				for (; imageList.hasNext();) {
					ImageView imageView = imageList.next();
					String template = imageTemplates.get(imageView);
					String url = resolveValue(template, data);
					try {
						loadImage(url, imageView);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// ---------- 处理textview的模板--------
			try {
				String str;
				Iterator<TextView> list = textTemplates.keySet().iterator();

				for (; list.hasNext();) {
					TextView tv = list.next();
					String template = textTemplates.get(tv);

					// For a "%" template this $-substituted result is replaced below by the
					// data-substituted original, so $ placeholders inside it are not resolved.
					str = replacePlaceholders(template);

					if (template.contains("%")) {
						if (template != null && template.length() != 0) {
							List<String> keys = splitBy(template, "%");
							for (int i = 0; i < keys.size(); i++) {
								String key = keys.get(i);

								String value = resolveValue(key, data);

								// For example, "Temp %weather.temp%C" with data
								// {"weather":{"temp":"20"}} becomes "Temp 20C".
								template = template.replace("%" + key + "%", value);
							}
						}
						str = template;
					}
					try {
						tv.setText(toSpannable(str));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 通知模板刷新
			notifyModules(data);

			// This is updated only after views and listeners have been refreshed, so a repeated
			// identical payload is ignored next time.
			lastData = data;
		}
	}

	private void notifyModules(Object data) {
		// One failing listener does not stop the others.
		for (int i = 0; i < listeners.size(); i++) {
			try {
				listeners.get(i).refresh(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Resolve a single key of a template against the given data. Surrounding
	 * '%' and the key prefix are stripped before the lookup.
	 * 
	 * @param key
	 *            Key will be resolved
	 * @param data
	 *            Data will be used
	 * 
	 * @return Value
	 */
	public String resolveValue(String key, Object data) {
		String str = "";
		if (key != null && key.length() != 0) {

			if (key.startsWith("%")) {
				key = key.substring(1, key.length());
			}
			if (key.endsWith("%")) {
				key = key.substring(0, key.length() - 1);
			}

			// The prefix is cut by length from the front, so it must sit at the start of the key.
			// For example, prefix "w." turns "w.temp" into "temp".
			if (keyPrefix != null && key.contains(keyPrefix)) {
				key = key.substring(keyPrefix.length(), key.length());
			}
			// String data is parsed as JSON: an array when it starts with "[", otherwise an
			// object.
			if (data instanceof JSONObject || data instanceof JSONArray || data instanceof String) {
				str = extractValue(data, key);
			} else {
				str = (String) ReflectiveObjectComparator.getValueByPath(data, key);
			}

			// A failed lookup falls back to defaultValue, which is "" unless set. An empty key
			// returns "".
			if (null == str) {
				str = defaultValue;
			}
		}

		return str;
	}

	private static String extractValue(Object data, String key) {
		Object value = data;
		try {
			if (data instanceof String) {
				String jsonData = (String) data;
				if (jsonData.startsWith("[")) {
					data = JSONArrayInstrumentation.init((String) data);
				} else {
					data = JSONObjectInstrumentation.init((String) data);
				}
			}
			value = data;
			// The key is a dot path, and "list[2]" takes element 2 of array "list". Once a segment
			// fails, every later segment fails too and the result is null. The final value must be
			// a String.
			String[] items = key.split("\\.");
			for (String item : items) {
				try {
					value = getChildValue(item, value);
				} catch (Exception e) {
					value = null;
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (String) value;
	}

	private static Object getChildValue(String item, Object data) {
		Object str = null;
		try {
			if (item.contains("[")) {
				String key = item.substring(0, item.indexOf("["));
				// Only one index per segment is read, and the parent must be a JSONObject.
				String index = item.substring(item.indexOf("[") + 1, item.indexOf("]"));
				JSONObject json = (JSONObject) data;
				JSONArray array = json.getJSONArray(key);
				str = array.get(Integer.parseInt(index));
			} else {
				str = ((JSONObject) data).get(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Text split by "##" is colored: the first and third parts in the detail
	 * color, the middle part in orange.
	 */
	public SpannableString toSpannable(String value) {

		String[] temp = {};
		SpannableString spanString = null;

		if (value == null) {
			return null;
		}

		// "a##b##c" is shown as "abc", with "a" and "c" in the detail colour and "b" orange. With
		// fewer than three parts, the missing spans fail and are skipped. Without an activity, the
		// text stays uncoloured.
		if (value.contains("##")) {
			temp = value.split("##");
			spanString = new SpannableString(value.replaceAll("##", ""));
		} else {
			spanString = new SpannableString(value);
			return spanString;
		}

		try {
			ForegroundColorSpan span = new ForegroundColorSpan(
					activity.getResources().getColor(R.color.newmy_detailcolor));
			spanString.setSpan(span, 0, temp[0].length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

			ForegroundColorSpan span1 = new ForegroundColorSpan(
					activity.getResources().getColor(R.color.newmy_orange));
			spanString.setSpan(span1, temp[0].length(), temp[0].length() + temp[1].length(),
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			ForegroundColorSpan span2 = new ForegroundColorSpan(
					activity.getResources().getColor(R.color.newmy_detailcolor));
			spanString.setSpan(span2, temp[0].length() + temp[1].length(), spanString.length(),
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return spanString;
	}
	/**
	 * 加载图片
	 * @param url 图片地址
	 * @param imageView
	 */
	public void loadImage(String url, ImageView imageView) {
		imageLoader.get(url, new ImageLoadListener(this, imageView));
	}

	/**
	 * Shows the items whose module is available with their unread dots, and
	 * shows a group header only when at least one item below it is visible.
	 */
	public void updateUnreadDots() {
	    // Once moduleMap is non-empty this becomes true, and nothing here resets it.
	    if (IpApplication.moduleMap != null && !IpApplication.moduleMap.isEmpty()) {
	        updated = true;
	    }
		MyGroupModule groupModule = null;
		boolean showGap = true;
		boolean currentShowGap = false;
		// The loop runs one past the end so the last group header is settled after its items.
		for (int i = 0; i <= listeners.size(); i++) {
			try {
				BaseModule module = null;
				View root = null;
				if (i < listeners.size()) {
					module = (BaseModule) listeners.get(i);
					root = module.getRootView();
				}
				if (i == listeners.size()) {
					if (currentShowGap){
						if (groupModule != null && groupModule.getRootView() != null) {
							groupModule.getRootView().setVisibility(View.VISIBLE);
							if (showGap){
								groupModule.setGapVisible(false);
							} else {
								groupModule.setGapVisible(true);
							}
							showGap = false;
						}
					} else {
						if (groupModule != null && groupModule.getRootView() != null) {
							groupModule.getRootView().setVisibility(View.GONE);
						}
					}
				} else {
					// Reaching a header closes the previous group. That group is shown only if one
					// of its items became visible, otherwise hidden. The first visible group gets
					// setGapVisible(false), later ones true.
					if (module instanceof MyGroupModule) {
						if (currentShowGap){
							if (groupModule != null && groupModule.getRootView() != null) {
								groupModule.getRootView().setVisibility(View.VISIBLE);
								if (showGap){
									groupModule.setGapVisible(false);
								} else {
									groupModule.setGapVisible(true);
								}
                                showGap = false;
                                currentShowGap = false;
							}
						} else {
							if (groupModule != null && groupModule.getRootView() != null) {
								groupModule.getRootView().setVisibility(View.GONE);
							}
						}
						groupModule = (MyGroupModule) module;
						currentShowGap = false;
					} else if (module instanceof MyItemModule) {
						String id = module.getModuleId();
						
						if (root != null && id != null) {
							ImageView v = (ImageView) root.findViewById(R.id.myitem_dot);
							// An item is shown when its id is in moduleMap or is "jia_jrbs", and
							// its dot only when the unread count is positive. Items lacking a view
							// or id are left as they are.
							if (IpApplication.moduleMap.containsKey(id) || id.equals("jia_jrbs")) {
								root.setVisibility(View.VISIBLE);
								currentShowGap = true;
								if (IpApplication.getInstance().getUnReadCount(id) > 0) {
									v.setVisibility(View.VISIBLE);
								} else {
									v.setVisibility(View.GONE);
								}
							} else {
								root.setVisibility(View.GONE);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
	
	public boolean isUpdated(){
	    return updated;
	}

	/**
	 * 刷新文本模板的方法
	 */
	public void refreshTexts() {
		Iterator<TextView> list = dynamicTexts.keySet().iterator();

		for (; list.hasNext();) {
			TextView tv = list.next();
			String s = dynamicTexts.get(tv);
			// Only preference placeholders are re-read here, not the last data, and nested modules
			// are refreshed after this binder's views.
			tv.setText(toSpannable(replacePlaceholders(s)));
		}

		for (int i = 0; i < modules.size(); i++) {
			modules.get(i).refreshTexts();
		}
	}

	/**
	 * 刷最新的步数
	 */
	public void refreshSteps() {
		Iterator<TextView> list = stepTexts.keySet().iterator();

		for (; list.hasNext();) {
			TextView tv = list.next();
			String temp = replacePlaceholders(stepTexts.get(tv));
			tv.setText(toSpannable(temp));
			System.out.println("--updatestep-in-tempalate-" + temp);
		}
	}

	private String replacePlaceholders(String template) {
		if (template != null && template.length() != 0) {
			List<String> keys = splitBy(template, "$");

			for (int i = 0; i < keys.size(); i++) {
				String s = keys.get(i);
				String value;
				// For example, "$todaystep$" is replaced with the preference stored under
				// "todaystep".
				String key = "$" + s + "$";
				value = resolvePlaceholder(s);
				template = template.replace(key, value);
			}
		} else {
			template = "";
		}

		return template;
	}

	public String resolvePlaceholder(String key) {
		String value = "";
		if (key != null && key.length() != 0) {
			if (key.startsWith("$")) {
				key = key.substring(1, key.length());
			}
			if (key.endsWith("$")) {
				key = key.substring(0, key.length() - 1);
			}

			value = PreferenceStore.getInstance(activity).getString(key);

		}
		return value;
	}

	/**
	 * Add a module view whose texts are refreshed together with this binder
	 * 
	 * @param view
	 *            a ModuleView object
	 */
	public void addModule(ModuleView view) {
		// Duplicates, as judged by equals, are ignored so a module is refreshed once.
		if (!modules.contains(view)) {
			modules.add(view);
		}
	}

	/**
	 * Add a module view that is notified when data is refreshed
	 * 
	 * @param view
	 *            a ModuleView object
	 */
	public void addListener(ModuleView view) {
		if (!listeners.contains(view)) {
			listeners.add(view);
		}
	}

	/**
	 * Collects text between alternating token pairs. "a$x$b$y$" gives [x, y], "$$" gives an empty
	 * key, and an unpaired trailing token is dropped.
	 */
	private static List<String> splitBy(String template, String token) {
		List<String> list = new ArrayList<String>();
		String s = "";
		boolean flag = false;

		for (int i = 0; i < template.length(); i++) {
			String c = template.substring(i, i + 1);
			if (c.equals(token)) {
				if (!flag) {
					flag = true;
					s = "";
				} else {
					flag = false;
					list.add(s);
					s = "";
				}
			}
			if (flag && !c.equals(token)) {
				s = s + c;
			}
		}

		return list;
	}
}
