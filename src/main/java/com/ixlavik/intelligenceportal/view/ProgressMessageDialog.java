/*
 * Loading dialog showing an animated image and an optional message, built like the cancelable
 * loading dialog but without a cancel control. Views exist only after onCreate, which the first
 * show triggers, so the animation is started after super.show and cleared on dismiss.
 */
package com.ixlavik.intelligenceportal.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 
 * 加载Dialog
 * 
 */
public final class ProgressMessageDialog extends AlertDialog
{

    Context context;

    TextView messageView;

    private String message;

    /**
     * Without a message, the layout's own text is shown.
     */
    public ProgressMessageDialog(Context context)
    {
        super(context);
        this.context = context;
    }

    public ProgressMessageDialog(Context context, String message)
    {
        super(context);
        this.context = context;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.progress_dialog);
        messageView = (TextView) this.findViewById(R.id.progress_text);
        // Empty and null messages both leave the layout text in place.
        if (message != null && !"".equals(message))
        {
            messageView.setText(message);
        }
    }

    @Override
    public void show()
    {
        try
        {
            super.show();
            final ImageView animation = (ImageView) this.findViewById(R.id.progress_in);
            final Animation anim = AnimationUtils.loadAnimation(context, R.anim.progress_in);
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
            // The dialog is dismissed before its animation is cleared; an exception from either
            // step is swallowed.
            super.dismiss();
            this.findViewById(R.id.progress_in).clearAnimation();
        }
        catch (Exception e)
        {
        }
    }
}
