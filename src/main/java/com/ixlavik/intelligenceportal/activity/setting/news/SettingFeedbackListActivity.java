/*
 * Lists the current user's feedback entries page by page and opens a tapped entry in
 * SettingFeedbackDetailActivity. Each onResume clears the list and asks for the first page with an
 * empty createTime. Tapping the footer row asks for the next page, keyed by the createTime of the
 * last loaded entry. Replies arrive in onPostHandle as request type 2048, which fills the shared
 * feedbackList, creates or refreshes the adapter, shows the footer only for a full page from the
 * network, and switches between the list and an empty-state tip. A failed load on an empty list
 * makes that tip tappable to retry.
 */
package com.ixlavik.intelligenceportal.activity.setting.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.setting.SettingFeedbackActivity;
import com.ixlavik.intelligenceportal.model.BaseParseResponse1;
import com.ixlavik.intelligenceportal.model.setting.FeedbackEntity;
import com.ixlavik.intelligenceportal.model.setting.FeedbackList;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.setting.adapter.FeedbackAdapter;
import com.ixlavik.intelligenceportal.utils.ClickGuard;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/****
 * 意见反馈-列表页面
 * 
 * 
 */
public class SettingFeedbackListActivity extends BaseActivity implements OnClickListener {

    private Button btn_add_feedback;

    private RelativeLayout btn_left, no_tip;

    private TextView titleName, text_tip;

    private FeedbackAdapter feedbackAdapter;

    /**
     * Page size, sent as currRecNum and used as the threshold for offering another page: a network
     * reply of 10 or more entries shows the footer.
     */
    private final static int MAX_NUMBER = 10;

