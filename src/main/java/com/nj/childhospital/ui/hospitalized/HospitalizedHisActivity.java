/*
 * Shows the past hospitalizations of the patient card chosen in the selector, in a pull-to-refresh
 * list with clickable rows. onCreate registers on EventBus, wires the adapter, item click and
 * refresh listeners, then starts the first load. Each PatSelectChangeEvent reloads the list
 * through the container. loadHosPast refuses with a toast when no card is selected. Otherwise it
 * stores the card on the adapter and queues a GetPatHosPastParam request handled by
 * HisListCallback.
 */
package com.nj.childhospital.ui.hospitalized;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.GetPatHosPastBean;
import com.nj.childhospital.bean.GetPatHosPastParam;
import com.nj.childhospital.bean.PatCard;
import com.nj.childhospital.model.PatSelectChangeEvent;
import com.nj.childhospital.network.HttpRequest;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.widget.PATCardSelectView;
import com.nj.childhospital.widget.PullListVeiwContainer;

import de.greenrobot.event.EventBus;

/**
 * @Description 住院历史查询
 */
public class HospitalizedHisActivity extends CHBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered at the start of onCreate and unregistered in onDestroy, so card-change events
        // arrive only while the activity exists.
        EventBus.getDefault().register(this);

        setContentView(R.layout.ch_hospitalized_history);
        setNaviTitleRes(R.string.ch_hospitalized_history);
        showNaviBack();

        patCardView = (PATCardSelectView) findViewById(R.id.select_patcard);
        adapter = new HospitalizedHisAdapter(this);
        listContainer = (PullListVeiwContainer) findViewById(R.id.pullcontainer);
        listContainer.getListView().setAdapter(adapter);
        listContainer.getListView().setOnItemClickListener(
                new HisItemClickListener(this));
        // ListView刷新
        HisRefreshListener refreshListener = new HisRefreshListener(this);
        listContainer.setRefreshListener(refreshListener);
        // With no card selected, this first load ends in the select-card hint and sends nothing.
        listContainer.loadNextPage();
    }

    PullListVeiwContainer listContainer;

    HospitalizedHisAdapter adapter;

    PATCardSelectView patCardView;// 就诊卡选择集合框

    // 事件

    public void onEventMainThread(PatSelectChangeEvent event) {
        // A new card selection reloads through the container rather than calling loadHosPast
        // directly.
        listContainer.loadNextPage();
    }

    @Override
    protected void onDestroy() {
        // Without this, the bus would keep the destroyed activity registered.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // 请求所选就诊卡的住院历史
    static void loadHosPast(HospitalizedHisActivity activity) {
        if (TextUtils.isEmpty(activity.patCardView.getSelectedText())) {
            Toast.makeText(activity, R.string.ch_hint_select_patcard, Toast.LENGTH_SHORT).show();
        } else {
            PatCard patCard = activity.patCardView.getSelectedCard();
            // The card is set on the adapter before the request goes out, so the adapter already
            // holds the queried card when results come back.
            activity.adapter.patCard = patCard;
            // Only PAT_ID is sent, with no paging, so each call asks for the card's whole history.
            GetPatHosPastParam param = GetPatHosPastParam.build(activity.getBaseContext(), patCard.PAT_ID);
            activity.addRequest(new HttpRequest.RequestBuilder().setParam(param)
                    .setBeanClass(GetPatHosPastBean.class)
                    .setCallback(new HisListCallback(activity, activity).withoutLoading()).build());
        }
    }

}
