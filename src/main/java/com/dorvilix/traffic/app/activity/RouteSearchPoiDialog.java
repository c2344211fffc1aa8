package com.dorvilix.traffic.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.vo.SuggestPoiItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐地点列表对话框：列出服务端推荐的地点，点选一项后回调并关闭。
 */
public class RouteSearchPoiDialog extends Dialog {
	private final List<SuggestPoiItem> poiItems;
	private OnListItemClick mOnClickListener;

	public RouteSearchPoiDialog(Context context, List<SuggestPoiItem> poiItems) {
		super(context, R.style.dialog);
		this.poiItems = poiItems;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.st_routesearch_list_poi);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (SuggestPoiItem item : poiItems) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("name", item.getName());
			// flag 1 为地图上的地点，其余为公交站点
			row.put("address", item.getFlag() == 1 ? "地点" : "公交站点");
			rows.add(row);
		}
		ListView listView = (ListView) findViewById(R.id.ListView_nav_search_list_poi);
		listView.setAdapter(new SimpleAdapter(getContext(), rows, R.layout.st_poi_result_list,
				new String[] { "name", "address" }, new int[] { R.id.poiName, R.id.poiAddress }));
		listView.setOnItemClickListener((parent, view, position, id) -> {
			dismiss();
			if (mOnClickListener != null) {
				mOnClickListener.onListItemClick(this, poiItems.get(position));
			}
		});
	}

	public void setOnListClickListener(OnListItemClick listener) {
		mOnClickListener = listener;
	}

	/**
	 * 选中推荐地点。
	 */
	public interface OnListItemClick {
		void onListItemClick(RouteSearchPoiDialog dialog, SuggestPoiItem item);
	}
}
