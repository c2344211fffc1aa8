/*
 * First screen of a three-step real-name verification flow. It draws the flow line for step 1 and
 * titles the page. Next opens the second step and Back closes this screen.
 */
package com.ixlavik.intelligenceportal.activity.newregister.chinaunicon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.utils.flow.FlowLineFactory;
import com.ixlavik.intelligenceportal.utils.flow.AppLayoutHelper;
import com.ixlavik.intelligenceportal_gaochun.R;

/**手机实名认证第一步
 */
public class RegisterChinaUniconFirst extends BaseActivity  implements View.OnClickListener{

	
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.register_chinaunicon_first);
    initView();
  }
  
  
  private TextView textTitle;
  private Button btnNext;
  private RelativeLayout btnBack;
  private RelativeLayout relate;
  
  private void initView(){
    // The container that receives the drawn flow line is looked up through a separate R class, so
    // the layout set in onCreate must contain a view with that id.
    relate = (RelativeLayout)findViewById(com.galnovik.android.melridex.R.id.relate);
    textTitle = (TextView)findViewById(R.id.text_title);
    btnNext = (Button)findViewById(R.id.btn_next);
    btnBack = (RelativeLayout)findViewById(R.id.btn_left);
    //绘制流程图
    relate.addView(FlowLineFactory.createFlowLine(this, 1, AppLayoutHelper.getInstance().getFlowLines()));
    
    textTitle.setText("联通实名认证");
    btnNext.setOnClickListener(this);
    btnBack.setOnClickListener(this);
  }


  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.btn_next:
      // Next starts step two with a plain intent and does not finish this screen, so this activity
      // stays open beneath the next one.
      startActivity(new Intent(this, RegisterChinaUniconSecond.class));
      break;
    case R.id.btn_left:
      back();
      break;
    default:
      break;
    }
  }
  
  
  /**
   * Back only finishes this activity. Nothing is saved or passed to another screen.
   */
  private void back(){
    this.finish();
  }
  
}
