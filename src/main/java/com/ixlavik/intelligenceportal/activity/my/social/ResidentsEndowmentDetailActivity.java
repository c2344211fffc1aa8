/*
 * Loads one account's residents' pension records from the server 30 at a time. A two-sided switch
 * chooses between two record kinds, sent as socialPay "0" or "1". onCreate reads socialType and
 * accountId from the intent and requests page 1 of kind "0". changed relabels the column headers
 * and restarts paging for the chosen kind. Tapping the footer requests the next page. onPostHandle
 * passes each successful response to loadData, which appends the rows, rebuilds the adapter and
 * sets the footer to load-more or all-loaded. listDetail, curIndex, socialPay and the footer text
 * are the shared state that every path reads and resets.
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

/**居民养老保险*/
public class ResidentsEndowmentDetailActivity extends BaseActivity implements View.OnClickListener,SwitchChangeListener{

    /** 账户id*/
    private String accountId;

    /** 缴纳年度、领取月份*/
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
     * Recreated over the whole of listDetail after every successful page.
     */
    private SocialPeriodAdapter adapter;
    /** 当前页的位置*/
    private int curIndex;
    /** Footer*/
    private View moreView;
    /**
     * Its text also acts as paging state: the all-loaded string makes onClick ignore further taps.
     */
    private TextView footerHintText;



    /** 缴费标题栏左 右*/
    private TextView textLeft,textRight;

    /** 没有关联数据*/
    private RelativeLayout relateNothing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_social_residentsendowmentdetail);
        Intent intent = getIntent();
        socialType = intent.getStringExtra("socialType");
        accountId = intent.getStringExtra("accountId");
        httpManger = new HttpRequestManager(this, mHandler, this);
        listDetail = new ArrayList<SocialDetail>();
        curIndex = 0;
        // Starts at "0", matching the off side of the switch in changed, so the first list shows
        // the first kind of record.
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
        textRight = (TextView) findViewById(R.id.textRight);
        relateNothing = (RelativeLayout) findViewById(R.id.relateNothing);

        // The title is the name that SocialItemCode maps from the type code in the intent; an
        // unknown code gives null.
        text_title.setText(SocialItemCode.getMap().get(socialType));

        // Switch taps arrive in changed, and each side triggers a reload from page 1.
        myswitch.setListener(this);
        btn_left.setOnClickListener(this);
        // Inflated once and reused; it is added to and removed from the list as pages and switches
        // come and go.
        moreView = this.getLayoutInflater().inflate(R.layout.xlistview_footer, null);
        footerHintText = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
        footerHintText.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.mecolor));
        footerHintText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xlistview_footer_hint_textview:
                // Once the all-loaded text shows, taps do nothing, so no request goes past the
                // last page. Removing the footer first lets the response add it back.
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

    @Override
    public void changed(View id) {
        switch (id.getId()) {
            case R.id.myswitch_off_button:
                textLeft.setText("缴纳年度");
                textRight.setText("个人合计应缴");
                socialPay = "0";
                curIndex = 0;
                listDetail.clear();
                // Taken off here because every response path adds the footer back.
                listSocialRecord.removeFooterView(moreView);
                sendQuerySocialShow();
                break;
            case R.id.myswitch_on_button:
                textLeft.setText("领取月份");
                textRight.setText("领取信息");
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

    /**
     * The page number is curIndex / 30 + 1: page 1 after a reset, page 2 once 30 rows are held.
     * The 30 must stay equal to pageSize and to the full-page check in loadData.
     */
    private void sendQuerySocialShow() {
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        Map<String, String> parameter = new HashMap<String, String>();
        parameter.put("accountId", accountId);//账户ID
        parameter.put("socialType", socialType);//保险类型
        parameter.put("socialPay", socialPay);//交费类型 0：缴纳年度 1：领取月份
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
        // Dismissed for every response, pairing with the show in sendQuerySocialShow.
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
            // On failure, the footer is restored so the load can be retried, but only when rows
            // are held and no footer is attached. After a switch has cleared the list, the footer
            // stays off.
            if (requestCode == 2905 && !listDetail.isEmpty()
                    && listSocialRecord.getFooterViewsCount() == 0) {
                listSocialRecord.addFooterView(moreView);
            }
            if (!"".equals(resultMessage)) {
                Toast.makeText(this, resultMessage, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Appends each element of socialLsit to listDetail; period and pay hold whichever kind
     * socialPay asked for.
     */
    private void loadData(Object responseBody) {
        JSONArray array = ((JSONObject) responseBody).optJSONArray("socialLsit");
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            SocialDetail detail = new SocialDetail();
            detail.setAccountId(object.optString("accountId"));// 账户ID
            detail.setUsername(object.optString("username"));// 交费人
            detail.setIdentifier(object.optString("identifier"));// 身份证号
            detail.setPeriod(object.optString("period"));//缴纳年度或领取月份
            detail.setPay(object.optString("pay"));//个人合计应缴或领取信息

            listDetail.add(detail);
        }
        // The running total decides: an empty first page shows the no-data view, while an empty
        // later page keeps the earlier rows.
        if(listDetail.size()!=0){
            relateNothing.setVisibility(View.GONE);
            listSocialRecord.setVisibility(View.VISIBLE);

            // 30 rows, a full page, keep the load-more hint. Fewer than 30 show the all-loaded
            // text, which stops paging. A total that is an exact multiple of 30 costs one extra,
            // empty request.
            if(array.length()>=30){
                listSocialRecord.addFooterView(moreView);
                footerHintText.setText(getResources().getString(R.string.xlistview_footer_hint_normal));
            }else {
                listSocialRecord.addFooterView(moreView);
                footerHintText.setText(getResources().getString(R.string.more_load_all));
            }

            adapter = new SocialPeriodAdapter(ResidentsEndowmentDetailActivity.this,listDetail,socialType);
            listSocialRecord.setAdapter(adapter);
            // Selects the first new row using the old count, for example row 30 after page 2.
            // curIndex then becomes the new total of 60.
            listSocialRecord.setSelection(curIndex);
            curIndex = listDetail.size();
        }else {
            relateNothing.setVisibility(View.VISIBLE);
            listSocialRecord.setVisibility(View.GONE);
        }

    }
}
