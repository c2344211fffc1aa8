/*
 * Loads one account's residents' medical insurance records from the server 30 at a time. A
 * two-sided switch picks socialPay "0" or "1", and the three column headers change to match.
 * onCreate reads socialType and accountId from the intent and requests page 1 of kind "0". changed
 * resets the list and paging and re-requests. Taps on the footer fetch the next page. onPostHandle
 * routes successful responses to loadData, which appends the rows, rebuilds the adapter and sets
 * the footer text. listDetail, curIndex, socialPay and the footer text are shared by all these
 * paths.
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
import com.ixlavik.intelligenceportal.view.myswitch.NewMySwitch;
import com.ixlavik.intelligenceportal.view.myswitch.SwitchChangeListener;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description :居民医疗保险
 */
public class ResidentsMedicalDetailActivity extends BaseActivity implements View.OnClickListener,SwitchChangeListener{

    /** 账户id*/
    private String accountId;

    /** 缴纳年度、报销时间*/
    private String socialPay;

    /** 保险类型*/
    private String socialType;

    /**
     * Built with this activity and the inherited mHandler; responses for code 2905 are handled in
     * onPostHandle.
     */
    private HttpRequestManager httpManger;
    /** 封装数据的list*/
    private List<SocialDetail> listDetail;
    /** 按钮左*/
    private RelativeLayout btn_left;
    /** 标题*/
    private TextView text_title;

    /** 自定义 switch*/
    private NewMySwitch myswitch;
    /** 缴费记录 ListView*/
    private ListView listSocialRecord;
    /**
     * Recreated over all of listDetail after each successful page.
     */
    private SocialPeriodAdapter adapter;
    /** 当前页的位置*/
    private int curIndex;
    /** Footer*/
    private View moreView;
    /**
     * Its text also acts as paging state: the all-loaded string makes onClick ignore taps.
     */
    private TextView footerHintText;



    /** 缴费标题栏左 中 右*/
    private TextView textLeft,textMiddle,textRight;

    /** 没有关联数据*/
    private RelativeLayout relateNothing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_social_residentsmedicaldetail);
        Intent intent = getIntent();
        socialType = intent.getStringExtra("socialType");
        accountId = intent.getStringExtra("accountId");
        httpManger = new HttpRequestManager(this, mHandler, this);
        listDetail = new ArrayList<SocialDetail>();
        curIndex = 0;
        // Starts at "0", the off side of the switch, matching the first header labels.
        socialPay = "0";
        initRes();
        sendQuerySocialShow();
    }

    private void initRes() {
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        text_title = (TextView) findViewById(R.id.text_title);
        myswitch = (NewMySwitch) findViewById(R.id.myswitch);
        listSocialRecord = (ListView) findViewById(R.id.listSocialRecord);
        textLeft = (TextView) findViewById(R.id.textLeft);
        textMiddle = (TextView) findViewById(R.id.textMiddle);
        textRight = (TextView) findViewById(R.id.textRight);
        relateNothing = (RelativeLayout) findViewById(R.id.relateNothing);

        // The title is looked up in SocialItemCode by the intent's type code; an unknown code
        // gives null.
        text_title.setText(SocialItemCode.getMap().get(socialType));
        myswitch.setListener(this);
        btn_left.setOnClickListener(this);
        // Inflated once and reused; it is added and removed as pages load and the switch changes.
        moreView = this.getLayoutInflater().inflate(R.layout.xlistview_footer, null);
        footerHintText = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
        footerHintText.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.mecolor));
        footerHintText.setOnClickListener(this);
    }

    @Override
    public void changed(View id) {
        switch (id.getId()) {
            case R.id.myswitch_off_button:
                textLeft.setText("缴纳年度");
                textMiddle.setText("个人应缴");
                textRight.setText("财政补贴");
                socialPay = "0";
                curIndex = 0;
                listDetail.clear();
                // Removed here because each response path adds the footer back.
                listSocialRecord.removeFooterView(moreView);
                sendQuerySocialShow();
                break;
            case R.id.myswitch_on_button:
                textLeft.setText("报销时间");
                textMiddle.setText("报销金额");
                textRight.setText("累计报销金额");
                socialPay = "1";
                curIndex = 0;
                listDetail.clear();
                listSocialRecord.removeFooterView(moreView);
                sendQuerySocialShow();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xlistview_footer_hint_textview:
                // When the footer shows the all-loaded text, taps are ignored. Otherwise the
                // footer is removed before requesting, since the response re-adds it.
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
     * Page number is curIndex / 30 + 1: page 1 after a reset, page 2 once 30 rows are held. The 30
     * must match pageSize and the full-page check in loadData.
     */
    private void sendQuerySocialShow() {
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        Map<String, String> parameter = new HashMap<String, String>();
        parameter.put("accountId", accountId);//账户ID
        parameter.put("socialType", socialType);//保险类型
        parameter.put("socialPay", socialPay);//交费类型 0：缴纳年度 1：报销时间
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
        // Dismissed for every response, pairing with the show before the request.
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
            // On failure, the footer returns for a retry only when rows are held and no footer is
            // attached. A failure right after a switch leaves it off.
            if (requestCode == 2905 && listDetail.size() != 0 && listSocialRecord.getFooterViewsCount() == 0) {
                listSocialRecord.addFooterView(moreView);
            }
            if (!"".equals(resultMessage)) {
                Toast.makeText(this, resultMessage, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Appends each element of socialLsit to listDetail. period, pay and pay2 fill the three
     * columns for whichever kind socialPay requested.
     */
    private void loadData(Object responseBody) {
        JSONArray array = ((JSONObject) responseBody).optJSONArray("socialLsit");
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            SocialDetail detail = new SocialDetail();
            detail.setAccountId(object.optString("accountId"));// 账户ID
            detail.setUsername(object.optString("username"));// 交费人
            detail.setIdentifier(object.optString("identifier"));// 身份证号
            detail.setPeriod(object.optString("period"));//缴纳年度或报销时间
            detail.setPay(object.optString("pay"));//个人应缴或报销金额
            detail.setPay2(object.optString("pay2"));//财政补贴或累计报销金额
            listDetail.add(detail);
        }

        // The running total decides the view: an empty first page shows the no-data layout, while
        // an empty later page keeps the earlier rows.
        if(listDetail.size()!=0){
            relateNothing.setVisibility(View.GONE);
            listSocialRecord.setVisibility(View.VISIBLE);

            // A full page of 30 keeps the load-more hint. Fewer than 30 set the all-loaded text,
            // which stops paging. With exactly 30 rows in total, a second request runs and returns
            // nothing.
            if(array.length()>=30){
                listSocialRecord.addFooterView(moreView);
                footerHintText.setText(getResources().getString(R.string.xlistview_footer_hint_normal));
            }else {
                listSocialRecord.addFooterView(moreView);
                footerHintText.setText(getResources().getString(R.string.more_load_all));
            }

            adapter = new SocialPeriodAdapter(ResidentsMedicalDetailActivity.this,listDetail,socialType);
            listSocialRecord.setAdapter(adapter);
            // Selects the first new row using the old count, for example 30 after page 2. curIndex
            // then becomes the new total, 60.
            listSocialRecord.setSelection(curIndex);
            curIndex = listDetail.size();
        }else {
            relateNothing.setVisibility(View.VISIBLE);
            listSocialRecord.setVisibility(View.GONE);
        }

    }
}
