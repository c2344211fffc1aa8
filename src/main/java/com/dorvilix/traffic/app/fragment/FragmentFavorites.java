/*
 * Shows the user's favorite stations in a list. initView binds list_favorites to an adapter over
 * stationInfoList, and onActivityCreated requests the favorites from the server. The response
 * callback writes into that same list and refreshes adapterFavorites, so initView must already
 * have created the adapter. A success replaces the whole list, while a failure leaves it as it was
 * and shows the error text.
 */
package com.dorvilix.traffic.app.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.dorvilix.traffic.app.App;
import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.adapter.AdapterFavorites;
import com.dorvilix.traffic.app.api.ApiClient;
import com.dorvilix.traffic.app.model.StationInfo;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * description：收藏站点
 */
public class FragmentFavorites extends FragmentBase {

    private RadioGroup radioGrp_select;
    private Button btn_edit;
    private ListView list_favorites;
    /**
     * Backing list shared with the adapter. It is cleared and refilled in place so the adapter
     * keeps holding the same object.
     */
    ArrayList<StationInfo> stationInfoList = new ArrayList<>();
    AdapterFavorites adapterFavorites;

    public static FragmentFavorites newInstance(Bundle bundle) {
        FragmentFavorites fragmentFavorites = new FragmentFavorites();
        fragmentFavorites.setArguments(bundle);
        return fragmentFavorites;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading only happens when the fragment was created with an arguments bundle. Otherwise
        // getMyFavoriteStat sends no request and shows no dialog.
        getMyFavoriteStat();
    }

    @Override
    protected void initView() {
        radioGrp_select = (RadioGroup) findViewById(R.id.radioGrp_select);
        btn_edit = (Button) findViewById(R.id.btn_edit);
        list_favorites = (ListView) findViewById(R.id.list_favorites);
        adapterFavorites = new AdapterFavorites(getActivity(), stationInfoList);
        list_favorites.setAdapter(adapterFavorites);


    }

    @Override
    protected int getFragmentId() {
        return R.layout.st_fragment_favorites;
    }

    /**
     * 获取收藏站点
     */
    private void getMyFavoriteStat() {
        if (getArguments() != null) {
            showProgressDialog(false);
            String latitude = App.getInstance().getLatitude();
            String lontitude = App.getInstance().getLontitude();
            // Latitude alone decides the fallback. When App has no latitude, both coordinates come
            // from the preferences with "" as the default, even if App held a longitude.
            if (TextUtils.isEmpty(latitude)) {
                SharedPreferences pref = mContext.getSharedPreferences("pref_smart_traffic", Context.MODE_PRIVATE);
                latitude = pref.getString("nlatitude", "");
                lontitude = pref.getString("nlontitude", "");
            }
            // Coordinates are passed longitude first, then latitude, after a fixed first argument.
            ApiClient.getStApiClient().getMyFavoriteStat("13813800000",
                    lontitude,
                    latitude, new Callback<List<StationInfo>>() {
                        @Override
                        public void success(List<StationInfo> stationInfoList1, Response response) {
                            // clear and addAll keep the adapter's reference valid. An empty
                            // response leaves the list empty.
                            stationInfoList.clear();
                            stationInfoList.addAll(stationInfoList1);
                            adapterFavorites.notifyDataSetChanged();
                            closeProgressDialog();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // The previously shown favorites stay on screen. The dialog closes
                            // before the toast appears.
                            closeProgressDialog();
                            showToast(error.getMessage());
                        }
                    });
        }
    }
}
