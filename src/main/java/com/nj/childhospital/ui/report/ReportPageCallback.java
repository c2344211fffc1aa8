package com.nj.childhospital.ui.report;

import android.content.Context;
import android.widget.BaseAdapter;

import com.nj.childhospital.bean.BaseBean;
import com.nj.childhospital.network.RequestCallback;
import com.nj.childhospital.widget.PullSticktyListVeiwContainer;

import java.util.List;

/**
 * Adds a page of the patient's records to a report list (the first page replaces the list); an error
 * empties the list and shows the message.
 */
abstract class ReportPageCallback<Result extends BaseBean, Item> extends RequestCallback<Result> {
    private final PullSticktyListVeiwContainer listContainer;
    private final BaseAdapter adapter;
    private final List<Item> shown;
    private final String emptyText;

    ReportPageCallback(Context context, PullSticktyListVeiwContainer listContainer, BaseAdapter adapter,
            List<Item> shown, String emptyText) {
        super(context);
        this.listContainer = listContainer;
        this.adapter = adapter;
        this.shown = shown;
        this.emptyText = emptyText;
    }

    /** The page's records (null when it has none). */
    abstract List<Item> items(Result bean);

    abstract int pageCount(Result bean);

    @Override
    public void onSuccess(Result bean) {
        if (listContainer.isFirstPage()) {
            shown.clear();
        }
        if (items(bean) != null) {
            shown.addAll(items(bean));
        }
        adapter.notifyDataSetChanged();
        listContainer.setPageCount(pageCount(bean));
        if (shown.isEmpty()) {
            listContainer.showEmptyView(emptyText);
        }
    }

    @Override
    public void onError(String message) {
        shown.clear();
        adapter.notifyDataSetChanged();
        listContainer.showEmptyView(message);
    }

    @Override
    public void onFinish() {
        listContainer.onRefreshComplete();
    }
}
