/*
 * Shows one patient's details and three tabs of that patient's bookings: pending visits
 * (selectType 0), past records (1) and automatic bookings (2). The patient comes in through the
 * "member" intent extra, or later from the add-member and account-check screens. Tab clicks, the
 * footer and onResume send request 2813 (paged, 30 rows per page) or 2955. onPostHandle then
 * routes each result to loadData or loadAutoData. The fields selectType, isNewLoad, curIndex and
 * listYuYue are shared between the request and result steps. A request may be sent only once
 * memberEntity is set, because every request reads its account.
 */
package com.ixlavik.intelligenceportal.activity.city.newreservation;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.activity.city.newreservation.adapter.ReservationAutoAdapter;
import com.ixlavik.intelligenceportal.activity.city.newreservation.adapter.ReservationRecordAdapter;
import com.ixlavik.intelligenceportal.activity.city.newreservation.tipdialog.TipPopuWindow;
import com.ixlavik.intelligenceportal.model.city.reservation.ReservationAutoItem;
import com.ixlavik.intelligenceportal.model.city.reservation.ReservationAutoList;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationMemberEntity;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationMemberList;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationYuYue;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationYuYueList;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is the click listener for the back button, the panels, the tabs and the footer
 * text, and the row listener for the list, so both callbacks switch on view ids.
 */
