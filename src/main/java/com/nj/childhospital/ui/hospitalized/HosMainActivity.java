/*
 * Hospitalization home screen: it lists the user's hospital stays in a pull-to-refresh list and
 * links to the history and reservation screens. onCreate builds the adapter, sets the item click
 * and refresh listeners, then calls loadNextPage to start the first load. loadHosList sends a
 * GetPatHosListParam request built from the context alone, with HosListCallback set to
 * withoutLoading. The adapter and list container are stored as fields so that the listeners and
 * callbacks created with this activity can reach them.
 */
package com.nj.childhospital.ui.hospitalized;

import android.os.Bundle;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.GetPatHosListBean;
import com.nj.childhospital.bean.GetPatHosListParam;
import com.nj.childhospital.network.HttpRequest;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.widget.PullListVeiwContainer;

//住院首页
public class HosMainActivity extends CHBaseActivity {

    @Override
    public final void initViews() {
        super.initViews();
        // Both buttons get listeners built with this activity; the history and reservation screens
        // open from there.
        findViewById(R.id.btn_his).setOnClickListener(
                new HisClickListener(this));
        findViewById(R.id.btn_order).setOnClickListener(
                new OrderClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ch_hospitalized_main);
        setNaviTitleRes(R.string.ch_zhuyuan);
        // 导航栏添加按钮
        setNaviRightButton(R.drawable.ch_navi_add_n, new AddClickListener(this));

        adapter = new HosMainAdapter(this);
        listContainer = (PullListVeiwContainer) findViewById(R.id.pullcontainer);
        listContainer.getListView().setAdapter(adapter);
        listContainer.getListView().setOnItemClickListener(
                new HospItemClickListener(this));
        // ListView刷新
        ContainerRefreshListener refreshListener = new ContainerRefreshListener(
                this);
        listContainer.setRefreshListener(refreshListener);
        // Starts the first load as soon as the list is wired, so the screen fills without a manual
        // pull.
        listContainer.loadNextPage();
    }

    // 请求住院列表
    static void loadHosList(HosMainActivity activity) {
        // The parameter takes only the context, with no page or card, so every call sends the same
        // request.
        GetPatHosListParam param = GetPatHosListParam.build(activity.getBaseContext());
        activity.addRequest(new HttpRequest.RequestBuilder().setParam(param)
                .setBeanClass(GetPatHosListBean.class)
                .setCallback(new HosListCallback(activity, activity).withoutLoading()).build());
    }

    PullListVeiwContainer listContainer;

    HosMainAdapter adapter;
}
