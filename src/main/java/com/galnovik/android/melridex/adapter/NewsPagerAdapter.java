/*
 * Pages a ViewPager through a list of NewsAdapter instances. For each page it builds a fresh frame
 * holding a ListView bound to that page's adapter, plus an empty view carrying a no-data message.
 * The page view itself serves as the key object, so isViewFromObject compares by identity and
 * destroyItem removes that same view from the container.
 */
package com.galnovik.android.melridex.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.android.melridex.R;

import java.util.List;

/**
 * Description: 新闻列表分页Adapter
 */
public class NewsPagerAdapter extends PagerAdapter {
	private Context context;
	private LayoutInflater inflater;
	private AdapterView.OnItemClickListener listener;
	private List<NewsAdapter> datas;

	public NewsPagerAdapter(Context context,  List<NewsAdapter> datas) {
		this.context = context;
		this.datas = datas;
		inflater = LayoutInflater.from(context);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		FrameLayout flView = (FrameLayout) inflater.inflate(
				R.layout.lw_fragment_news_list, null);
		flView.findViewById(R.id.lw_watermark_building).setVisibility(View.GONE);
		
		ListView listView = (ListView)flView.findViewById(R.id.lv);
		// The empty view is added to the frame so it sits in the hierarchy; setEmptyView only
		// toggles its visibility when the list has no rows.
		View emptyView = inflater.inflate(R.layout.empty, null);
		flView.addView(emptyView);
		listView.setEmptyView(emptyView);
		((TextView)emptyView.findViewById(R.id.nofile_tv)).setText(context.getResources().getText(R.string.no_appdata_text));
		
		listView.setAdapter(datas.get(position));
		container.addView(flView);
		// The listener is read at page creation, so setOnItemClickListener must be called before
		// pages are built to reach them.
		listView.setOnItemClickListener(listener);

		return flView;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public NewsAdapter getItem(int position) {
		return	 datas.get(position);
	}

	
	

}
