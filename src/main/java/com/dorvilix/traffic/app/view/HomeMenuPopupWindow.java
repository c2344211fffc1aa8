/*
 * Shows a small focusable popup menu with two text entries whose labels and visibility depend on
 * the state passed in and on the current user. Taps on either entry are forwarded to the
 * HomeMoreEvent callback, when one was given, and then close the popup; the menu key closes it
 * too. The constructor must look up both TextViews before setEventListeer runs, since the
 * listeners are attached to those fields.
 */
package com.dorvilix.traffic.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvilix.traffic.app.App;
import com.dorvilix.traffic.app.BasePreference;
import com.dorvilix.traffic.app.R;

public class HomeMenuPopupWindow extends PopupWindow{
    
    private Context context;
    private TextView tvScore;
    HomeMoreEvent mHomeMoreEvent;
    private View mMenuView;
    
    private TextView tvChangeLine;
    public HomeMenuPopupWindow(Activity context, HomeMoreEvent mHomeMoreEvent, int state) {
        super(context);
        this.context = context;
        
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
                 mMenuView = inflater.inflate(R.layout.st_layout_home_menu, null);  
        // The content view has to be focusable to receive the key events watched by the menu-key
        // listener below.
        mMenuView.setFocusableInTouchMode(true);
        mMenuView.setFocusable(true);
        this.mHomeMoreEvent = mHomeMoreEvent;

        tvScore = (TextView) mMenuView.findViewById(R.id.tv_score);
        tvChangeLine = (TextView) mMenuView.findViewById(R.id.tv_change_line);
        // State 1 shows both entries, but the first only when a current user exists whose user id
        // is non-empty and not "0000" and a last station id is stored; any other state relabels
        // the first entry and hides the second.
        if(state == 1){
            tvScore.setText("上车");
            if(App.getInstance().getCurrentUserBean() == null || App.getInstance().getCurrentUserBean().getUserId().equals("") || TextUtils.isEmpty(App.getInstance().getCurrentUserBean().getUserId()) || App.getInstance().getCurrentUserBean().getUserId().equals("0000") || TextUtils.isEmpty(BasePreference.getInstance(context).getLastStationId())){
                tvScore.setVisibility(View.GONE);
            }else {
                tvScore.setVisibility(View.VISIBLE);
            }
            tvChangeLine.setText("去哪儿");
        }else{
            tvScore.setText("车在哪");
            tvChangeLine.setVisibility(View.GONE);
            
        }
        
        setEventListeer();
        // 设置弹出窗体的View和宽
        int width = context.getWindowManager().getDefaultDisplay().getWidth();
        setContentView(mMenuView);
        // Width is a third of the screen plus 70 px: a 1080 px screen gives 360 + 70 = 430 px.
        setWidth((width/3)+70);
        // 设置弹出窗体的高
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        setFocusable(true);
        // 设置弹出窗体动画效果
        setAnimationStyle(R.style.menu_popup_style);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);
        mMenuView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_MENU){
                    dismiss();
                }
                // Returning false leaves the key event unconsumed even after dismissing, so other
                // handlers still see it.
                return false;
            }
        });
    }
    public void findViewById(){
    }
    
    public void setEventListeer(){
        tvScore.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // A null callback is allowed; the tap then only dismisses the popup.
                if(mHomeMoreEvent != null){
                    mHomeMoreEvent.onClickScoreEvent();
                }
                dismiss();
            }
        });
        
        tvChangeLine.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(mHomeMoreEvent != null){
                    mHomeMoreEvent.onClickChangeLineEvent();
                }
                dismiss();
            }
        });
    }
    
    
    
    /**
     * 首页更多选项事件接口
     */
    public interface HomeMoreEvent {
        /**
         * 成绩事件
         */
        void onClickScoreEvent();
        /**
         * 切换乘车路线事件
         */
        void onClickChangeLineEvent();

    }
}
