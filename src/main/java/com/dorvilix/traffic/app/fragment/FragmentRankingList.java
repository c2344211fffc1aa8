/*
 * Shows a ranking list for the lineId and equId strings taken from the fragment arguments.
 * onActivityCreated requests the scores, and a successful response is shown in list_ranking
 * through a new AdapterRanking. A failure closes the progress dialog and shows the error text,
 * leaving the list untouched.
 */
package com.dorvilix.traffic.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.adapter.AdapterRanking;
import com.dorvilix.traffic.app.api.ApiClient;
import com.dorvilix.traffic.app.model.RankingInfo;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * description：排行榜
 */
public class FragmentRankingList extends FragmentBase {

    private TextView txt_description;
    ListView list_ranking;

    public static FragmentRankingList newInstance(Bundle bundle) {
        FragmentRankingList fragment = new FragmentRankingList();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The success callback writes straight into list_ranking, so initView must have found it
        // before the response arrives.
        getEquScore();
    }

    @Override
    protected void initView() {
        txt_description = (TextView) findViewById(R.id.txt_description);
        list_ranking = (ListView) findViewById(R.id.list_ranking);
    }

    @Override
    protected void addListener() {

    }

    @Override
    public int getFragmentId() {
        return R.layout.st_fragment_ranking_list;
    }

    /**
     * 获取排行信息
     */
    private void getEquScore() {
        // Without arguments nothing is requested and no dialog opens. A missing key gives a null
        // id, which is passed on to the request as it is.
        if (getArguments() != null) {
            showProgressDialog(false);
            String lineID = getArguments().getString("lineId");
            String equId = getArguments().getString("equId");
            ApiClient.getStApiClient().getEquScore(lineID, equId, new Callback<List<RankingInfo>>() {
                @Override
                public void success(List<RankingInfo> rankingInfos, Response response) {
                    // A new adapter is built for every response rather than one being updated, so
                    // each success replaces the whole list with the returned rankings.
                    AdapterRanking adapterRanking = new AdapterRanking(getActivity(), rankingInfos);
                    list_ranking.setAdapter(adapterRanking);
                    closeProgressDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    // The list keeps whatever it showed before. With no earlier success it has no
                    // adapter at all.
                    closeProgressDialog();
                    showToast(error.getMessage());
                }
            });
        }
    }
}
