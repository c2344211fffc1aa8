/*
 * Loads one account's insurance records from the server 30 at a time and shows them in a list with
 * a tap-to-load-more footer. onCreate reads socialType and accountId from the intent, builds the
 * views and sends the first request. sendQuerySocialShow posts the query, with a page number
 * worked out from curIndex. onPostHandle hands a successful response to loadData, which appends
 * the rows, rebuilds the adapter and sets the footer text. Tapping the footer requests the next
 * page. listDetail, curIndex and the footer's text together hold the paging state.
 */
package com.ixlavik.intelligenceportal.activity.my.social;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.social.adapter.SocialPeriodAdapter;
import com.ixlavik.intelligenceportal.model.my.querysocial.SocialDetail;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description :被征地农民养老保险
 */
public class LandEndowmentActivity extends BaseActivity implements View.OnClickListener{

    /** 账户id*/
    private String accountId;

    /** 保险类型*/
    private String socialType;

    /**
     * Built in onCreate with this activity and the inherited mHandler; responses for code 2905 are
     * handled in onPostHandle.
     */
    private HttpRequestManager httpManger;
    /** 封装数据的list*/
    private List<SocialDetail> listDetail;
    /** 按钮左*/
    private RelativeLayout btn_left;
    /** 标题*/
    private TextView text_title;
    /** 缴费记录 ListView*/
    private ListView listSocialRecord;
    /**
     * Recreated over the whole of listDetail after every successful page instead of being updated
     * in place.
     */
    private SocialPeriodAdapter adapter;
    /** 当前页的位置*/
    private int curIndex;
    /** Footer*/
    private View moreView;
    /**
     * Its text also acts as paging state: once it shows the all-loaded string, onClick sends no
     * further requests.
     */
    private TextView footerHintText;

    /** 没有关联数据*/
    private RelativeLayout relateNothing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_social_landendowment);
        Intent intent = getIntent();
        socialType = intent.getStringExtra("socialType");
        accountId = intent.getStringExtra("accountId");
        httpManger = new HttpRequestManager(this, mHandler, this);
        listDetail = new ArrayList<SocialDetail>();
        // curIndex counts the rows already loaded, so 0 makes the first request ask for page 1.
        curIndex = 0;
        initRes();
        sendQuerySocialShow();
    }

    private void initRes() {
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        text_title = (TextView) findViewById(R.id.text_title);
        listSocialRecord = (ListView) findViewById(R.id.listSocialRecord);

        // The screen title is the name mapped to the type code from the intent, for example "12";
        // a code missing from the map gives null.
        text_title.setText(SocialItemCode.getMap().get(socialType));
        relateNothing = (RelativeLayout) findViewById(R.id.relateNothing);
        btn_left.setOnClickListener(this);
        // The footer is inflated once and reused. Later steps add it to the list and remove it
        // again as pages load, but never recreate it.
        moreView = this.getLayoutInflater().inflate(R.layout.xlistview_footer, null);
        footerHintText = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
        footerHintText.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.mecolor));
        footerHintText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xlistview_footer_hint_textview:
                // Once the footer shows the all-loaded text, clicks do nothing, so no request is
                // sent past the last page. The footer is removed before the request because
                // it is added back after every response.
                if(!footerHintText.getText().equals(getResources().getString(R.string.more_load_all))){
                    listSocialRecord.removeFooterView(moreView);
                    sendQuerySocialShow();
                }
                break;
            case R.id.btn_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Asks for the page after the rows already held, as curIndex / 30 + 1. With 0 rows that is
     * page 1, and with 30 rows it is page 2. The 30 must stay equal to pageSize and to the
     * full-page check in loadData.
     */
    private void sendQuerySocialShow() {
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        Map<String, String> parameter = new HashMap<String, String>();
        parameter.put("accountId", accountId);//账户ID
        parameter.put("socialType", socialType);//保险类型
        parameter.put("socialPay", "");//交费类型，此处为空
        parameter.put("index", String.valueOf((curIndex / 30) + 1));//页码
        parameter.put("pageSize", "30");// 每页显示的个数
        // The code 2905 must match the case in onPostHandle, or the response is never parsed.
        httpManger.sendEncryptedRequest(2905, parameter);
    }

    @Override
    protected void onPostHandle(int requestCode, Object responseBody, boolean doNext,
                                int resultCode, String resultMessage) {
        super.onPostHandle(requestCode, responseBody, doNext, resultCode,
                resultMessage);
        // Dismissed on every response, success or failure, pairing with the show in
        // sendQuerySocialShow.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (doNext) {
            switch (requestCode) {
                case 2905:
                    loadData(responseBody);
                    break;
                default:
                    break;
            }
        } else {
            // On failure, the footer comes back once at least one page has loaded, so the user can
            // tap it to retry. The footer count check stops it being added twice.
            if (requestCode == 2905 && curIndex > 0 && listSocialRecord.getFooterViewsCount() == 0) {
                listSocialRecord.addFooterView(moreView);
            }
            // An empty message produces no toast.
            if (!"".equals(resultMessage)) {
                Toast.makeText(this, resultMessage, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Appends each element of the response's socialLsit array to listDetail, so earlier pages stay
     * in front of the new rows.
     */
    private void loadData(Object responseBody) {
        JSONArray array = ((JSONObject) responseBody).optJSONArray("socialLsit");
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            SocialDetail detail = new SocialDetail();
            detail.setAccountId(object.optString("accountId"));// 账户ID
            detail.setUsername(object.optString("username"));// 交费人
            detail.setIdentifier(object.optString("identifier"));// 身份证号
            detail.setProjectname(object.optString("projectname"));//险种类型
            detail.setBok(object.optString("bok"));//账面余额
            detail.setComment(object.optString("comment"));//摘要
            listDetail.add(detail);
        }

        // This tests the running total, not this page. An empty later page keeps the earlier rows
        // on screen, while an empty first page shows the no-data view.
        if(listDetail.size()!=0){
            relateNothing.setVisibility(View.GONE);
            listSocialRecord.setVisibility(View.VISIBLE);

            // A full page of 30 may have more behind it, so the footer invites another tap. Fewer
            // than 30 marks the last page, and the all-loaded text disables the footer. If the
            // total is exactly 60, a third request runs and returns nothing.
            if(array.length()>=30){
                listSocialRecord.addFooterView(moreView);
                footerHintText.setText(getResources().getString(R.string.xlistview_footer_hint_normal));
            }else {
                listSocialRecord.addFooterView(moreView);
                footerHintText.setText(getResources().getString(R.string.more_load_all));
            }

            adapter = new SocialPeriodAdapter(LandEndowmentActivity.this,listDetail,socialType);
            listSocialRecord.setAdapter(adapter);
            // Runs before curIndex is updated, so the list jumps to the first new row. After a
            // second page, the old curIndex of 30 selects row 30, and curIndex then becomes 60.
            listSocialRecord.setSelection(curIndex);
            curIndex = listDetail.size();
        }else {
            relateNothing.setVisibility(View.VISIBLE);
            listSocialRecord.setVisibility(View.GONE);
        }

    }
}
