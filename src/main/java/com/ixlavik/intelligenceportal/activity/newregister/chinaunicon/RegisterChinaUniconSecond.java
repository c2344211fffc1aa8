/*
 * Second screen of the verification flow. It builds the same kind of flow line as the first step,
 * with step number 2 and the shared list from AppLayoutHelper. Next opens the third step and Back
 * closes this screen. The send-SMS row is registered with the same click listener as the two
 * buttons.
 */
package com.ixlavik.intelligenceportal.activity.newregister.chinaunicon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.utils.flow.FlowLineFactory;
import com.ixlavik.intelligenceportal.utils.flow.AppLayoutHelper;
import com.ixlavik.intelligenceportal_gaochun.R;

/**手机实名认证第二步
 */
public class RegisterChinaUniconSecond extends BaseActivity implements
    View.OnClickListener {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.register_chinaunicon_second);
    initView();
  }
  
  private Button btnNext;
  private RelativeLayout btnBack;
  private TextView textTitle;
  private LinearLayout layoutSendSms;//发送短信
  private RelativeLayout relate;
  
  private void initView(){
    // As on the first step, the flow-line container id comes from a separate R class, so
    // register_chinaunicon_second must include that view.
    relate = (RelativeLayout)findViewById(com.galnovik.android.melridex.R.id.relate);
    textTitle = (TextView)findViewById(R.id.text_title);
    btnNext = (Button)findViewById(R.id.btn_next);
    btnBack = (RelativeLayout)findViewById(R.id.btn_left);
    layoutSendSms = (LinearLayout)findViewById(R.id.linear_sendsms);
    
    textTitle.setText("联通实名认证");
    
    //绘制流程图
    relate.addView(FlowLineFactory.createFlowLine(this, 2, AppLayoutHelper.getInstance().getFlowLines()));
    
    btnNext.setOnClickListener(this);
    btnBack.setOnClickListener(this);
    // All three clickable views share this activity's onClick, which routes them by view id.
    layoutSendSms.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.btn_next:
      // Next starts step three without finishing this screen, which remains open beneath it.
      startActivity(new Intent(this, RegisterChinaUniconThird.class));
      break;
    case R.id.btn_left:
      back();
      break;
    default:
      break;
    }
  }
  
  
  /**
   * Back only closes this screen. Nothing entered here is saved or passed to another screen.
   */
  private void back(){
    this.finish();
  }
}
