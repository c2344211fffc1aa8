/*
 * Lets the user find stations either near the current location or by typed text, and opens the
 * chosen station's detail screen. Location fixes arrive through onLocation while the fragment is
 * resumed, and the first fix loads nearby stations. doSearch and getNearStations both refill the
 * shared stations list in place, set the count text and set lineId. The item click stores lineId
 * in preferences and forwards it. Both requests close the progress dialog, but only doSearch opens
 * one itself; getNearStations relies on the dialog opened by onActivityCreated or the refresh
 * handler.
 */
package com.dorvilix.traffic.app.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvilix.traffic.app.App;
import com.dorvilix.traffic.app.BasePreference;
import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.activity.CollectActivity;
import com.dorvilix.traffic.app.activity.SmartTrafficMainActivity;
import com.dorvilix.traffic.app.activity.StationDetailActivity;
import com.dorvilix.traffic.app.adapter.AdapterSearchStation;
import com.dorvilix.traffic.app.api.ApiClient;
import com.dorvilix.traffic.app.callback.LocationCallback;
import com.dorvilix.traffic.app.model.SearchInfo;
import com.dorvilix.traffic.app.util.Base64;
import com.dorvilix.traffic.app.vo.Station;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * description：输入搜索
 */
public class FragmentTrafficSeaerch extends FragmentBase implements View.OnClickListener, LocationCallback {
    private static final int TYPE_LINE = 1;
    private static final int TYPE_STATION = 2;
    EditText mEditText;
    TextView mTxtLineCount;
    private Button mFromLineBtn;
    private ListView mListView;
    private Button ivMyCollect,btn_huancheng;
	private ImageView ivRefresh;
    /**
     * The line id comes from the last successful search response and is empty while the list holds
     * nearby stations. It is saved and forwarded together with the chosen station.
     */
    String lineId = "";

    /**
     * Backing list shared with adapter. Each request clears and refills it in place, so the
     * adapter keeps the same reference.
     */
    ArrayList<Station> stations;

    AdapterSearchStation adapter;

    private int mType = -1;

