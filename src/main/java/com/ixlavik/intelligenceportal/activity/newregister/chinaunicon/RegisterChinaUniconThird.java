/*
 * Final screen of the verification flow. It draws the flow line for step 3 and titles the page.
 * Finish opens the login screen and Back closes only this screen.
 */
package com.ixlavik.intelligenceportal.activity.newregister.chinaunicon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal.utils.flow.FlowLineFactory;
import com.ixlavik.intelligenceportal.utils.flow.AppLayoutHelper;
import com.ixlavik.intelligenceportal_gaochun.R;

/**手机联通实名认证第三步
 */
public class RegisterChinaUniconThird extends BaseActivity implements
    View.OnClickListener {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.register_chinaunicon_third);
    initView();
  }
  
  
  private Button btnFinish;
  private RelativeLayout btnBack;
  private TextView textTitle;
  
  private RelativeLayout relate;
  
  private void initView(){
     
    // The container is looked up through the separate R class used by the other two steps, so
    // register_chinaunicon_third must contain it.
    relate = (RelativeLayout)findViewById(com.galnovik.android.melridex.R.id.relate);
    btnFinish = (Button)findViewById(R.id.btn_finish);
    btnBack = (RelativeLayout)findViewById(R.id.btn_left);
    textTitle = (TextView)findViewById(R.id.text_title);
    
    textTitle.setText("联通实名认证");
    
    //绘制流程图
    relate.addView(FlowLineFactory.createFlowLine(this, 3, AppLayoutHelper.getInstance().getFlowLines()));
    
    btnFinish.setOnClickListener(this);
    btnBack.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.btn_finish:
      // Finish starts LoginActivity with a plain intent and no flags. It does not finish this
      // screen or either earlier step.
      startActivity(new Intent(this,LoginActivity.class));
      break;
    case R.id.btn_left:
      back();
      break;
    default:
      break;
    }
  }
  
  
  /**
   * Back only finishes this activity and does not go on to the login screen.
   */
  private void back(){
    this.finish();
  }
}
