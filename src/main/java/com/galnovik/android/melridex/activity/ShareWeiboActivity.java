/*
 * Lets the user edit text and post it to Sina Weibo or Tencent Weibo through ShareSDK. onCreate
 * starts the SDK and onDestroy stops it. init fills the editor from the "content" extra and the
 * labels from the "name" extra, then opens the keyboard after a short delay. Tapping send picks
 * the platform from the "shareType" extra and registers a listener. On completion or error, the
 * listener posts a text to mHandler, which shows it, and then finishes the activity.
 */
package com.galnovik.android.melridex.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.base.BaseHttpActivity;
import com.galnovik.android.melridex.util.Utils;
import com.galnovik.android.melridex.widget.HeadBar;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import android.view.inputmethod.InputMethodManager;

public class ShareWeiboActivity extends BaseHttpActivity implements View.OnClickListener{

    String url;
    String content;
    /**
     * Built in init from the "name" extra and reused as the start of the success and failure
     * messages.
     */
    String des;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lw_share_weibo);
        ShareSDK.initSDK(this);
        init();
    }
    
    
    @Override
    public void onDestroy() {
        ShareSDK.stopSDK(this);
        super.onDestroy();
    }


    private void init(){
        url = getIntent().getStringExtra("shareUrl");
        final EditText editText = (EditText) findViewById(R.id.content);
        //编辑框获取焦点
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        //编辑框获取焦点,1秒后自动弹出软键盘
        final Timer timer = new Timer();
           // One-shot: the task cancels its own timer after showing the keyboard, 998 ms after
           // init.
           timer.schedule(new TimerTask() {              
             @Override
             public void run() {
                 InputMethodManager inputManager = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);                
                 inputManager.showSoftInput(editText, 0);             
                 timer.cancel();
             }
           }, 998);
        content = getIntent().getStringExtra("content");
        editText.setText(content);
        // A missing "name" extra is concatenated as the text "null" here and in the title below.
        des = "分享到"+getIntent().getStringExtra("name");
        TextView desc_inTextView = (TextView) findViewById(R.id.share_to_weibo);
        desc_inTextView.setText(des);
        String title = getIntent().getStringExtra("name")+"分享";
        ((HeadBar)findViewById(R.id.lw_headbar)).getCenterTitleView().setText(title);
        findViewById(R.id.send_share).setOnClickListener(this);
    }
    
    
    
    
    
    
    @SuppressLint("HandlerLeak")
    @Override
    public void initMHandler() {
        // Each message carries its text in obj as a String, which is shown in a message box.
        mHandler = new Handler(){
            public void handleMessage(android.os.Message msg) {
                Utils.MessageBox(ShareWeiboActivity.this, (String)msg.obj);
            };
    
        };
    
    }
    @Override
    public void onClick(View v) {
        switch (Integer.valueOf(v.getId())) {
        case R.id.send_share:
            // Sina's ShareParams is used for both platforms, and only the text is set.
            Platform.ShareParams sp = new SinaWeibo.ShareParams();   
            EditText editText = (EditText) findViewById(R.id.content);
            sp.text = editText.getText().toString();
            
            String name = SinaWeibo.NAME;
            // The default is 36 when the extra is absent. 37 selects Tencent, and any other value
            // keeps the Sina name set above.
            Integer intent =  getIntent().getIntExtra("shareType", 36);
            if(intent == 36){
                
                name = SinaWeibo.NAME;
            }else if(intent == 37){
                name = TencentWeibo.NAME ;
            }
            Platform weibo = ShareSDK.getPlatform(this, name);    
            //设置分享事件回调   
            weibo.setPlatformActionListener(new PlatformActionListener() {     
                // Cancelling closes the screen without showing a message.
                public void onCancel(Platform arg0, int arg1) {     
                    ShareWeiboActivity.this.finish();
                }      
                public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {   
                    // 回调信息，可以在这里获取详细的分享列表信息   
                    Message msg = new Message();
                    msg.obj = des+"成功!";
                    mHandler.sendMessage(msg);
                    ShareWeiboActivity.this.finish();
                }      
                public void onError(Platform arg0, int arg1, Throwable arg2) {    
                    Message msg = new Message();
                    msg.obj = des+"失败!";
                    mHandler.sendMessage(msg);
                    ShareWeiboActivity.this.finish();
                }   
            });      
            // 执行分享    
            weibo.share(sp);      
    
            // Disabled after one tap so the share is sent once; every listener outcome then
            // finishes the activity.
            v.setClickable(false);
            break;
        }
    }
}
