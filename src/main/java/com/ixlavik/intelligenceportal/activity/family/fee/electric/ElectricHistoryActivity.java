/*
 * Shows the electricity fee history of the account in the zhh extra as a chart and a striped list,
 * 20 records per page. onCreate sends the first 2922 request with an empty month. Each reply goes
 * through setDataPowerHistory, which replaces or extends elecHistory, and init then rebuilds the
 * chart and every list row from it. A full page of 20 sets hasNextPage, and the load-more footer
 * then requests the next page, keyed by the dfny of the last record held.
 */
package com.ixlavik.intelligenceportal.activity.family.fee.electric;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.ixlavik.intelligenceportal.activity.family.fee.GraphicsView;
import com.ixlavik.intelligenceportal.model.BaseParseResponse1;
import com.ixlavik.intelligenceportal.share.ShareManager;
import com.ixlavik.intelligenceportal.model.family.GrapDataEntity;
import com.ixlavik.intelligenceportal.model.family.GraphicsEntity;
import com.ixlavik.intelligenceportal.model.family.fee.electric.PowerDetailItem;
import com.ixlavik.intelligenceportal.model.family.fee.electric.PowerDetailList;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.PortalDisplayUtils;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElectricHistoryActivity extends BaseActivity implements
        OnClickListener {
    /**
     * Page size sent as num; a reply with exactly this many records is taken to mean more pages
     * may follow.
     */
    public static final int PAGE_COUNT = 20;
    private TextView textTitle;
    private RelativeLayout btnLeft;
    private String zhh;
    private HttpRequestManager http;
    private GraphicsView graphicsView;
    private LinearLayout layoutHistoryContent;
    /**
     * All records shown so far; it stays null until the first reply, and init draws nothing while
     * it is null.
     */
    List<PowerDetailItem> elecHistory;
    /**
     * The latest reply; whether it came from the network decides if the next reply appends to
     * elecHistory or replaces it.
     */
    PowerDetailList powerDetailList;
    boolean hasNextPage;
    private View loadMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.electric_history);
        zhh = getIntent().getStringExtra("zhh");
        http = new HttpRequestManager(this, mHandler);
        initView();
        // Runs before any data exists, so it builds nothing; the real build happens after each
        // reply.
        init();
        requestHistory(true, "");
    }

    private void initView() {
        graphicsView = (GraphicsView) findViewById(R.id.electric_graphcisview);
        layoutHistoryContent = (LinearLayout) findViewById(R.id.electric_historylist);
        textTitle = (TextView) findViewById(R.id.text_title);
        btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
        textTitle.setText("电费查询");
        btnLeft.setOnClickListener(this);
        ShareManager.getInstance().initShareButtonWithCapture(this,
        		new View[0], "jiadf_detail");
    }

    /**
     * The history flag is passed to sendRequest as given: true from onCreate, false from the
     * load-more footer. month is empty on the first load and the last held record's dfny when
     * paging.
     */
    final void requestHistory(boolean history, String month) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("zhh", zhh);
        map.put("num", String.valueOf(PAGE_COUNT));
        map.put("dfny", month);
        http.sendRequest(2922, map, history);
        if (mPopupDialog != null && !mPopupDialog.isShowing())
            mPopupDialog.show();
    }

    private void init() {
        if (elecHistory != null) {
            GraphicsEntity grap = new GraphicsEntity(this);
            List<GrapDataEntity> data = new ArrayList<GrapDataEntity>();
            for (int i = 0; i < elecHistory.size(); i++) {
                GrapDataEntity g = new GrapDataEntity();
                String date = elecHistory.get(i).getDfny();
                String value = elecHistory.get(i).getDf();
                // A missing or empty df is charted as 0, so Double.parseDouble gets a number
                // string.
                if (value == null || value.equals("")) {
                    value = "0";
                }
                double showValue = Double.parseDouble(value);
                // Chart dates keep at most their first seven characters, so a ten-character dfny
                // keeps characters 0 to 6; the list rows still show the full dfny.
                if (date.length() > 7) {
                    date = date.substring(0, 7);
                }
                g.setDate(date);
                g.setValue(showValue);
                data.add(g);
            }
            grap.setElecData(data);
            graphicsView.setGraphicsEntity(grap);
            graphicsView.setScrollView((HorizontalScrollView) findViewById(R.id.electric_scroll));
            // Every reply rebuilds the whole list from elecHistory, so old rows are cleared first
            // and none are shown twice.
            layoutHistoryContent.removeAllViews();
            loadMore = getLayoutInflater().inflate(
                    R.layout.family_history_bottom, null);
            // The footer asks for the next page only while hasNextPage is set, using the dfny of
            // the last record in elecHistory.
            loadMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasNextPage) {
                        String dfny = elecHistory.get(elecHistory.size() - 1)
                                .getDfny();
                        requestHistory(false, dfny);
                    }
                }
            });
            TextView loadMorebtn = (TextView) loadMore
                    .findViewById(R.id.family_loadmoretext);
            for (int i = 0; i < elecHistory.size(); i++) {
                View historyItem = getLayoutInflater().inflate(
                        R.layout.electric_historyitem, null);
                TextView elecReadDate = (TextView) historyItem
                        .findViewById(R.id.electric_readdate);
                TextView elecReadWater = (TextView) historyItem
                        .findViewById(R.id.electric_accwatersum);
                TextView elecFeeAll = (TextView) historyItem
                        .findViewById(R.id.electric_feeall);
                TextView elecPenalty = (TextView) historyItem
                        .findViewById(R.id.electric_penalty);
                TextView elecPayStatus = (TextView) historyItem
                        .findViewById(R.id.electric_paystatus);
                PowerDetailItem electronic = elecHistory.get(i);
                elecReadDate.setText(electronic.getDfny());
                elecReadWater.setText(electronic.getDl());
                elecFeeAll.setText(electronic.getDf());
                // The penalty column is always left blank.
                elecPenalty.setText("");
                elecPayStatus.setText(PortalDisplayUtils
                        .getStatusDescription(electronic.getJfzt()));
                // Even indexes (0, 2, ...) get medicine_double and odd ones get medicine_single,
                // which alternates the row backgrounds.
                if (i % 2 == 0) {
                    historyItem.setBackgroundColor(getResources().getColor(
                            R.color.medicine_double));
                } else {
                    historyItem.setBackgroundColor(getResources().getColor(
                            R.color.medicine_single));
                }
                layoutHistoryContent.addView(historyItem);
            }
            // The footer goes after all the rows, at full width and the
            // family_history_bottomheight height.
            layoutHistoryContent.addView(loadMore, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(
                            R.dimen.family_history_bottomheight)));
            // The footer shows the load-more text only when more pages may follow and the data
            // came from the network; cached data or a last page hides it.
            if (hasNextPage) {
                if (powerDetailList.getCacheDataType() == BaseParseResponse1.DATA_FROM_CACHE) {
                    loadMore.setVisibility(View.GONE);
                } else {
                    loadMorebtn.setText(getResources().getString(
                            com.galnovik.android.melridex.R.string.load_more));
                }
            } else {
                loadMorebtn.setText(getResources().getString(
                        R.string.load_finish));
                loadMore.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onPostHandle(int method, Object response,
            boolean isQuerySuccess, int code) {
        super.onPostHandle(method, response, isQuerySuccess, code);
        if (isQuerySuccess) {
            switch (method) {
                case 2922:
                    setDataPowerHistory(response);
                    break;
                default:
                    break;
            }
        } else {
            // On failure the dialog is closed here, because setDataPowerHistory(null) does
            // nothing; the network error is then reported with the failure code.
            if (mPopupDialog != null && mPopupDialog.isShowing()) {
                mPopupDialog.dismiss();
            }
            setDataPowerHistory(null);
            ReservationUtil.showNetWorkError(this, code);
        }
    }

    private void setDataPowerHistory(Object obj) {
        if (obj != null) {
            PowerDetailList powerHistory = (PowerDetailList) obj;
            // Only a network reply dismisses the dialog; a cached reply leaves it showing.
            if (powerHistory.isDataFromNet()) {
                if (mPopupDialog != null && mPopupDialog.isShowing()) {
                    mPopupDialog.dismiss();
                }
            }
            // A reply is appended only when the previous reply came from the network, as with
            // load-more pages. On the first reply, or after a cached reply, the list is replaced,
            // so cached records shown first are swapped for the network page.
            if (this.powerDetailList != null
                    && this.powerDetailList.isDataFromNet()) {
                this.powerDetailList = (PowerDetailList) obj;
                ArrayList<PowerDetailItem> data = this.powerDetailList
                        .getPowerDetailList();
                if (data != null) {
                    elecHistory.addAll(data);
                }
            } else {
                this.powerDetailList = (PowerDetailList) obj;
                elecHistory = this.powerDetailList.getPowerDetailList();
            }
            // For example, 20 records sets hasNextPage, while 13 records or a null list clears it.
            if (this.powerDetailList.getPowerDetailList() != null
                    && this.powerDetailList.getPowerDetailList().size() == PAGE_COUNT) {
                hasNextPage = true;
            } else {
                hasNextPage = false;
            }
            // Redraws the chart and list from the updated elecHistory.
            init();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            default:
                break;
        }
    }
}