    private ListView list_feedback;
    /**
     * True only after a failed load left the list empty; the no_tip click handler retries only
     * then, so the tip does nothing when the list is simply empty.
     */
    private boolean isClick;
    /**
     * The adapter is built over this same list object, so clearing or adding to it and then
     * calling notifyDataSetChanged is what updates the screen.
     */
    List<FeedbackEntity> feedbackList;
    private HttpRequestManager http;
    private TextView bt;
    /**
     * Footer row holding a hint text; it sits after the data rows, so its list position equals
     * feedbackList.size().
     */
    private View moreView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_feedback_list);
        isClick = false;
        initView();
        setListener();
        feedbackList = new ArrayList<FeedbackEntity>();
        moreView = getLayoutInflater().inflate(R.layout.xlistview_footer, null);
        bt = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
        bt.setVisibility(View.GONE);
        // feedbackAdapter is still null here, so no real adapter is set yet; it is created on the
        // first successful reply.
        list_feedback.setAdapter(feedbackAdapter);
        http = new HttpRequestManager(SettingFeedbackListActivity.this, mHandler);
        list_feedback.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Map<String, String> params = new HashMap<String, String>();
                if (feedbackList != null && feedbackList.size() > 0) {
                    // 点击的是列表底部的"加载更多"
                    if (position == feedbackList.size()) {
                        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
                            mPopupDialog.show();
                        }
                        // With 10 entries loaded the footer is at position 10, so get(position -
                        // 1) reads entry 9, the last one, whose createTime keys the next page.
                        sendFeedBackList(feedbackList.get(position - 1).getCreateTime(), false);
                    } else {
                        FeedbackEntity feedback = feedbackList.get(position);
                        Intent intent = new Intent(SettingFeedbackListActivity.this,
                                SettingFeedbackDetailActivity.class);
                        intent.putExtra("title", feedback.getUserSuggest());
                        intent.putExtra("time", feedback.getCreateTime());
                        String content = feedback.getReplyContent();
                        // An empty or null reply is replaced by a placeholder text, so the detail
                        // screen never shows a blank content area.
                        intent.putExtra("content", TextUtils.isEmpty(content) ? "暂无回复" : content);
                        startActivity(intent);
                    }

                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        // Clearing here makes a return from the detail or add screens reload from the first page
        // instead of appending to stale entries.
        feedbackList.clear();
        if (feedbackAdapter != null && list_feedback != null) {
            list_feedback.setAdapter(feedbackAdapter);
        }
        // An empty createTime asks for the first page, and true selects the sendRequest path in
        // sendFeedBackList.
        sendFeedBackList("", true);
    }

    /***
     * 初始化页面
     */
    private void initView() {
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        titleName = (TextView) findViewById(R.id.text_title);
        btn_add_feedback = (Button) findViewById(R.id.btn_add_feedback);
        no_tip = (RelativeLayout) findViewById(R.id.no_tip);
        list_feedback = (ListView) findViewById(R.id.list_feedback);
        text_tip = (TextView) findViewById(R.id.text_tip);
        titleName.setText(R.string.setting_fb_title);
        titleName.setTextColor(getResources().getColor(R.color.color_first_title));
    }

    @Override
    protected void onPostHandle(int resultType, Object result, boolean isSucced, int statusCode) {
        super.onPostHandle(resultType, result, isSucced, statusCode);
        // The progress dialog is dismissed on every reply, success or failure, before the result
        // is examined.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (isSucced) {
            switch (resultType) {
                case 2048:
                    FeedbackList feedbackresonse = (FeedbackList) result;
                    List<FeedbackEntity> rlist = feedbackresonse.getUserSuggestList();
                    // Replies marked as cache or network data replace the loaded entries; a reply
                    // with any other cache type keeps them and appends the new ones.
                    if(feedbackresonse.getCacheDataType()==BaseParseResponse1.DATA_FROM_CACHE ||feedbackresonse.getCacheDataType()==BaseParseResponse1.DATA_FROM_NET){
                        feedbackList.clear();
                    }
                   
                    if (rlist.size() > 0) {
                        feedbackList.addAll(rlist);
                        if (feedbackAdapter == null) {
                            // On first use the footer is added before setAdapter, the order that
                            // older ListView versions require for footers.
                            list_feedback.addFooterView(moreView);
                            feedbackAdapter = new FeedbackAdapter(this, feedbackList);
                            list_feedback.setAdapter(feedbackAdapter);
                        }
                        else {
                            feedbackAdapter.notifyDataSetChanged();
                        }
                        // The footer is removed first and re-added only when needed, so it is
                        // never attached twice. For example, 10 entries from the network show it,
                        // while 7 entries or any cached reply hide it.
                        list_feedback.removeFooterView(moreView);
                        if (rlist.size() >= MAX_NUMBER && feedbackresonse.getCacheDataType() !=BaseParseResponse1.DATA_FROM_CACHE) {
                            bt.setVisibility(View.VISIBLE);
                            list_feedback.addFooterView(moreView);
                        }
                        else {
                            bt.setVisibility(View.GONE);
                        }
                    }
                    else {
                        if (feedbackAdapter == null) {
                            list_feedback.addFooterView(moreView);
                            feedbackAdapter = new FeedbackAdapter(this, feedbackList);
                            list_feedback.setAdapter(feedbackAdapter);
                        }
                        else {
                            feedbackAdapter.notifyDataSetChanged();
                        }
                        bt.setVisibility(View.GONE);
                        list_feedback.removeFooterView(moreView);
                    }
                    // feedbackList, not rlist, decides the empty state, so an empty later page
                    // leaves the entries already loaded on screen.
                    if (feedbackList!=null &&feedbackList.size()!=0) {
                        no_tip.setVisibility(View.GONE);
                        list_feedback.setVisibility(View.VISIBLE);
                    }
                    else {
                        // A successful load with no entries shows the non-clickable no-data text
                        // and turns retry off.
                        isClick = false;
                        text_tip.setText(getResources().getString(R.string.nodata_noclick));
                        no_tip.setVisibility(View.VISIBLE);
                        list_feedback.setVisibility(View.GONE);
                    }
                    break;

                default:
                    break;
            }
        }
        else {
            switch (resultType) {
                case 2048:
                    // A failure keeps whatever is already shown; only an empty list switches to
                    // the tappable retry tip.
                    if (feedbackList.size() == 0) {
                        isClick = true;
                        text_tip.setText(getResources().getString(R.string.nodata_click));
                        no_tip.setVisibility(View.VISIBLE);
                        list_feedback.setVisibility(View.GONE);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 设置监听
     * 
     */
    private void setListener() {
        btn_left.setOnClickListener(this);
        btn_add_feedback.setOnClickListener(this);
        no_tip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are handled only when ClickGuard.isFastClick() returns false.
        if (!ClickGuard.isFastClick()) {
            switch (v.getId()) {
                case R.id.btn_left:
                    finish();
                    break;

                case R.id.no_tip:
                    if (isClick) {
                        sendFeedBackList("", true);
                    }
                    break;
                case R.id.btn_add_feedback:
                    Intent it = new Intent(SettingFeedbackListActivity.this, SettingFeedbackActivity.class);
                    startActivity(it);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds one page request from the current user's userId, currRecNum set to MAX_NUMBER, and
     * createTime as the paging key (empty for the first page). fromCache true goes through
     * sendRequest with a third argument of true, and false goes through sendEncryptedRequest. Both
     * use type 2048, so onPostHandle handles them the same way.
     */
    final void sendFeedBackList(String createTime, boolean fromCache) {
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", IpApplication.getInstance().getCurrentUserId());
        params.put("currRecNum", MAX_NUMBER + "");
        params.put("createTime", createTime);
        if (fromCache) {
            http.sendRequest(2048, params, true);
        }
        else {
            http.sendEncryptedRequest(2048, params);
        }
    }

}
