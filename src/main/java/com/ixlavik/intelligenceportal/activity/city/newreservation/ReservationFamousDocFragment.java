/*
 * Shows the recommended doctors for the current reservation account. onCreateView inflates the
 * layout and hands off to initView, which sends request 2808 with the account and shows the
 * progress dialog. The reply comes back through onPostHandle, which stores doctorList and builds
 * the list adapter in initData. A row click looks up the doctor at that position in doctorList,
 * stores it in ReservationUtil and opens the doctor detail screen, so the adapter and doctorList
 * must hold the same list in the same order.
 */
package com.ixlavik.intelligenceportal.activity.city.newreservation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.ixlavik.intelligenceportal.BaseFragment;
import com.ixlavik.intelligenceportal.activity.city.newreservation.adapter.ReservationDoctorAdapter;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationDoctor;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationTuijianList;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约-预约主页-推荐专家
 * 
 * ReservationFamousDocFragment
 */
public class ReservationFamousDocFragment extends BaseFragment
{
    private View v;
    private ListView listFamousDoc;
    private HttpRequestManager http;
    private ReservationDoctorAdapter adapter;
    
    List<ReservationDoctor> doctorList;
    public static ReservationFamousDocFragment newInstance()
    {
       return new ReservationFamousDocFragment();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The inflated root is kept in v because initView finds the list view through it.
        v = inflater.inflate(R.layout.reservation_famousdoctor, null);
        initView();
        return v;
    }
    
    private void initView()
    {
        listFamousDoc = (ListView) v.findViewById(R.id.famousdoclist);
        http = new HttpRequestManager(getActivity(), mHandler);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("yuyueAccount", ReservationUtil.CurrentAccount.getYuyueAccount());
        // 2808 is the request code that onPostHandle switches on to recognise this reply.
        http.sendRequest(2808, map, true);
        if (mPopupDialog != null && !mPopupDialog.isShowing())
        {
            mPopupDialog.show();
        }
        // Until a reply has built the adapter the list has no rows, so this listener only fires
        // once doctorList is set.
        listFamousDoc.setOnItemClickListener(new OnItemClickListener()
        {
            
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                // The chosen doctor is passed through ReservationUtil rather than intent extras,
                // so the detail activity has to read it from there.
                ReservationUtil.setCurDoctor(doctorList.get(arg2));
                startActivity(new Intent(getActivity(), ReservationDoctorDetailActivity.class));
            }
        });
    }
    
    private void initData()
    {
        // A new adapter is built from the latest doctorList on each reply instead of updating an
        // existing one.
        adapter = new ReservationDoctorAdapter(getActivity(), doctorList);
        listFamousDoc.setAdapter(adapter);
    }
    
    @Override
    protected void onPostHandle(int requestCode, Object response, boolean hasError, int errorCode)
    {
        // The dialog is dismissed before any branching, so it closes whichever way the reply is
        // handled.
        if (mPopupDialog != null && mPopupDialog.isShowing())
        {
            mPopupDialog.dismiss();
        }
        super.onPostHandle(requestCode, response, hasError, errorCode);
        if (hasError)
        {
            switch (requestCode)
            {
                case 2808:
                    // The cast expects the network layer to have parsed reply 2808 into a
                    // ReservationTuijianList.
                    ReservationTuijianList tuijian = (ReservationTuijianList) response;
                    doctorList = tuijian.getDocTuijianList();
                    initData();
                    break;
            }
        }
    }

}
