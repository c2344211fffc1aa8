/*
 * Builds custom toasts on top of the platform toast. Each method takes the default toast view as a
 * LinearLayout, appends a white 16sp TextView carrying the message and shows it. The centre and
 * long variants lift the text from the bottom with padding and size it from a dimension resource,
 * while the bar variant uses a width and margin given by the caller.
 */
package com.ixlavik.intelligenceportal.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastUtil {

    public static void showCenterToast(final Context cxt, final String msg, final int duration) {
        // makeText gets null text, so the default toast text stays empty and only the added
        // TextView shows the message. The cast below depends on the default view being a
        // LinearLayout.
        Toast toast = Toast.makeText(cxt, null, duration);
        LinearLayout layout = (LinearLayout) toast.getView();
        // Base spacing in pixels from a dimension resource; the text gets half of it at the sides
        // and twice it above and below.
        int padding = cxt.getResources().getDimensionPixelSize(com.ixlavik.zxing.client.android.R.dimen.left);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        // Clearing the layout background leaves only the TextView's own background visible.
        layout.setBackgroundDrawable(null);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) cxt.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        int screenHeight = dm.heightPixels;
        // The bottom padding raises the text from the toast's default position. On a 1920 px tall
        // screen it is 960 - 384 = 576 px.
        int padBottom = screenHeight / 2 - screenHeight / 5;
        layout.setPadding(0, 0, 0, padBottom);
        TextView textView = new TextView(cxt);

        textView.setBackgroundResource(com.ixlavik.intelligenceportal_gaochun.R.drawable.voice_msg_bg);
        textView.setTextColor(Color.parseColor("#ffffffff"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(padding / 2, padding * 2, padding / 2, padding * 2);
        textView.setText(msg);
        ViewGroup.LayoutParams l =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(textView, l);
        toast.show();
    }


    public static void showBarToast(final Context cxt, final String msg, final int totalWidth, final int margin) {
        Toast toast = Toast.makeText(cxt, null, Toast.LENGTH_SHORT);
        LinearLayout layout = (LinearLayout) toast.getView();
        // 背景色
        layout.setBackgroundResource(com.ixlavik.intelligenceportal_gaochun.R.drawable.voice_msg_bg);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.LEFT);

        TextView textView = new TextView(cxt);
        textView.setTextColor(Color.parseColor("#ffffffff"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // Padding comes from margin: margin/2 at the sides and 2*margin above and below.
        textView.setPadding(margin / 2, margin * 2, margin / 2, margin * 2);

        textView.setText(msg);

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) cxt.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        ViewGroup.LayoutParams l =
                new ViewGroup.LayoutParams(totalWidth - margin * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(textView, l);
        toast.show();

    }

    public static void showLongToast(final Context cxt, final String msg, final int width) {
        // The duration is fixed to LENGTH_LONG and is not a parameter here.
        Toast toast = Toast.makeText(cxt, null, Toast.LENGTH_LONG);
        LinearLayout layout = (LinearLayout) toast.getView();
        int padding = cxt.getResources().getDimensionPixelSize(com.ixlavik.zxing.client.android.R.dimen.left);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundDrawable(null);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) cxt.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        int screenHeight = dm.heightPixels;
        int padBottom = screenHeight / 2 - screenHeight / 5;
        layout.setPadding(0, 0, 0, padBottom);
        TextView textView = new TextView(cxt);

        textView.setBackgroundResource(com.ixlavik.intelligenceportal_gaochun.R.drawable.voice_msg_bg);
        textView.setTextColor(Color.parseColor("#ffffffff"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setGravity(Gravity.CENTER);
        // Four times the base spacing above and below makes this toast taller than the centre one.
        textView.setPadding(padding / 2, padding * 4, padding / 2, padding * 4);
        textView.setText(msg);
        ViewGroup.LayoutParams l =
                new ViewGroup.LayoutParams(width - 2 * padding, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(textView, l);
        toast.show();
    }
}
