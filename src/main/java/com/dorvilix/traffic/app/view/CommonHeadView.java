/*
 * Builds a reusable title bar by inflating st_layout_common_topbar into this LinearLayout and
 * exposing its title, subtitle and left/right button and image widgets. Both constructors run
 * initView, which must finish before any setter is called, because every setter dereferences the
 * widget fields it assigns. Every setter except setTitle also switches its widget to VISIBLE, so a
 * caller reveals an optional control simply by giving it content.
 */
package com.dorvilix.traffic.app.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvilix.traffic.app.R;

public class CommonHeadView  extends LinearLayout{

    public ImageView btLeftImg;
    public Button btLeftButton;
    public TextView tvTitle;
    private TextView tvSubTitle;
    public Button btRightButton;
    public ImageView btRightImage;
    
    private String strBackTitle;
    private String strActionTitle;
    private boolean isAcceptMessageSize = false;
    private View mView;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    public CommonHeadView(Context context) {
        super(context);
        initView();
    }
    
    public CommonHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    /**
     * Inflates with a null root, so the layout's own root parameters are discarded; the explicit
     * MATCH_PARENT by WRAP_CONTENT params give the bar full width. Each call appends another
     * inflated copy and repoints the public fields at the newest one.
     */
    public void initView(){
        mView = LayoutInflater.from(getContext()).inflate(R.layout.st_layout_common_topbar, null);
       
        btLeftImg = (ImageView) mView.findViewById(R.id.iv_common_left_img);
        btLeftButton = (Button) mView.findViewById(R.id.iv_common_left_button);
        tvTitle = (TextView) mView.findViewById(R.id.tv_common_title);
        tvSubTitle = (TextView) mView.findViewById(R.id.tv_common_sub_title);
        btRightButton = (Button) mView.findViewById(R.id.iv_common_right_button);
        btRightImage = (ImageView) mView.findViewById(R.id.iv_common_right_img);
        ViewGroup.LayoutParams lpt = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mView, lpt);
    }
    
    public void setLeftButtonTitle(String strBackTitle)
    {
        btLeftButton.setVisibility(View.VISIBLE);
        btLeftButton.setText(strBackTitle);
    }
    
    public void setLeftImgDrawable(int id)
    {
        btLeftImg.setVisibility(View.VISIBLE);
        btLeftImg.setImageResource(id);
    }
    
    public void setRightButtonTitle(String strActionTitle)
    {
        btRightButton.setVisibility(View.VISIBLE);
        btRightButton.setText(strActionTitle);
    }
    
    /**
     * The int is passed to setText as a string resource id, unlike the String overload.
     */
    public void setRightButtonTitle(int error_message)
    {
        btRightButton.setVisibility(View.VISIBLE);
        btRightButton.setText(error_message);
    }
    
    public void setRightButtonDrawable (int id)
    {
        btRightImage.setVisibility(View.VISIBLE);
        btRightImage.setImageResource(id);
    };
    
    /**
     * Sets text only; the title's visibility stays as the layout defines it.
     */
    public void setTitle(int title)
    {
        tvTitle.setText(title);
    }
    
    public void setTitle(String title)
    {
        tvTitle.setText(title);
    }
    
    /**
     * The subtitle becomes visible after its text is set, so even an empty string shows the view.
     */
    public void setSubTitle(String title)
    {
        tvSubTitle.setText(title);
        tvSubTitle.setVisibility(View.VISIBLE);
    }
}
