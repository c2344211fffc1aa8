/*
 * Wraps a pull-to-refresh sticky-header list, inflated from a layout, and turns its pull gestures
 * into page numbers handed to a listener. Pulling down resets currentPage to firstPage and
 * requests that page. Pulling up advances currentPage and requests it only while it stays within
 * pageCount pages; otherwise it just ends the pull after a short delay. The loading side reports
 * back through setPageCount and completeRefresh or loadError. These refresh the bottom labels to
 * either the normal "load more" texts or the "no more" text. The empty view is hidden before each
 * request and shown again by showEmptyView or loadError.
 */
package com.nj.childhospital.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.PullToRefreshStickyListView;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nj.childhospital.R;

public class PullSticktyListVeiwContainer extends RelativeLayout implements PullToRefreshBase.OnRefreshListener2<StickyListHeadersListView>{
	/**
	 * Total number of pages. Its default of 1 means a pull-up requests nothing until setPageCount
	 * raises it.
	 */
	int pageCount =1;
	/**
	 * Page last requested, always compared as an offset from firstPage.
	 */
	int currentPage = 1;
	int firstPage = 1;

	public interface PageRequestListener{
		/**
		 * 当相应页面时被调用。
		 * @param page
		 */
		public void onPageRequested(int page);
	}
	PullToRefreshStickyListView listView;
	PageRequestListener listener;
	public final void setListener(PageRequestListener listener){
		this.listener = listener;
	}
	public PullSticktyListVeiwContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.ch_pullrefresh_stickylist, this);
		this.context = context;
		listView = (PullToRefreshStickyListView)findViewById(R.id.pullrefresh_stickylist);
		// cast needed: this is both a View and a refresh listener
		listView.setOnRefreshListener(this);
		
		// Inflated with no parent and given to the inner list, so showEmptyView and hideEmptyView
		// reach it later through getEmptyView.
		View emptyView = LayoutInflater.from(context).inflate(R.layout.ch_view_pulllist_emptyview, null);
		listView.setEmptyView(emptyView);

	}


	public final void applyDivider(){
		//设置item分割线
		getListView().setDivider(getResources().getDrawable(R.drawable.ch_cell_divider_pad));
		// The divider height is given in pixels.
		getListView().setDividerHeight(2);
	}


	/**
	 * Stays true from a pull-down or reloadFirstPage until the next pull-up advances currentPage.
	 */
	public final boolean isFirstPage(){
		return currentPage == firstPage;
	}
	public final void setPageCount(int pageCount){
		this.pageCount = pageCount;
		updateLoadingLabels();
	}

	public final void reloadFirstPage(){
		this.currentPage = firstPage;
		// Only starts the refreshing state after 200 ms; currentPage is already reset at this
		// point.
		listView.postDelayed(
				new Runnable(){

					public void run() {
						listView.setRefreshing();
					}

				}, 200);
	}
	public final void showEmptyView(String info){
		((StickyListHeadersListView)listView.getRefreshableView()).getEmptyView().setVisibility(View.VISIBLE);
		View emptyView = ((StickyListHeadersListView)listView.getRefreshableView()).getEmptyView();
		TextView emptyViewText = (TextView) emptyView.findViewById(R.id.txt_empty);
		// Null or empty info keeps whatever text the empty view already shows.
		if(!TextUtils.isEmpty(info)){
			emptyViewText.setText(info);
		}
	}
	private void hideEmptyView(){
		((StickyListHeadersListView)listView.getRefreshableView()).getEmptyView().setVisibility(View.GONE);
	}
	public final StickyListHeadersListView getListView(){
		return (StickyListHeadersListView)listView.getRefreshableView();
	}
	public final void completeRefresh(){
		listView.onRefreshComplete();
		updateLoadingLabels();
	}

	/**
	 * Same effect as completeRefresh.
	 */
	public final void onRefreshComplete(){
		completeRefresh();
	}

	/**
	 * Ends the refresh with the empty view showing, when no page could be asked for.
	 */
	public final void loadError(){
		completeRefresh();
		showEmptyView(null);
	}

	Context context;
	
	/**
	 * Only the end (pull-up) loading layout is relabelled. Example with firstPage 1 and pageCount
	 * 3: at currentPage 2, 1 < 2 gives the normal labels; at currentPage 3, 2 < 2 fails and all
	 * three labels read "no more".
	 */
	private void updateLoadingLabels(){
		com.handmark.pulltorefresh.library.ILoadingLayout label = listView.getLoadingLayoutProxy(false, true);
		if(currentPage - firstPage < pageCount - 1){
			//下拉标签
			label.setPullLabel(context.getString(R.string.ch_pull_to_refresh_from_bottom_pull_label));
			//正在刷新
			label.setRefreshingLabel(context.getString(R.string.ch_pull_to_refresh_from_bottom_refreshing_label));
			//释放刷新
			label.setReleaseLabel(context.getString(R.string.ch_pull_to_refresh_from_bottom_release_label));
		}else{
			String text = context.getString(R.string.ch_pull_to_refresh_from_bottom_pull_label_no_more);
			label.setPullLabel(text);
			label.setRefreshingLabel(text);
			label.setReleaseLabel(text);
		}
	}

	@Override
	public final void onPullDownToRefresh() {
		//刷新
		this.currentPage = this.firstPage;
		String label = DateUtils.formatDateTime(context, System
				.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		listView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Without a listener the page is still reset, but no request is made.
		if(this.listener != null){
			hideEmptyView();
			this.listener.onPageRequested(firstPage);
		}

	}
	@Override
	public final void onPullUpToRefresh() {
		//加载更多
		currentPage ++;

		String label = DateUtils.formatDateTime(context, System
				.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		listView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Checked after the increment. With firstPage 1 and pageCount 3, pulls to 2 and 3 are
		// requested, while a pull to 4 gives 3 < 3 and falls to the else branch. currentPage keeps
		// growing on further pulls.
		if(currentPage - firstPage < pageCount){
			if(this.listener != null){
				hideEmptyView();
				this.listener.onPageRequested(currentPage);
			}
		}else{
			// Ends the pull without any request, after 100 ms, through a Handler on the calling
			// thread's looper.
			new Handler().postDelayed(new Runnable(){
				public void run() {
					listView.onRefreshComplete();
				}}, 100);
		}


	}

}
