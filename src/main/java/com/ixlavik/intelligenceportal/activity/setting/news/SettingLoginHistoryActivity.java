/*
 * Shows the user's login history as a paged list. initView attaches a footer and requests the
 * first PAGE_NUM records, using LATEST_TIME as the loginTime key. Each reply of request type 2908
 * is appended to historyList, and setData then refreshes the inner adapter and sizes the ListView
 * to its rows. Tapping the footer text requests the next page, keyed by the last loaded loginTime.
 * Leaving by the back button or the system back key records an exit event through RecordManager
 * before finishing.
 */
package com.ixlavik.intelligenceportal.activity.setting.news;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.model.setting.LoginHistoryItem;
import com.ixlavik.intelligenceportal.model.setting.LoginHistoryList;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingLoginHistoryActivity extends BaseActivity implements
        OnClickListener {

    /**
     * Page size, sent as currNum; a reply of exactly this many records is taken to mean another
     * page exists.
     */
    private static final int PAGE_NUM = 20;
    /**
     * Paging key for the first request, used in place of the loginTime of a last loaded record.
     */
    private static final String LATEST_TIME = "2199-12-31 00:00:00";
    private RelativeLayout btnBack;
    private ListView listLoginHistory;
    private TextView bt;
    private TextView textTitle;
    private HttpRequestManager http;


    private SettingLoginHistoryAdapter mAdapter;
    /**
     * Grows across pages and is never cleared; the adapter reads this same list object.
     */
    private List<LoginHistoryItem> historyList = new ArrayList<LoginHistoryItem>();


    boolean hasNextPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_loginhistory);
        initView();
    }

    private View moreView;

    private void initView() {
        listLoginHistory = (ListView)findViewById(R.id.history_list);
        moreView = this.getLayoutInflater().inflate(R.layout.xlistview_footer_loginhistory,
                null);

        // The footer is added before any adapter is set, the order that older ListView versions
        // require.
        listLoginHistory.addFooterView(moreView);

        btnBack = (RelativeLayout)findViewById(R.id.btn_left);
        btnBack.setOnClickListener(this);
        bt = (TextView)moreView.findViewById(R.id.xlistview_footer_hint_textview);
        textTitle = (TextView)findViewById(R.id.text_title);
        textTitle.setText("登录历史");
        bt.setOnClickListener(this);

        http = new HttpRequestManager(SettingLoginHistoryActivity.this, mHandler);
        requestGetLoginHistory(LATEST_TIME);
    }


    /**
     * The progress dialog is shown after the request is sent, and onPostHandle dismisses it.
     */
    private void requestGetLoginHistory(String lastLoginTime) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("currNum", PAGE_NUM + "");
        params.put("loginTime", lastLoginTime);
        http.sendEncryptedRequest(2908, params);
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
    }

    /**
     * Sets an explicit height from fixed dimensions instead of measuring rows. Each of itemCount
     * rows adds loginhistory_item_height plus the divider height, and a visible footer adds
     * loginhistory_more_height. With 3 rows of 60 px, a 1 px divider and the footer gone, the
     * height is 183 px.
     */
    private void setListViewHeight(ListView listView, BaseAdapter adapter,
            int itemCount) {
        int totalHeight = 0;
        for (int i = 0; i < itemCount; i++) {
            View listItem = adapter.getView(i, null, listView);
            // 统计所有子项的总高度
            totalHeight += this.getResources().getDimensionPixelSize(
                    R.dimen.loginhistory_item_height)
                    + listView.getDividerHeight();
        }

        int moreHeight = this.getResources()
                .getDimensionPixelSize(R.dimen.loginhistory_more_height);
        if (moreView.getVisibility() == View.VISIBLE) {
            totalHeight += moreHeight;
        }
        LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }


    private void setData() {
        if (historyList != null) {
            // Footer visibility must be set before setListViewHeight, which reads it to decide
            // whether to add the footer height.
            if (hasNextPage) {
                moreView.setVisibility(View.VISIBLE);
            } else {
                moreView.setVisibility(View.GONE);
            }
            if (mAdapter == null) {
                mAdapter = new SettingLoginHistoryAdapter(this, historyList);
                listLoginHistory.setAdapter(mAdapter);
            } else {
                // setData always passes the same historyList, so this only re-points the adapter
                // at the list it already holds before the refresh.
                mAdapter.setHistoryList(historyList);
                mAdapter.notifyDataSetChanged();
            }
            setListViewHeight(listLoginHistory, mAdapter, historyList.size());
        }
    }


    @Override
    protected void onPostHandle(int resultType, Object result, boolean isSucced,
            int statusCode) {
        // Dismissing before super.onPostHandle closes the dialog even when the reply is a failure.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        super.onPostHandle(resultType, result, isSucced, statusCode);
        if (isSucced) {
            switch (resultType) {
                case 2908:
                    LoginHistoryList historyResponse = (LoginHistoryList)result;
                    List<LoginHistoryItem> list = historyResponse.getHistorys();
                    // For example, 20 records set hasNextPage and keep the footer visible, while
                    // 12 records hide it.
                    if (list.size() == PAGE_NUM) {
                        hasNextPage = true;
                    } else {
                        hasNextPage = false;
                    }
                    // New records go after the existing ones, so the last element comes from the
                    // latest reply, and its loginTime keys the next request.
                    historyList.addAll(list);
                    setData();
                    break;

                default:
                    break;
            }
        }
    }


    /*
     * （非 Javadoc）
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xlistview_footer_hint_textview:

                // The next page is requested only when more than one record is loaded, using the
                // loginTime of the last one.
                if (historyList.size() > 1) {
                    requestGetLoginHistory(historyList.get(historyList.size() - 1)
                            .getLoginTime());
                }

                break;
            case R.id.btn_left:
                // Records leaving the module before finishing; onBackPressed does the same, so
                // both ways out are logged.
                RecordManager.getInstance(SettingLoginHistoryActivity.this)
                        .addModuleInOrOut(false,"","loginHistory","退出登录历史");

                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        RecordManager.getInstance(SettingLoginHistoryActivity.this)
                .addModuleInOrOut(false,"","loginHistory","退出登录历史");
        finish();
    }

    /**
     * Each row shows a record's device model and login time, read from the list passed at
     * construction or through setHistoryList.
     */
    class SettingLoginHistoryAdapter extends BaseAdapter {

        private List<LoginHistoryItem> historyList;
        private Context mContext;


        public SettingLoginHistoryAdapter(Context context,
                List<LoginHistoryItem> deviceList) {
            this.historyList = deviceList;
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return historyList.size();
        }

        @Override
        public Object getItem(int item) {
            return null;
        }

        public void setHistoryList(List<LoginHistoryItem> historyList) {
            this.historyList = historyList;
        }

        @Override
        public long getItemId(int id) {
            return 0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            // A recycled row and its ViewHolder are reused when given; a new row is inflated and
            // tagged only when the convert view is null.
            ViewHolder holder = null;
            LayoutInflater inflater = LayoutInflater.from(mContext);
            if (arg1 == null) {
                arg1 = inflater.inflate(R.layout.setting_loginhistory_item, null);
                holder = new ViewHolder();
                holder.textDevice = (TextView)arg1.findViewById(R.id.loginhistory_device);
                holder.textTime = (TextView)arg1.findViewById(R.id.loginhistory_time);

                arg1.setTag(holder);
            } else {
                holder = (ViewHolder)arg1.getTag();
            }

            final LoginHistoryItem deviceEntity = historyList.get(arg0);

            holder.textDevice.setText(deviceEntity.getDeviceModel());
            holder.textTime.setText(deviceEntity.getLoginTime());
            return arg1;
        }

        class ViewHolder {

            private TextView textDevice;

            private TextView textTime;

        }
    }


}
