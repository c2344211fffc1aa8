package com.nj.childhospital.ui;

import android.content.Context;
import android.widget.BaseAdapter;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.nj.childhospital.R;
import com.nj.childhospital.bean.BaseBean;
import com.nj.childhospital.network.RequestCallback;
import com.nj.childhospital.widget.PullListVeiwContainer;

import java.util.List;

public abstract class CHBasePullActivity extends CHBaseActivity {
    public PullListVeiwContainer pullContainer;
    public BaseAdapter adapter;
    public PullAdapter pullAdapter;

    /**
     * Accepts a PullAdapter or a StickyListHeadersAdapter, and throws for anything else before any
     * view is touched. A StickyListHeadersAdapter that is not a PullAdapter leaves pullAdapter null.
     */
    public final void bindAdapter(BaseAdapter baseAdapter) {
        adapter = baseAdapter;
        if (baseAdapter instanceof PullAdapter) {
            pullAdapter = (PullAdapter) adapter;
        } else if (!(baseAdapter instanceof StickyListHeadersAdapter)) {
            throw new IllegalArgumentException("Adapter must implement PullAdapter");
        }

        // The layout must already contain R.id.pullcontainer; the first page is requested as soon
        // as the adapter is bound.
        pullContainer = (PullListVeiwContainer) findViewById(R.id.pullcontainer);
        pullContainer.getListView().setAdapter(adapter);
        pullContainer.setOnLoadListener(new PullLoadListener(this));
        pullContainer.loadNextPage();
    }

    public abstract void loadPage(int page);

    public abstract class PullRequestCallback<Result extends BaseBean> extends RequestCallback<Result> {
        public PullRequestCallback(Context context) {
            super(context);
        }

        /**
         * Error and failure on the first page empty a PullAdapter's list; a failed later page keeps
         * the rows already loaded, and the message shows only when no row is left.
         */
        @Override
        public final void onError(String message) {
            if (pullAdapter != null && pullContainer.getCurrentPage() == 1) {
                pullAdapter.getItems().clear();
            }
            adapter.notifyDataSetChanged();
            if (adapter.getCount() == 0) {
                pullContainer.showEmptyMessage(message);
            }
        }

        @Override
        public final void onFailure(String msg) {
            onError(msg);
        }

        /**
         * Always ends the refresh indicator, whatever the outcome.
         */
        @Override
        public final void onFinish() {
            pullContainer.onRefreshComplete();
        }
    }


    public interface PullAdapter<T> {
        List<T> getItems();
    }
}
