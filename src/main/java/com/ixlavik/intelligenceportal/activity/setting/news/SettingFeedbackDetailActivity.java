/*
 * Shows one feedback entry in read-only form. onCreate inflates the layout, binds the views and
 * wires the back button, then copies the "title", "time" and "content" string extras of the
 * launching intent into three text views. The back button finishes the activity, and no other
 * state or network work is involved.
 */
package com.ixlavik.intelligenceportal.activity.setting.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal_gaochun.R;

/***
 * 意见反馈详情页面
 * 
 * 
 */
public class SettingFeedbackDetailActivity extends BaseActivity implements OnClickListener {

    private RelativeLayout btn_left;
    private Intent intent;
    private TextView titleName, feedback_title, feedback_time, feedback_content;
    private String title, time, content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_feedback_detail);
        // initView must run before the setText calls below because it assigns the feedback text
        // view fields; in the reverse order they would still be null.
        initView();
        setListener();
        intent = getIntent();
        // An extra the intent does not carry comes back as null, which TextView shows as empty
        // text.
        title = intent.getStringExtra("title");
        time = intent.getStringExtra("time");
        content = intent.getStringExtra("content");
        feedback_title.setText(title);
        feedback_time.setText(time);
        feedback_content.setText(content);
    }

    /***
     * 初始化页面
     */
    private void initView() {
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        titleName = (TextView) findViewById(R.id.text_title);
        feedback_title = (TextView) findViewById(R.id.feedback_title);
        feedback_time = (TextView) findViewById(R.id.feedback_time);
        feedback_content = (TextView) findViewById(R.id.feedback_detail);
        titleName.setText("反馈详情");
        titleName.setTextColor(getResources().getColor(R.color.color_first_title));
    }

    /**
     * 设置监听
     * 
     */
    private void setListener() {
        btn_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                // Finishing returns to whichever screen started this one.
                finish();
                break;

            default:
                break;
        }
    }

}
