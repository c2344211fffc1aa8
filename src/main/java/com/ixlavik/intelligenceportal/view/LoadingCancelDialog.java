/*
 * Loading dialog with an animated image, an optional message and a cancel text whose click goes to
 * the listener given at construction. The layout is inflated in onCreate, which the first show
 * triggers. For that reason show starts the animation only after super.show has built the views,
 * and dismiss clears it again.
 */
package com.ixlavik.intelligenceportal.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 
 * 加载Dialog，带取消按钮
 * 
 */
public final class LoadingCancelDialog extends AlertDialog
{

    Context context;
    
    TextView progressText;
    
    private String message;
    
    private View.OnClickListener cancelListener;
    
    private TextView cancelText;

    public LoadingCancelDialog(Context context, String message, View.OnClickListener cancelListener)
    {
        super(context);
        this.context = context;
        this.message = message;
        this.cancelListener = cancelListener;
        // Touches outside the dialog do not close it, leaving the cancel text as the way out; the
        // back key is not affected by this setting.
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.loading_cancel_dialog);
        progressText = (TextView) this.findViewById(R.id.progress_text);
        cancelText = (TextView) this.findViewById(R.id.textcancel);
        // A null or empty message keeps the text defined in the layout.
        if (message != null && !"".equals(message))
        {
            progressText.setText(message);
        }
        cancelText.setOnClickListener(cancelListener);
    }

    @Override
    public void show()
    {
        // Any exception from showing or animating is caught and dropped, so callers get no error.
        try
        {
            super.show();
            final ImageView animation = (ImageView) this.findViewById(R.id.progress_in);
            final Animation anim = AnimationUtils.loadAnimation(context, R.anim.progress_in);
            // Fill-after off returns the image to its start state when the animation ends; the
            // linear interpolator keeps the animation rate constant.
            anim.setFillAfter(false);
            anim.setInterpolator(new LinearInterpolator());
            animation.startAnimation(anim);
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public void dismiss()
    {
        try
        {
            super.dismiss();
            this.findViewById(R.id.progress_in).clearAnimation();
        }
        catch (Exception e)
        {
        }
    }
}
