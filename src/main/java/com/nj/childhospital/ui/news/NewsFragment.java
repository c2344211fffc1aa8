/*
 * Shows one category of news items as a paged pull-to-refresh list. onActivityCreated attaches
 * NewsAdapter to the container's list, registers the refresh and item-click listeners, starts the
 * first page load and sets the category title from the "type" argument. The static loadPage builds
 * a request from the fragment's title and a page index, sends it through the hosting activity, and
 * hands the reply to NewsLoadCallback. The adapter draws each item in its list as a title and time
 * row through a ViewHolder.
 */
package com.nj.childhospital.ui.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.GetBulidBean;
import com.nj.childhospital.bean.GetBulidParam;
import com.nj.childhospital.network.HttpRequest;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.ui.CHBaseFragment;
import com.nj.childhospital.widget.PullListVeiwContainer;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends CHBaseFragment {

	/**
	 * The category name sent as the request filter; it stays empty until onActivityCreated reads
	 * the type argument.
	 */
	String title = "";

	PullListVeiwContainer listContainer;
	NewsAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ch_pullcontainer, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listContainer = (PullListVeiwContainer)getView().findViewById(R.id.pullcontainer);
		adapter = new NewsAdapter();
		listContainer.getListView().setAdapter(adapter);
		listContainer.setLoadListener(new NewsRefreshListener(this));
		listContainer.loadNextPage();
		listContainer.getListView().setOnItemClickListener(new NewsItemClickListener(this));
		// A "0" type picks the announcements title; any other value, including a missing argument
		// (getString gives null), picks the news title.
		String type = getArguments().getString("type");
		title = "0".equals(type) ? "信息公告" : "新闻动态";
	}

	// Requests one page of items of this fragment's category.
	static void loadPage(NewsFragment fragment, int pageIndex) {
		GetBulidParam param = GetBulidParam.build(fragment.getActivity(), fragment.title, pageIndex);
		HttpRequest request = new HttpRequest.RequestBuilder<>().setParam(param)
				.setBeanClass(GetBulidBean.class)
				.setCallback(new NewsLoadCallback(fragment, fragment.getActivity()).asCallback())
				.build();
		((CHBaseActivity) fragment.getActivity()).executeRequest(request);
	}

	final class NewsAdapter extends BaseAdapter {

		/**
		 * The rows in display order; getCount and every position lookup read this list directly.
		 */
		List<GetBulidBean.BUL> items = new ArrayList<GetBulidBean.BUL>();

		@Override
		public final int getCount() {
			return items.size();
		}

		@Override
		public final Object getItem(int pos) {
			return itemAt(pos);
		}

		@Override
		public final long getItemId(int id) {
			// The row id is just the position passed in.
			return id;
		}

		@Override
		public final View getView(int pos, View recycle, ViewGroup parent) {
			View v = null;
			ViewHolder vh = null;
			// A row view is inflated only when no recycled one is offered; the holder kept in its
			// tag saves looking up the two TextViews again for each row.
			if (recycle == null) {
				v = LayoutInflater.from(getActivity()).inflate(R.layout.ch_listitem_news, null);
				vh = new ViewHolder(v);
				v.setTag(vh);
			} else {
				v = recycle;
				vh = (ViewHolder)recycle.getTag();
			}
			GetBulidBean.BUL item = itemAt(pos);
			vh.titleView.setText(item.TITLE);
			vh.timeView.setText(item.ADD_TIME);
			return v;
		}

		private GetBulidBean.BUL itemAt(int pos) {
			return items.get(pos);
		}
	}
	/**
	 * Keeps a row's title and time views so getView can reuse them.
	 */
	final class ViewHolder {
		public TextView titleView;
		public TextView timeView;
		public ViewHolder(View v) {
			titleView = (TextView)v.findViewById(R.id.txt_title);
			timeView = (TextView)v.findViewById(R.id.txt_time);
		}
	}
}