public class ReservationMyActivity extends BaseActivity implements
        OnClickListener, OnItemClickListener {


    /**
     * 返回按钮
     */
    private RelativeLayout btnLeft;   /**标题*/
    private TextView textTitle;   /**内容面板*/
    private RelativeLayout linearSomething;     /**姓名*/
    private TextView textname;  /**默认*/
    private TextView textMoren; /**身份证号*/
    private TextView textuser;  /**手机号*/
    private TextView textmoblie;        /**无内容面板*/
    private RelativeLayout relateNothing;       /**待就诊*/
    private RelativeLayout relate_waitTreat;    /**待就诊文字*/
    private TextView textwaitTreat;     /**待就诊横线*/
    private ImageView img_waitTreat_line;       /**复诊记录*/
    private RelativeLayout relate_record;       /**复诊记录文字*/
    private TextView textRecord;        /**复诊记录横线*/
    private ImageView img_record_line;      /**自动预约面板*/
    private RelativeLayout relate_autoTreat;    /**自动预约文字*/
    private TextView textautoTreat;     /**自动预约横线*/
    private ImageView img_autoTreat_line;   /**列表listview*/
    private ListView listView;  /**复诊数据适配器*/
    private ReservationRecordAdapter recordAdapter;     /**自动预约适配器*/
    private ReservationAutoAdapter autoAdapter;     /**小红点*/
    private ImageView imgDot;   /**无数据面板*/
    private RelativeLayout linearNothing;       /**提示框文字*/
    private TextView textTip;       /**更多布局*/
    private View moreView;      /**更多按钮*/
    private TextView bt;        /**是否从第一页重新加载*/
    private boolean isNewLoad;  /**复诊数据实体*/
    private List<ReservationYuYue> listYuYue;   /**自动预约数据实体*/
    private List<ReservationAutoItem> listAuto; /**复诊数据索引*/
    /**
     * After each page has been shown, this holds the number of rows loaded. The requested page is
     * curIndex / 30 + 1, and every fresh load resets it to 0.
     */
    private int curIndex;       /**0:待就诊  1:复诊记录  2:自动预约*/
    private int selectType;     /**系统资源文件*/
    private Resources rs;       /**网络请求*/
    private HttpRequestManager http;  /**传递的就诊人实体*/
    ReservationMemberEntity memberEntity; /**跳转标签*/
    public static final String MemberEntity = "MemberEntity";
    /**
     * Intent extra key and value passed to ReservationAddMemberActivity when the empty-patient
     * panel is tapped.
     */
    public static final String Manage_Mem_Oper = "Manage_Mem_Oper";
    public static final String Manage_Mem_Oper_ReservationMy = "Manage_Mem_Oper_ReservationMy";

    /**提示弹框*/
    PopupWindow window;
    /**
     * Shared by every showTip popup. It dismisses whichever popup showTip created last, so window
     * must already be assigned when it fires.
     */
    OnClickListener okClickListent=new OnClickListener() {
        @Override
        public void onClick(View v) {
            window.dismiss();
        }
    };

    /**账号不正确提示弹框*/
    PopupWindow popAccoutConfirm;
    /**
     *
     * @discription 创建activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reservation_my);
        rs = getResources();
        // Starts on the pending-visits tab with a fresh first-page load. No request is sent here,
        // because onResume runs after onCreate and sends the first one.
        selectType = 0;
        isNewLoad = true;
        listYuYue = new ArrayList<ReservationYuYue>();
        listAuto = new ArrayList<ReservationAutoItem>();

        // Results of requests sent through this manager come back to onPostHandle, keyed by
        // request number.
        http = new HttpRequestManager(this, mHandler,this);
        // May be null. In that case initRes leaves the panels as the layout has them, and the tabs
        // show a prompt instead of sending requests.
        memberEntity = (ReservationMemberEntity) getIntent().getSerializableExtra("member");

        // Must run after memberEntity is read, because initRes decides on that value whether to
        // fill the patient panel.
        initRes();
    }


    /**
     *
     * @discription 初始化页面资源
     */
    private void initRes() {
        btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
        textTitle = (TextView) findViewById(R.id.text_title);
        linearSomething = (RelativeLayout) findViewById(R.id.linearSomething);
        textname = (TextView) findViewById(R.id.textname);
        textMoren = (TextView) findViewById(R.id.textMoren);
        textuser = (TextView) findViewById(R.id.textuser);
        textmoblie = (TextView) findViewById(R.id.textmoblie);
        relateNothing = (RelativeLayout) findViewById(R.id.relateNothing);
        relate_waitTreat = (RelativeLayout) findViewById(R.id.relate_waitTreat);
        textwaitTreat = (TextView) findViewById(R.id.textwaitTreat);
        img_waitTreat_line = (ImageView) findViewById(R.id.img_waitTreat_line);
        relate_record = (RelativeLayout) findViewById(R.id.relate_record);
        textRecord = (TextView) findViewById(R.id.textRecord);
        img_record_line = (ImageView) findViewById(R.id.img_record_line);
        listView = (ListView) findViewById(R.id.listView);
        relate_autoTreat = (RelativeLayout) findViewById(R.id.relate_autoTreat);
        textautoTreat = (TextView) findViewById(R.id.textautoTreat);
        img_autoTreat_line = (ImageView) findViewById(R.id.img_autoTreat_line);
        imgDot = (ImageView) findViewById(R.id.imgDot);
        linearNothing = (RelativeLayout) findViewById(R.id.linearNothing);
        textTip = (TextView) findViewById(R.id.textTip);
        textTitle.setText("就诊信息");
        btnLeft.setOnClickListener(this);
        linearSomething.setOnClickListener(this);
        relateNothing.setOnClickListener(this);
        relate_waitTreat.setOnClickListener(this);
        relate_record.setOnClickListener(this);
        relate_autoTreat.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // The footer is inflated once and reused. It is added under the list when a full page
        // arrives and removed before every request, so it is never attached twice.
        moreView = getLayoutInflater().inflate(R.layout.xlistview_footer, null);
        bt = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
        bt.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.mecolor));
        // Tapping the footer text loads the next page through the xlistview_footer_hint_textview
        // case in onClick.
        bt.setOnClickListener(this);
        curIndex = 0;
        // With a patient, the details panel replaces the add-patient panel and is filled in.
        // Without one, nothing is changed here.
        if(memberEntity != null){
            linearSomething.setVisibility(View.VISIBLE);
            relateNothing.setVisibility(View.GONE);
            loadMemberInfo(memberEntity);
        }
    }

    /**
     *
     * @discription 页面点击事件
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            // Opens the add-patient screen with request code 1. An OK result reloads the bound
            // patient list (2811), which picks the patient to show.
            case R.id.relateNothing:
                Intent intent = new Intent(ReservationMyActivity.this, ReservationAddMemberActivity.class);
                intent.putExtra(ReservationMyActivity.Manage_Mem_Oper,
                        ReservationMyActivity.Manage_Mem_Oper_ReservationMy);
                startActivityForResult(intent, 1);
                break;
            // Each tab click resets paging the same way: it removes the footer, marks a fresh
            // load, sets the page index to 0, highlights its own label and underline, and then
            // requests data.
            case R.id.relate_waitTreat:
                if(memberEntity != null){
                    listView.removeFooterView(moreView);
                    isNewLoad = true;
                    selectType = 0;
                    curIndex = 0;
                    textwaitTreat.setTextColor(rs.getColor(R.color.reservation_lightblue));
                    textRecord.setTextColor(rs.getColor(com.ixlavik.zxing.client.android.R.color.color_6));
                    textautoTreat.setTextColor(rs.getColor(com.ixlavik.zxing.client.android.R.color.color_6));
                    img_waitTreat_line.setVisibility(View.VISIBLE);
                    img_record_line.setVisibility(View.GONE);
                    img_autoTreat_line.setVisibility(View.GONE);
                    // The pending tab and the record tab share request 2813. They differ only in
                    // the state value chosen from selectType.
                    sendCallReservationForYuYueRecord();
                }else{
                    showTip("请先添加就诊者");
                }
                break;
            case R.id.relate_autoTreat:
                if(memberEntity != null){
                        listView.removeFooterView(moreView);
                        isNewLoad = true;
                        selectType = 2;
                        curIndex = 0;
                        textwaitTreat.setTextColor(rs.getColor(com.ixlavik.zxing.client.android.R.color.color_6));
                        textRecord.setTextColor(rs.getColor(com.ixlavik.zxing.client.android.R.color.color_6));
                        textautoTreat.setTextColor(rs.getColor(R.color.reservation_lightblue));
                        img_waitTreat_line.setVisibility(View.GONE);
                        img_record_line.setVisibility(View.GONE);
                        img_autoTreat_line.setVisibility(View.VISIBLE);
                        // The automatic-booking tab uses request 2955, which has no paging, so
                        // isNewLoad and curIndex do not affect its result.
                        sendQueryAutoList();
                    }else{
                        showTip("请先添加就诊者");
                    }

                break;
            case R.id.relate_record:
                if(memberEntity != null){
                    listView.removeFooterView(moreView);
                    isNewLoad = true;
                    selectType = 1;
                    curIndex = 0;
                    textwaitTreat.setTextColor(rs.getColor(com.ixlavik.zxing.client.android.R.color.color_6));
                    textRecord.setTextColor(rs.getColor(R.color.reservation_lightblue));
                    textautoTreat.setTextColor(rs.getColor(com.ixlavik.zxing.client.android.R.color.color_6));
                    img_waitTreat_line.setVisibility(View.GONE);
                    img_record_line.setVisibility(View.VISIBLE);
                    img_autoTreat_line.setVisibility(View.GONE);
                    sendCallReservationForYuYueRecord();
                }else{
                    showTip("请先添加就诊者");
                }
                break;
            case R.id.xlistview_footer_hint_textview:
                // Marking this as not a fresh load makes loadData append the next page instead of
                // clearing the list. The footer is removed first and comes back only if another
                // full page arrives.
                isNewLoad = false;
                listView.removeFooterView(moreView);
                sendCallReservationForYuYueRecord();
                break;
            default:
                break;
        }
    }

    /**
     *
     * @discription 查询已绑定的就诊人列表
     */
    private void sendQueryAllReservationBind() {
        // The loading dialog is shown only if it is not already visible. onPostHandle dismisses it
        // after any response.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        Map<String,String> map = new HashMap<String,String>();
        // The map is sent empty. The result is handled in case 2811 of onPostHandle.
        http.sendEncryptedRequest(2811, map);
    }

    /**
     *
     * @discription 页面展示时
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen is shown, including right after onCreate and after returning
        // from a detail screen. Tabs 0 and 1 restart from page 1, and tab 2 refetches its whole
        // list.
        if(memberEntity != null){
            if(2 == selectType){
                sendQueryAutoList();
            }else{
                listView.removeFooterView(moreView);
                isNewLoad = true;
                curIndex = 0;
                sendCallReservationForYuYueRecord();
            }
        }

    }

    /**
     *
     * @discription 发送历史预约记录
     */
    private void sendCallReservationForYuYueRecord() {
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }

        Map<String,String> map = new HashMap<String,String>();
        // Reads the patient's account and password, so memberEntity must not be null when this
        // method is called.
        map.put("checkId", memberEntity.getYuyueAccount());
        map.put("password", memberEntity.getPassword());
        // 状态
        map.put("state", selectType == 0 ? "2" : "");
        map.put("startDate", "");
        map.put("endDate", "");
        // The page number comes from the rows already loaded. curIndex 0 gives page 1, 30 gives
        // page 2 and 60 gives page 3. A page of fewer than 30 rows adds no footer, so no later
        // page is asked for.
        map.put("index", String.valueOf(curIndex / 30 + 1));
        map.put("pageSize","30");
        map.put("resPath","0");
        http.sendEncryptedRequest(2813, map);

    }

    /**
     *
     * @discription 处理请求后的结果
     */
    @Override
    protected void onPostHandle(int what, Object result, boolean success, int reCode, String message) {
        super.onPostHandle(what, result, success, reCode);
        if (success) {
            switch (what) {
                // An empty or null patient list shows the add-patient panel. Otherwise the first
                // patient is adopted, shown, and its booking list requested.
                case 2811:
                    ReservationMemberList memberList = (ReservationMemberList) result;
                    List<ReservationMemberEntity> list = memberList.getReservationList();
                    if(null ==list || 0 == list.size()){
                        linearSomething.setVisibility(View.GONE);
                        relateNothing.setVisibility(View.VISIBLE);
                    }else{
                        linearSomething.setVisibility(View.VISIBLE);
                        relateNothing.setVisibility(View.GONE);
                        memberEntity = list.get(0);
                        loadMemberInfo(memberEntity);
                        sendCallReservationForYuYueRecord();
                    }
                    break;
                case 2813:
                    loadData(result);
                    break;
                case 2955:
                    loadAutoData(result);
                    break;
                default:
                    break;
            }
        }else{
            // A failed load-more puts the footer back, so the page can be asked for again.
            if (what == 2813 && !isNewLoad && listView.getFooterViewsCount() == 0) {
                listView.addFooterView(moreView);
            }
            // The message is shown as a toast unless it is the empty string.
            if(!"".equals(message)){
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }

        // Runs after every response, success or failure, so each loading dialog opened by a send
        // method is closed here.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
    }

    /**
     *
     * @discription 处理就诊人信息
     */
    private void loadMemberInfo(ReservationMemberEntity memberEntity) {
        textname.setText(memberEntity.getName());
        // The default label is shown only when Iscurr is "0".
        if("0".equals(memberEntity.getIscurr())){
            textMoren.setVisibility(View.VISIBLE);
        }else{
            textMoren.setVisibility(View.GONE);
        }
        textuser.setText(memberEntity.getIdnumber());
        textmoblie.setText(memberEntity.getPhone());
    }

    /**
     *
     * @discription 预约信息数据加载
     */
    private void loadData(Object result) {
        // A fresh load clears the old rows. A load-more keeps them so the new page is appended.
        if (isNewLoad)
            listYuYue.clear();
        ReservationYuYueList yuyueList = (ReservationYuYueList) result;
        // 2：账号不正确需要重新关联
        if ("2".equals(yuyueList.getReturnFlag())) {
            // 初始化window
            popAccoutConfirm =TipPopuWindow.getInstance().TipTwoPopuWindow(this, "你关联的12320账号不正确，请重新关联", "去关联", "取消", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent checkIntent = new Intent(ReservationMyActivity.this,ReservationCheckAccountActivity.class);
                    checkIntent.putExtra("member", memberEntity);
                    startActivityForResult(checkIntent, 2);
                    popAccoutConfirm.dismiss();
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popAccoutConfirm.dismiss();
                }
            });
            popAccoutConfirm.showAtLocation((View) findViewById(R.id.linear), Gravity.CENTER|Gravity.CENTER,0,0);
            return;
        }
        List<ReservationYuYue> tmp = yuyueList.getReservationYuYueList();
        // The rows of this page are appended to whatever the list already holds, so the empty
        // check below looks at the combined total.
        listYuYue.addAll(tmp);
        // When there are no rows, the list is hidden and a tip chosen by tab is shown. The red dot
        // is updated only on the pending tab.
        if (listYuYue.size() == 0) {
            if (selectType == 0) {
                imgDot.setVisibility(View.GONE);
            }
            listView.setVisibility(View.GONE);
            linearNothing.setVisibility(View.VISIBLE);
            if (selectType == 0) {
                textTip.setText("没有待就诊信息");
            } else {
                textTip.setText("没有历史预约记录");
            }
        } else {
            if (selectType == 0) {
                imgDot.setVisibility(View.VISIBLE);
            }
            listView.setVisibility(View.VISIBLE);
            linearNothing.setVisibility(View.GONE);
            // A full page of 30 means more may exist, so the footer is offered. For example, 30
            // rows add the footer and 12 rows do not.
            if (tmp.size() >= 30)
                listView.addFooterView(moreView);
            // The adapter is rebuilt each time with the whole accumulated list rather than
            // notified of a change.
            recordAdapter = new ReservationRecordAdapter(this, listYuYue, memberEntity, selectType, http);
            listView.setAdapter(recordAdapter);
            setListViewHeight(listView);
            // Scrolls to the first row of the new page, because curIndex still holds the earlier
            // count. A first page of 30 selects 0 and sets curIndex to 30. A second page of 30
            // selects row 30 and sets curIndex to 60.
            listView.setSelection(curIndex);
            curIndex = listYuYue.size();
        }

    }

    /**
     *
     * @discription 自动预约信息数据加载
     */
    private void loadAutoData(Object result) {
        ReservationAutoList autoList = (ReservationAutoList) result;
        // The list is always replaced whole. This tab has no paging or footer.
        listAuto.clear();
        listAuto.addAll(autoList.getDoctorAutoList());
        if (listAuto.size() == 0) {
            listView.setVisibility(View.GONE);
            linearNothing.setVisibility(View.VISIBLE);
            textTip.setText("没有自动预约记录");
        } else {
            listView.setVisibility(View.VISIBLE);
            linearNothing.setVisibility(View.GONE);
            autoAdapter = new ReservationAutoAdapter(this, listAuto);
            listView.setAdapter(autoAdapter);
            setListViewHeight(listView);
        }
    }

    /**
     *
     * @discription 页面跳转回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Takes the patient returned by the finished screen, shows it, and reloads its
                // bookings from page 1.
                case 0:
                    isNewLoad = true;
                    curIndex = 0;
                    listView.removeFooterView(moreView);
                    // Assumes an OK result always carries a "member" extra.
                    memberEntity = (ReservationMemberEntity) data.getSerializableExtra("member");
                    loadMemberInfo(memberEntity);
                    sendCallReservationForYuYueRecord();
                    break;
                case 1:
                    // Comes back from adding a patient. The bound list is fetched again, and case
                    // 2811 adopts its first entry.
                    sendQueryAllReservationBind();
                    break;
                case 2:
                    // Comes back from re-linking the account. The updated patient replaces the old
                    // one before page 1 is requested again.
                    memberEntity = (ReservationMemberEntity) data.getSerializableExtra("member");
                    listView.removeFooterView(moreView);
                    isNewLoad = true;
                    curIndex = 0;
                    sendCallReservationForYuYueRecord();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     *
     * @discription listview监听行点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (parent == moreView) {
            isNewLoad = false;
            listView.removeFooterView(moreView);
            sendCallReservationForYuYueRecord();
        } else {
            switch (parent.getId()) {
                case R.id.listView:
                    // selectType picks which list the row index refers to. The size check skips
                    // the footer row: with 30 rows the footer sits at position 30, and 30 > 30
                    // fails.
                    if(2 == selectType){
                        if (listAuto != null && listAuto.size() > position) {
                            Intent intent = new Intent(this, ReservationAutoDetailActivity.class);
                            intent.putExtra("patient", memberEntity);
                            intent.putExtra("autoyuyue", listAuto.get(position));
                            startActivity(intent);
                        }
                    }else{
                        if (listYuYue != null && listYuYue.size() > position) {
                            Intent intent = new Intent(this, ReservationReservationDetailActivity.class);
                            intent.putExtra("type", ReservationReservationDetailActivity.TYPE_RESERVATIONDETAIL);
                            intent.putExtra("patient", memberEntity);
                            intent.putExtra("yuyue", listYuYue.get(position));
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     *
     * @discription 弹出传入的提示
     */
    private void showTip(String str){
        // Each call builds a new popup and stores it in window, so okClickListent closes the
        // latest one.
        window= TipPopuWindow.getInstance().TipOnePopuWindow(this, str, "确定", okClickListent);
        // The popup is centred over the view with id linear.
        window.showAtLocation((View) findViewById(R.id.linear), Gravity.CENTER|Gravity.CENTER,0,0);
    }

    /**
     *
     * @discription 重设listview高度
     */
    private void setListViewHeight(ListView listView) {
        // When a footer is attached, ListView returns a wrapping adapter, so count includes the
        // footer row.
        ListAdapter listAdapter = listView.getAdapter();
        int count = listAdapter.getCount();
        int totalHeight = 0;
        // The height is computed from a fixed per-row dimension, not by measuring rows. For 5 rows
        // with a 100px dimension and a 2px divider, the result is 500 + 4 × 2 = 508px.
        for (int i = 0; i < count; i++) {
            totalHeight += getResources().getDimensionPixelSize(R.dimen.reservation_my_item_hight);
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int divheight = listView.getDividerHeight();
        // The list is then laid out at full height and does not scroll by itself. Only non-empty
        // lists reach here, so count - 1 is never negative.
        params.height = totalHeight + (divheight * (count - 1));
        listView.setLayoutParams(params);
    }




    /**
     *
     * @discription 查询自动预约列表
     */
    private void sendQueryAutoList() {
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }

        Map<String,String> params = new HashMap<String,String>();
        // Only the account is sent. Unlike 2813, no password or paging values are included.
        params.put("yuyueAccount", memberEntity.getYuyueAccount());
        http.sendEncryptedRequest(2955, params);

    }

}
