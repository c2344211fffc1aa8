/*
 * Shows one person's payment records for one social insurance type as a paged list, fetching 30
 * rows per page through HttpRequestManager. onCreate reads accountId and socialType from the
 * intent and sends the first page request. onPostHandle sends successful results to showData (type
 * 2703) or loadData (type 2905) and handles failures. The methods share three things: curIndex,
 * the rows in listDetailEntity and the footer view moreView. curIndex picks the next page number,
 * and the footer's hint text decides whether tapping it loads more. The footer is removed before
 * each load because every result path adds it back.
 */
package com.ixlavik.intelligenceportal.activity.my.socialInsurance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.model.BaseParseResponse1;
import com.ixlavik.intelligenceportal.share.ShareManager;
import com.ixlavik.intelligenceportal.social.adapter.SocialEntityAdapter;
import com.ixlavik.intelligenceportal.model.my.newsocial.SocialDetailEntity;
import com.ixlavik.intelligenceportal.model.my.newsocial.SocialDetailList;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的--保险--保险详情
 */

public class SocialDetailActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout btn_left;
    private ListView list_social_record;
    private SocialEntityAdapter socialDetailAdapter;
    /**
     * Rows the adapter shows. loadData only appends to this list, while showData clears it first
     * for cache or network results, so pages build up in order.
     */
    private List<SocialDetailEntity> listDetailEntity;
    private HttpRequestManager httpManger;
    private String accountId;
    private String socialType;
    private RelativeLayout no_tip;
    private TextView text_tip;
    private TextView text_title;
    // 当前行数
    private int curIndex;
    /**
     * Footer inflated once in initRes and reused. It is taken off before each load and added back
     * by showData, loadData or a failed 2905.
     */
    private View moreView;
    /**
     * Footer hint text. Text equal to more_load_all marks the last page and makes taps on it do
     * nothing.
     */
    private TextView bt;
    /**
     * 是否可以点击重新加载数据
     */
    private boolean isClick;

    private ImageView imgShare;
    private LinearLayout linearTitle;
    private TextView textCompany;

    /**
     * Starts at row 0 with reloading turned off, so the first request asks for page 1. The reload
     * tip only becomes clickable after a failed 2703 or 2905 load that left nothing on screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_social_detail);
        httpManger = new HttpRequestManager(this, mHandler, this);
        listDetailEntity = new ArrayList<SocialDetailEntity>();
        // 初始为0
        curIndex = 0;
        // 默认无法点击重新加载
        isClick = false;

        Intent intent = this.getIntent();
        accountId = intent.getStringExtra("accountId");
        // socialType must be present in the intent, because initRes calls equals on it.
        socialType = intent.getStringExtra("socialType");
        initRes();
        // curIndex is 0 here, so this asks for page 1. The request goes out as type 2905, which
        // onPostHandle passes to loadData on success.
        sendQuerySocialShow();

    }

    /**
     * 初始化资源ID
     * */
    private void initRes() {
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        text_title = (TextView) findViewById(R.id.text_title);
        list_social_record = (ListView) findViewById(R.id.list_social_record);
        no_tip = (RelativeLayout) findViewById(R.id.no_tip);
        text_tip = (TextView) findViewById(R.id.text_tip);
        imgShare = (ImageView) findViewById(com.dalravia.fangxun.R.id.imgShare);
        linearTitle = (LinearLayout)findViewById(R.id.linearTitle);
        textCompany = (TextView)findViewById(R.id.textCompany);
        // Inflated with no parent so it can be attached to the list as a footer later.
        moreView = getLayoutInflater().inflate(R.layout.xlistview_footer, null);
        bt = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
        bt.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.mecolor));
        // The footer text, the back button and the no-data tip all route taps to this activity's
        // onClick.
        bt.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        no_tip.setOnClickListener(this);
        // socialType picks the title: "1" pension, "6" medical, "7" unemployment, "4" work injury,
        // "5" maternity. Only 1 and 6 set up sharing, passing linearTitle and textCompany as the
        // masked views, and show the share icon.
        if (socialType.equals("1")) {
            text_title.setText("养老保险");
            ShareManager.getInstance().initShareButtonWithMaskedCapture(this, new View[]{}, "woyaonglaobx", new View[]{linearTitle, textCompany});
            imgShare.setVisibility(View.VISIBLE);
        } else if (socialType.equals("6")) {
            text_title.setText("医疗保险");
            ShareManager.getInstance().initShareButtonWithMaskedCapture(this, new View[]{}, "woyiliaobx", new View[]{linearTitle, textCompany});
            imgShare.setVisibility(View.VISIBLE);
        } else if (socialType.equals("7")) {
            text_title.setText("失业保险");
            imgShare.setVisibility(View.GONE);
        } else if (socialType.equals("4")) {
            text_title.setText("工伤保险");
            imgShare.setVisibility(View.GONE);
        } else if (socialType.equals("5")) {
            text_title.setText("生育保险");
            imgShare.setVisibility(View.GONE);
        } else {
            // Unknown codes fall back to the pension title. Sharing is not set up and imgShare
            // keeps whatever visibility the layout gives it.
            text_title.setText("养老保险");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                this.finish();
                break;

            // 无数据原地点击事件
            case R.id.no_tip:
                // isClick is true only after a failed 2703 or 2905 response left the list empty. While the
                // "no data, not clickable" text is shown, taps on the tip do nothing.
                if (isClick) {
                    //进行网络访问查询新的数据
                    sendQuerySocialShow();
                }
                break;
            // The footer is removed first because loadData or a failed 2905 adds it back. Once its
            // text equals more_load_all the tap is ignored, since no further page exists.
            case R.id.xlistview_footer_hint_textview:
                // 添加加载更多点击操作
                if (!bt.getText().equals(getResources().getString(R.string.more_load_all))) {
                    // 移除视图
                    list_social_record.removeFooterView(moreView);
                    //进行网络访问查询新的数据
                    sendQuerySocialShow();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPostHandle(int requestType, Object data, boolean isSuccess, int errorCode, String errorInfo) {
        super.onPostHandle(requestType, data, isSuccess, errorCode, errorInfo);
        // Closes the loading dialog that sendQuerySocialShow showed, on success and on failure
        // alike.
        if (mPopupDialog != null) {
            if (mPopupDialog.isShowing()) {
                mPopupDialog.dismiss();
            }
        }
        if (isSuccess) {
            switch (requestType) {
                case 2703:
                    showData(data);
                    break;
                case 2905:
                    loadData(data);
                    break;
            }
        } else {
            // A failed 2703 or 2905 shows the retry tip only when nothing is listed yet, so earlier rows
            // stay. A failed 2905 with rows listed puts the footer back. Failures other than 2703
            // show errorInfo as a toast unless it is empty.
            switch (requestType) {
                case 2905:
                    if (listDetailEntity != null && listDetailEntity.size() > 0) {
                        // The footer was removed when this load started, so it is restored to let
                        // the user tap it again to retry.
                        list_social_record.addFooterView(moreView);
                    }
                    if (!"".equals(errorInfo)) {
                        Toast.makeText(this, errorInfo, Toast.LENGTH_LONG).show();
                    }
                    // falls through to show the retry tip when the list is empty
                case 2703:
                    if (listDetailEntity == null || listDetailEntity.size() == 0) {
                        isClick = true;
                        // 显示“暂无数据”，可点击重新加载
                        text_tip.setText(getResources().getString(R.string.nodata_click));
                        no_tip.setVisibility(View.VISIBLE);
                        list_social_record.setVisibility(View.GONE);
                    }
                    break;
                default:
                    if (!"".equals(errorInfo)) {
                        Toast.makeText(this, errorInfo, Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
        
    }
    
    /**
     * Handles a parsed SocialDetailList. Results marked DATA_FROM_CACHE or DATA_FROM_NET replace
     * the list and reset curIndex, and any other cache type is appended. A cached result hides the
     * footer text, so no further page can be requested from it. Example: 30 rows from the network
     * set curIndex to 30, so the next request asks for page 2.
     */
    private void showData(Object data){
        SocialDetailList response = (SocialDetailList) data;
        List<SocialDetailEntity> socialDetailList = response.getSocialDetailList();
        if (response.getCacheDataType() == BaseParseResponse1.DATA_FROM_CACHE) {
            // 缓存类型为1时不显示加载更多选项
            bt.setVisibility(View.GONE);
        } else {
            // Both branches attach the footer. Only an empty page changes its text to the
            // all-loaded message.
            bt.setVisibility(View.VISIBLE);
            // 无数据时提示已加载完全部数据
            if (socialDetailList != null && socialDetailList.size() > 0) {
                list_social_record.addFooterView(moreView);
            } else {
                list_social_record.addFooterView(moreView);
                bt.setText("已加载完全部数据!");
            }
        }
        if (response.getCacheDataType() == BaseParseResponse1.DATA_FROM_CACHE
                || response.getCacheDataType() == BaseParseResponse1.DATA_FROM_NET) {
            this.curIndex = 0;
            listDetailEntity.clear();
        }
        
        // 将从服务器获取到的数据存入到List中
        listDetailEntity.addAll(socialDetailList);

        socialDetailAdapter = new SocialEntityAdapter(this, listDetailEntity);
        list_social_record.setAdapter(socialDetailAdapter);
        // The selection uses curIndex before it is updated, so the list jumps to the first newly
        // added row. After a replace that row is 0.
        list_social_record.setSelection(curIndex);

        // 设置当前的ListView条目数
        this.curIndex = listDetailEntity.size();

        // An empty result shows the no-data tip with reloading turned off, because the server
        // answered and simply had no rows.
        if (listDetailEntity == null || listDetailEntity.size() == 0) {
            isClick = false;
            // 显示“暂无数据”，不可点击
            text_tip.setText(getResources().getString(R.string.nodata_noclick));
            no_tip.setVisibility(View.VISIBLE);
            list_social_record.setVisibility(View.GONE);
        } else {
            no_tip.setVisibility(View.GONE);
            list_social_record.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses a 2905 JSON response by hand: each object in the "socialLsit" array becomes a
     * SocialDetailEntity appended to listDetailEntity, and optString gives an empty string for
     * absent fields. A page of 30 or more rows means more may follow; fewer marks the end.
     * Example: pages of 30 and then 12 rows leave 42 listed and the footer showing more_load_all.
     */
    private void loadData(Object data){
        JSONObject response = (JSONObject) data;
        JSONArray array = response.optJSONArray("socialLsit");
        for (int i = 0; i < array.length(); i++) {
            SocialDetailEntity detailEntity = new SocialDetailEntity();
            JSONObject json = array.optJSONObject(i);
            detailEntity.setAccountId(json.optString("accountId"));
            detailEntity.setBasePay(json.optString("basePay"));
            detailEntity.setBillingPeriod(json.optString("billingPeriod"));
            detailEntity.setPayDate(json.optString("payDate"));
            detailEntity.setCompanyPay(json.optString("companyPay"));
            detailEntity.setIndividualPay(json.optString("individualPay"));
            detailEntity.setCompanyAccountId(json.optString("companyAccountId"));
            detailEntity.setCompanyName(json.optString("companyName"));
            detailEntity.setSocialType(json.optString("socialType"));
            listDetailEntity.add(detailEntity);
        }
        // If nothing is listed even after this page, the tip says no data and cannot be tapped.
        if (listDetailEntity == null || listDetailEntity.size() == 0) {
            isClick = false;
            // 显示“暂无数据”，不可点击
            text_tip.setText(getResources().getString(R.string.nodata_noclick));
            no_tip.setVisibility(View.VISIBLE);
            list_social_record.setVisibility(View.GONE);
        } else {
            no_tip.setVisibility(View.GONE);
            list_social_record.setVisibility(View.VISIBLE);

            if (array.length() >= 30) {
                // 显示“点击加载更多”的提示
                list_social_record.addFooterView(moreView);
                bt.setText(getResources().getString(R.string.xlistview_footer_hint_normal));
            } else {
                // 显示“已加载完全部数据”的提示
                list_social_record.addFooterView(moreView);
                bt.setText(getResources().getString(R.string.more_load_all));
            }
            // A new adapter is built over the whole list each time, and the selection then jumps
            // to the first row of this page, e.g. row 30 after the second page.
            socialDetailAdapter = new SocialEntityAdapter(this, listDetailEntity);
            list_social_record.setAdapter(socialDetailAdapter);
            list_social_record.setSelection(curIndex);
            // 设置当前的ListView条目数
            this.curIndex = listDetailEntity.size();
        }
    
    }

    /**
     * Requests the page after the rows already listed, with index set to curIndex / 30 + 1: 0 rows
     * ask for page 1, 30 for page 2, 60 for page 3. socialPay is always sent empty. The loading
     * dialog shown here is dismissed in onPostHandle.
     */
    private void sendQuerySocialShow() {
        if (this.mPopupDialog != null && !this.mPopupDialog.isShowing()) {
            this.mPopupDialog.show();
        }
        Map<String, String> nameValuePair = new HashMap<String, String>();
        nameValuePair.put("accountId", this.accountId);
        nameValuePair.put("socialType", socialType);
        nameValuePair.put("socialPay", "");
        // 按每页30条计算页码
        nameValuePair.put("index", String.valueOf(this.curIndex/30 + 1));
        nameValuePair.put("pageSize", "30");

        this.httpManger.sendEncryptedRequest(2905, nameValuePair);

    }

}