    public static FragmentTrafficSeaerch newInstance(Bundle bundle) {
        FragmentTrafficSeaerch fragmentTrafficSeaerch = new FragmentTrafficSeaerch();
        fragmentTrafficSeaerch.setArguments(bundle);
        return fragmentTrafficSeaerch;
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
    public void onResume() {
        super.onResume();
        // Registering here and removing in onPause means location callbacks reach this fragment
        // only while it is resumed.
        App.getInstance().addLocationEvent(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        App.getInstance().removeLocationEvent(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This dialog is closed by the nearby-station callback, which runs after the first
        // location fix arrives, or at once when a fix has already arrived. Back closes it while
        // no fix comes.
        showProgressDialog(true);
        // isFirstLoation is set only in onLocation, which can reach this fragment only after
        // onResume registers it. So the flag is true here only when the same instance builds its
        // view again, and in that case nearby stations load at once.
        if (isFirstLoation) {
            getNearStations();
        }
    }

    @Override
    protected void initView() {
        btn_huancheng = (Button)findViewById(R.id.bt_change_tranf);
        ivMyCollect = (Button) findViewById(R.id.bt_collect);
        mListView = (ListView) findViewById(R.id.listView_search);
        mEditText = (EditText) findViewById(R.id.edit_search);
        mTxtLineCount = (TextView) findViewById(R.id.txt_line_count);
        mFromLineBtn = (Button) findViewById(R.id.btn_from_line);
		ivRefresh = (ImageView) findViewById(R.id.iv_refresh);

        // Both request callbacks fill stations and notify adapter, so initView must have run
        // before any response arrives.
        stations = new ArrayList<Station>();
        adapter = new AdapterSearchStation(getActivity(), stations);
        mListView.setAdapter(adapter);
    }

    @Override
    protected void addListener() {
        mFromLineBtn.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Station stationInfo = (Station) adapter.getItem(position);
                // The chosen station's id and name are saved as the last station before the detail
                // screen opens.
                BasePreference.getInstance(getActivity()).setLastStationId(stationInfo.getStatId());
                BasePreference.getInstance(getActivity()).setLastStationName(stationInfo.getStatName());
                // The last line id is saved, which is empty while the list holds nearby stations.
                BasePreference.getInstance(getActivity()).setLastLineId(lineId);
                Intent intent = new Intent(getActivity(), StationDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("statId", stationInfo.getStatId());
                bundle.putString("statName", stationInfo.getStatName());
                // Nearby stations carry no line id. Otherwise the id from the last search goes
                // along.
                bundle.putString("lineId", lineId);

                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

		//刷新
		ivRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refresh chooses by the text box. Empty text reloads nearby stations, and the
				// dialog is opened here because getNearStations opens none. Any text repeats the
				// search, which opens its own dialog.
				if (TextUtils.isEmpty(mEditText.getText().toString())) {
					showProgressDialog(false);
					getNearStations();
				} else {
					doSearch();
				}
			}
		});

        // 我的收藏，未登录时跳转登录
        ivMyCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A missing user, or an id equal to "", goes to login. The inner check also sends
                // an empty id or the literal id 0000 to login. Only other ids open the collect
                // screen.
                if ((App.getInstance().getCurrentUserBean() == null) || (App.getInstance().getCurrentUserBean().getUserId().equals(""))) {
                    gotologin();
                } else {
                    if (TextUtils.isEmpty(App.getInstance().getCurrentUserBean().getUserId()) || App.getInstance().getCurrentUserBean().getUserId().equals("0000")) {
                        gotologin();
                    } else {
                        Intent i = new Intent(getActivity(), CollectActivity.class);
                        startActivity(i);
                    }
                }

            }
        });

        // 换乘
        btn_huancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(),SmartTrafficMainActivity.class);
                startActivity(i);
            }
        });
    }

    //跳转去登录页面
    public void gotologin() {
        Intent mIntent = new Intent();
        // ComponentName takes the package from getActivity() and the class from this name, so the
        // login activity is resolved within this app's own package.
        ComponentName cm = new ComponentName(getActivity(), "com.ixlavik.intelligenceportal.activity.login.LoginActivity");
        mIntent.setComponent(cm);
        startActivity(mIntent);
        // Finishing the host activity removes it from the back stack, so it is not left beneath
        // the login screen.
        getActivity().finish();

    }

    @Override
    public int getFragmentId() {
        return R.layout.st_fragment_search_station;
    }

    @Override
    public void onClick(View v) {
        // A search runs only for the line button and only when the text is non-empty. A click with
        // empty text does nothing.
        if (mEditText != null && !TextUtils.isEmpty(mEditText.getText().toString())) {
            if (v.getId() == R.id.btn_from_line) {
                mType = TYPE_LINE;
                doSearch();
            }
        }
    }


    final void doSearch(){
        showProgressDialog(false);
        // The typed text is sent encoded by the app's Base64 helper, not as raw text.
        String param = Base64.encode(mEditText.getText().toString());
        String latitude = App.getInstance().getLatitude();
        String lontitude = App.getInstance().getLontitude();
        // Latitude alone decides whether both coordinates come from the preferences.
        if (TextUtils.isEmpty(latitude)) {
            SharedPreferences pref = mContext.getSharedPreferences("pref_smart_traffic", Context.MODE_PRIVATE);
            latitude = pref.getString("nlatitude", "");
            lontitude = pref.getString("nlontitude", "");
        }

        ApiClient.
                getStApiClient().
                getSearchFromStation(
                        param,
                        lontitude,
                        latitude, new Callback<SearchInfo>() {
                            @Override
                            public void success(SearchInfo searchInfo, Response response) {
                                // Results replace the list and count together. If the response or
                                // its station list is null, the list ends up empty with count 0
                                // and lineId keeps its previous value. Otherwise lineId takes the
                                // response's line id, and for example three stations give the
                                // count text 3.
                                stations.clear();
                                mTxtLineCount.setText("0");
                                if (searchInfo != null && searchInfo.getStats() != null) {
                                    lineId = searchInfo.getLineId();
                                    ArrayList<Station> items = searchInfo.getStats();
                                    if (items == null) {
                                        items = new ArrayList<Station>();
                                    }
                                    mTxtLineCount.setText(items.size() + "");
                                    stations.addAll(items);
                                }
                                adapter.notifyDataSetChanged();
                                closeProgressDialog();
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // On failure the earlier list, count and lineId all stay as they
                                // were.
                                closeProgressDialog();
                                showToast(error.getMessage());
                            }
                        });
    }

    final void getNearStations() {
        String latitude = App.getInstance().getLatitude();
        String lontitude = App.getInstance().getLontitude();
        if (TextUtils.isEmpty(latitude)) {
            SharedPreferences pref = mContext.getSharedPreferences("pref_smart_traffic", Context.MODE_PRIVATE);
            latitude = pref.getString("nlatitude", "");
            lontitude = pref.getString("nlontitude", "");
        }
        ApiClient.
                getStApiClient().
                getNearStations(
                        lontitude,
                        latitude,
                        new Callback<List<Station>>() {
                            @Override
                            public void success(List<Station> stationList, Response response) {
                                // Resetting lineId makes clicks on nearby stations store and send
                                // an empty line id. A null or empty response leaves the list empty
                                // with count 0, while five stations set the count text to 5.
                                stations.clear();
                                lineId = "";
                                mTxtLineCount.setText("0");
                                adapter.notifyDataSetChanged();
                                if (stationList != null && !stationList.isEmpty()) {
                                    mTxtLineCount.setText(stationList.size() + "");
                                    stations.addAll(stationList);
                                    adapter.notifyDataSetChanged();
                                }
                                closeProgressDialog();
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                closeProgressDialog();
                                showToast(error.getMessage());
                            }
                        });
    }

    /**
     * Once the first fix arrives this stays true for the life of this instance.
     */
    private boolean isFirstLoation = false;

    @Override
    public void onLocation(String latitude, String lontitude) {
        // Only the first fix loads stations, and later fixes are ignored. The passed coordinates
        // are not used, because getNearStations reads them from App or the preferences. The flag
        // is set after the call, which only starts the asynchronous request.
        if (!isFirstLoation) {
            getNearStations();
            isFirstLoation = true;
        }
    }
}
