package com.galnovik.android.melridex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.app.MyApplication;
import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.base.BaseHttpActivity;
import com.galnovik.android.melridex.adapter.CloudFileAdapter;
import com.galnovik.android.melridex.common.LocalNavigation;
import com.galnovik.android.melridex.common.MelridexConst;
import com.galnovik.android.melridex.interf.ListOperateCallback;
import com.galnovik.android.melridex.interf.ListParamsCallback;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.operate.factory.SearchOperateFactory;
import com.galnovik.android.melridex.operate.search.SearchEntryOperate;
import com.melridex.client.exception.MelridexServerException;

import java.util.ArrayList;

/**
 * The files of the current folder (and below) that match a search (extras: query, and searchType
 * for names or for content); a found picture opens in the picture viewer.
 */
public class CloudSearchActivity extends BaseHttpActivity implements ListOperateCallback, ListParamsCallback,
        AdapterView.OnItemClickListener {
    private CloudFileAdapter adapter;
    private int sort;
    private int order;
    private int action = 24;
    private int filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lw_search);
        String query = getIntent().getStringExtra("query");
        int searchType = getIntent().getIntExtra("searchType", MelridexConst.SEARCH_FILENAME);
        ((TextView) findViewById(R.id.search_text)).setText(query);
        findViewById(R.id.search_button).setOnClickListener(v -> finish());
        adapter = new CloudFileAdapter(this, new ArrayList<Details>());
        ListView listView = (ListView) findViewById(R.id.lw_list_view);
        listView.setEmptyView(findViewById(R.id.empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        SearchOperateFactory.getInstance().destory();
        SearchOperateFactory.getInstance().setParams(this, this);
        Details current = LocalNavigation.getInstance().getCurrentDetails();
        Details folder = new Details(current == null ? "/" : current.getPath(), null);
        new SearchEntryOperate(this).setCurrentDetails(folder).executeSearch(query, searchType);
    }

    @Override
    protected void onDestroy() {
        SearchOperateFactory.getInstance().destory();
        super.onDestroy();
    }

    @Override
    public void initMHandler() {
    }

    @Override
    public void onResponse(int action, Bundle extras, boolean flag, String msg, Object obj,
            MelridexServerException e) {
        if (action == 24) {
            SearchOperateFactory.getInstance().getLoadDataOperate().onResponse(action, extras, flag, msg, obj, e);
        } else if (action == 50) {
            SearchOperateFactory.getInstance().getFullSearchOperate().onResponse(action, extras, flag, msg, obj, e);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Details details = adapter.getItem(position);
        if (details.getFileType() == 0) {
            ArrayList<Details> files = new ArrayList<Details>();
            files.add(details);
            Intent intent = new Intent(this, CloudFileDetailActivity.class);
            intent.putExtra("files", files);
            intent.putExtra("showBottomTools", true);
            startActivity(intent);
        }
    }

    @Override
    public int activityType() {
        return MelridexConst.ACTIVITY_CLOUD_FILE;
    }

    @Override
    public MyApplication getmApplication() {
        return mApplication;
    }

    @Override
    public void closeOpenedItems() {
    }

    @Override
    public CloudFileAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void add(Details detail) {
        adapter.add(detail);
    }

    @Override
    public void insert(Details detail, Integer index) {
        adapter.insert(detail, index);
    }

    @Override
    public void remove(Details detail) {
        adapter.remove(detail);
    }

    @Override
    public void notifyView() {
        adapter.notifyDataSetChanged();
        ((TextView) findViewById(R.id.searching_text)).setText(adapter.getCount() + "个结果");
    }

    @Override
    public View getBottomTools() {
        return null;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void showWait() {
        findViewById(R.id.search_result_bar).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.searching_text)).setText("正在搜索…");
    }

    @Override
    public void hideWait() {
        hideWait(adapter.getCount() == 0);
    }

    @Override
    public void hideWait(boolean isException) {
        ((TextView) findViewById(R.id.searching_text)).setText(adapter.getCount() + "个结果");
    }

    @Override
    public void notifyView(boolean isNew) {
        notifyView();
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public int getOffset() {
        return 0;
    }

    @Override
    public void setOffset(int offset) {
    }

    @Override
    public int getSort() {
        return sort;
    }

    @Override
    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public int getLimit() {
        return 10000;
    }

    @Override
    public void setLimit(int limit) {
    }

    @Override
    public int getAction() {
        return action;
    }

    @Override
    public void setAction(int action) {
        this.action = action;
    }

    @Override
    public int getFilter() {
        return filter;
    }

    @Override
    public void setFilter(int filter) {
        this.filter = filter;
    }
}
