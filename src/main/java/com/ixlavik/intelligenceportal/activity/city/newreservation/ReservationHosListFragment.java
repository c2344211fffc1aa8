/*
 * Two-pane hospital picker: the left list holds filter types and the right list shows hospitals
 * for the chosen type. initView wires both lists and calls setDataLeft. setDataLeft builds the
 * types, selects "all" and calls requestHospitalList. That method sends request -1001 and shows
 * the dialog borrowed from ReservationSelectActivity. When the reply arrives, onPostHandle stores
 * hospitalList and setDataRight fills the right pane. In "all" mode it shows the full list; in
 * "near" mode it shows the list filtered by ReservationUtil.getNearByHospital. The static
 * currentType ties these steps together, and a tapped hospital is handed back to the host
 * activity.
 */
package com.ixlavik.intelligenceportal.activity.city.newreservation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.ixlavik.intelligenceportal.BaseFragment;
import com.ixlavik.intelligenceportal.activity.city.newreservation.adapter.ReservationHospitalLeftAdapter;
import com.ixlavik.intelligenceportal.activity.city.newreservation.adapter.ReservationHospitalRightAdapter;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationHospital;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 预约-选择医院-选择医院
 * 
 * ReservationHosListFragment
 */
public class ReservationHosListFragment extends BaseFragment
{

    private ListView listHosType;
    private ListView listHosName;
    private HttpRequestManager dbManager;
    List<ReservationHospital> hospitalList;
    ReservationHospitalLeftAdapter leftAdapter;
    private ReservationHospitalRightAdapter rightAdapter;
    public static final String TYPE_ALL = "全部";
    public static final String TYPE_NEAR = "附近";
    private LatLng curLocation;
    private List<ReservationHospital> nearList;
    List<String> types = new ArrayList<String>();
    ReservationSelectActivity activity;
    private View v;
    public static ReservationHosListFragment newInstance()
    {
       return new ReservationHosListFragment();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        v = inflater.inflate(R.layout.reservation_hospitallist, null);
        initView();
        return v;
    }
    
    private void initView()
    {
        activity = ReservationSelectActivity.getInstance();
        // The dialog belongs to the host activity, so showing or dismissing it here changes that
        // activity's dialog.
        mPopupDialog = activity.mPopupDialog;
        listHosType = (ListView) v.findViewById(R.id.hostypelist);
        listHosName = (ListView) v.findViewById(R.id.hosnamelist);
        dbManager = new HttpRequestManager(getActivity(), mHandler);
        listHosType.setOnItemClickListener(new OnItemClickListener()
        {
            
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                // currentType must be set before the request is sent, because setDataRight reads
                // it only when the reply arrives. Position 1 means "near" only when that entry was
                // added in setDataLeft.
                currentType = types.get(arg2);
                leftAdapter.setSelectedIndex(arg2);
                leftAdapter.notifyDataSetChanged();
                requestHospitalList();
            }
        });
        listHosName.setOnItemClickListener(new OnItemClickListener()
        {
            
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                // In "near" mode the right adapter holds nearList, so the position is looked up
                // there. Example: with 10 hospitals of which 3 are nearby, tapping position 2
                // picks the third nearby hospital, not hospitalList.get(2).
                activity.selectHospital(TYPE_NEAR.equals(currentType) && nearList != null ? nearList.get(arg2) : hospitalList.get(arg2));
            }
        });
        setDataLeft();
    }
    
    final void requestHospitalList()
    {
        HashMap<String, Object> m = new HashMap<String, Object>();
        // The request carries no parameters. The filter to nearby hospitals is applied on the
        // device in setDataRight, and -1001 is the code onPostHandle matches.
        dbManager.sendUrlRequest(-1001, m);
        if (mPopupDialog != null && !mPopupDialog.isShowing())
        {
            mPopupDialog.show();
        }
    }
    
    private void setDataLeft()
    {
        // The list is rebuilt on each call. "near" is added only when ReservationUtil has a
        // current location, so it ends up with one or two entries.
        types = new ArrayList<String>();
        types.add("全部");
        if (ReservationUtil.getCurLocation() != null)
        {
            types.add("附近");
        }
        // Building the left pane resets the shared static type to "all".
        currentType = "全部";
        leftAdapter = new ReservationHospitalLeftAdapter(getActivity(), types);
        listHosType.setAdapter(leftAdapter);
        if (currentType.equals(TYPE_ALL))
        {
            leftAdapter.setSelectedIndex(0);
        }
        else if (currentType.equals(TYPE_NEAR))
        {
            leftAdapter.setSelectedIndex(1);
        }
        requestHospitalList();
    }
    
    private void setDataRight()
    {
        // The host activity's current selection is passed to the adapter on every refresh,
        // together with the list.
        ReservationHospital curHospital = activity.getSelectedHospital();
        if (currentType.equals(TYPE_ALL))
        {
            // The right adapter is created on the first reply only. Later replies reuse it by
            // swapping the list and calling notifyDataSetChanged.
            if (rightAdapter == null)
            {
                rightAdapter = new ReservationHospitalRightAdapter(getActivity(), hospitalList);
                rightAdapter.setCurrentHospital(curHospital);
                rightAdapter.setNearBy(false);
                listHosName.setAdapter(rightAdapter);
            }
            else
            {
                rightAdapter.setNearBy(false);
                rightAdapter.setCurrentHospital(curHospital);
                rightAdapter.setHospitalList(hospitalList);
                rightAdapter.notifyDataSetChanged();
            }
        }
        else if (currentType.equals(TYPE_NEAR))
        {
            // nearList is recomputed from the newest full list on every reply in "near" mode.
            nearList = ReservationUtil.getNearByHospital(hospitalList);
            if (rightAdapter == null)
            {
                rightAdapter = new ReservationHospitalRightAdapter(getActivity(), nearList);
                rightAdapter.setNearBy(true);
                rightAdapter.setCurrentHospital(curHospital);
                listHosName.setAdapter(rightAdapter);
            }
            else
            {
                rightAdapter.setNearBy(true);
                rightAdapter.setCurrentHospital(curHospital);
                rightAdapter.setHospitalList(nearList);
                rightAdapter.notifyDataSetChanged();
            }
        }
    }
    
    /**
     * This field is static, so it is shared by every instance of this fragment and keeps its value
     * until setDataLeft resets it.
     */
    static String currentType;
    
    @Override
    protected void onPostHandle(int requestCode, Object response, boolean hasError, int errorCode)
    {
        if (mPopupDialog != null && mPopupDialog.isShowing())
        {
            mPopupDialog.dismiss();
        }
        super.onPostHandle(requestCode, response, hasError, errorCode);
        if (hasError)
        {
            switch (requestCode)
            {
                case -1001:
                    // This is an unchecked cast: the reply to -1001 is expected to be a List of
                    // ReservationHospital.
                    hospitalList = (List<ReservationHospital>) response;
                    setDataRight();
                    break;
            }
        }
    }
    
}
