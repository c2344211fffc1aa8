/*
 * Card-reading wait dialog with the same structure as the loading dialogs, but with its own
 * card-reading layout, an animated image and an optional message. The animation starts after
 * super.show, because the first show is what runs onCreate and sets the content view.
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
 * 读卡动画
 */
public final class ReadCardDialog extends AlertDialog
{

    Context context;

    TextView messageView;

    private String message;

    /**
     * Leaves the message null, so the layout's default text is kept.
     */
    public ReadCardDialog(Context context)
    {
        super(context);
        this.context = context;
    }

    public ReadCardDialog(Context context, String message)
    {
        super(context);
        this.context = context;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.loading_readcard);
        messageView = (TextView) this.findViewById(R.id.progress_text);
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
            // If showing throws, nothing appears; if only loading or starting the animation
            // throws, the dialog stays up without animation, and in both cases the exception is
            // ignored.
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
            // Dismisses first, then clears the animation; failures in either step are ignored.
            super.dismiss();
            this.findViewById(R.id.progress_in).clearAnimation();
        }
        catch (Exception e)
        {
        }
    }
}
