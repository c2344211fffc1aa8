/*
 * Wraps a PullToRefreshListView and turns its pull gestures into page numbers for an
 * OnLoadMoreListener. Pulling down always restarts at firstPage. Pulling up advances currentPage
 * and loads it while fewer than pageSize pages have been used, otherwise it schedules
 * LastPageRunnable. The bottom loading labels switch to the no-more-data text once the last
 * allowed page is reached. The listener's owner must call onRefreshComplete after each load to end
 * the spinner and update those labels.
 */
package com.nj.childhospital.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nj.childhospital.R;

/**
 * 描述: 下拉的ListView容器view
 */
public class PullListVeiwContainer extends RelativeLayout implements PullToRefreshBase.OnRefreshListener2<ListView> {

    public PullListVeiwContainer(Context context, AttributeSet atts) {
        super(context, atts);
        LayoutInflater.from(context).inflate(R.layout.ch_pullrefreshlist, this);
        this.context = context;
        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        listView.setOnRefreshListener(this);
        // The empty view is inflated without a parent and handed to the pull list;
        // showEmptyMessage and hideEmptyView later reach it through the inner ListView.
        View emptyView = LayoutInflater.from(context).inflate(R.layout.ch_view_pulllist_emptyview, null);
        listView.setEmptyView(emptyView);
    }

    Context context;
    PullToRefreshListView listView;
    /**
     * pageSize counts pages, not items; with the default of 1 only the first page can be loaded.
     */
    int pageSize = 1;//默认一页
    int currentPage = 1;
    int firstPage = 1;//第一页的页码

    OnLoadMoreListener loadListener;

    /**
     * All the setters below delegate here, so there is a single listener and the last one set
     * wins.
     */
    public final void setLoadListener(OnLoadMoreListener listener) {
        loadListener = listener;
    }

    public final void setListener(OnLoadMoreListener listener) {
        setLoadListener(listener);
    }

    public final void setOnLoadListener(OnLoadMoreListener listener) {
        setLoadListener(listener);
    }

    public final void setOnRefreshListener(OnLoadMoreListener listener) {
        setLoadListener(listener);
    }

    public final void setRefreshListener(OnLoadMoreListener listener) {
        setLoadListener(listener);
    }

    public final void setPullLoadListener(OnLoadMoreListener listener) {
        setLoadListener(listener);
    }

    public final void setPullFromStart() {
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    public final void setDivider2(){
        getListView().setDivider(getResources().getDrawable(R.drawable.ch_cell_divider_pad));
        getListView().setDividerHeight(2);
    }

    /**
     * 重置页码
     */
    public final void resetPage() {
        // Sets the page to the literal 1, which matches firstPage's initial value.
        currentPage = 1;
    }

    /**
     * 当前页码
     */
    public final int getCurrentPage() {
        return currentPage;
    }

    public final boolean isLastPage(){
        // True only while currentPage equals firstPage; for example, after one pull-up currentPage
        // is 2 and this returns false.
        return  currentPage == firstPage;

    }

    /**
     * 设置下拉页码
     */
    public final void setPageSize(int page) {
        // The value is the total number of pages allowed, and the bottom labels are refreshed at
        // once to match it.
        pageSize = page;
        updateRefreshLabels();
    }

    public final void loadNextPage() {
        // Resets to the first page right away; FirstPageRunnable runs 500 ms later through the
        // list's message queue.
        currentPage = firstPage;
        listView.postDelayed(new FirstPageRunnable(this), 500L);
    }

    public final void showEmptyMessage(String message) {
        listView.getRefreshableView().getEmptyView().setVisibility(View.VISIBLE);
        TextView emptyText = (TextView) listView.getRefreshableView().getEmptyView().findViewById(R.id
                .txt_empty);
        // An empty message leaves the empty view's previous text in place.
        if (!TextUtils.isEmpty(message)) {
            emptyText.setText(message);
        }
    }

    private void hideEmptyView() {
        listView.getRefreshableView().getEmptyView().setVisibility(View.GONE);
    }

    public final ListView getListView() {
        return listView.getRefreshableView();
    }

    public final void onRefreshComplete() {
        // Updates the labels here because a pull-up may have moved currentPage onto the last
        // allowed page.
        listView.onRefreshComplete();
        updateRefreshLabels();
    }

    public final void finishRefresh() {
        onRefreshComplete();
    }

    private void updateRefreshLabels() {
        // The arguments select only the end (bottom) loading layout, so pull-down labels are not
        // touched.
        com.handmark.pulltorefresh.library.ILoadingLayout loadingLayout = listView.getLoadingLayoutProxy(false, true);
        // With firstPage 1 and pageSize 3, page 1 gives 0 ≥ 2, which is false, so the normal
        // labels show; page 3 gives 2 ≥ 2, which shows no more data. With pageSize 1, page 1
        // already shows no more data.
        int miniCnt = currentPage - firstPage;
        if (miniCnt >= pageSize - 1) {//pull from bottom显示没有更多的数据了
            String noMoreDataLabel = context.getString(R.string
                    .ch_pull_to_refresh_from_bottom_pull_label_no_more);
            loadingLayout.setPullLabel(noMoreDataLabel);
            loadingLayout.setRefreshingLabel(noMoreDataLabel);
            loadingLayout.setReleaseLabel(noMoreDataLabel);
        } else {
            loadingLayout.setPullLabel(context.getString(R.string
                    .ch_pull_to_refresh_from_bottom_pull_label));
            loadingLayout.setRefreshingLabel(context.getString(R.string
                    .ch_pull_to_refresh_from_bottom_refreshing_label));
            loadingLayout.setReleaseLabel(context.getString(R.string
                    .ch_pull_to_refresh_from_bottom_release_label));
        }
    }

    @Override
    public final void onPullDownToRefresh() {
        // A pull-down always restarts from the first page, whatever page had been reached.
        currentPage = firstPage;
        String label = DateUtils.formatDateTime(context, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils
                        .FORMAT_ABBREV_ALL);
        // 显示最后更新的时间
        listView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Without a listener nothing is loaded and the refresh is not ended here.
        if (loadListener != null) {
            hideEmptyView();
            loadListener.onLoadPage(firstPage);
        }
    }

    @Override
    public final void onPullUpToRefresh() {
        // The page is advanced before the check. With pageSize 3 and currentPage 3, it becomes 4
        // and 3 < 3 is false, so the last-page path runs and currentPage stays at 4.
        currentPage = currentPage + 1;
        String label = DateUtils.formatDateTime(context, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils
                        .FORMAT_ABBREV_ALL);
        listView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        int miniCnt = currentPage - firstPage;
        if (miniCnt < pageSize) {//还有数据，加载下一页
            if (loadListener != null) {
                hideEmptyView();
                loadListener.onLoadPage(currentPage);
            }
        } else {//没有更多数据，延时100毫秒后处理
            // new Handler() binds to the calling thread's looper; instead of a request,
            // LastPageRunnable runs after 100 ms.
            new Handler().postDelayed(new LastPageRunnable(this), 100L);
        }
    }

    /**
     * Receives the page number to load: firstPage on a pull-down, and each later page on a
     * pull-up.
     */
    public interface OnLoadMoreListener {

        public abstract void onLoadPage(int page);
    }
}
