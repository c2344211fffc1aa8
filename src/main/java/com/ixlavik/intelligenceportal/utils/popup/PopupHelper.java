/*
 * Builds four kinds of full-width tip popups from inflated layouts and returns them unshown, so
 * the caller must still display each one, for example with showAtLocation. Each method sets the
 * tip text, wires its buttons, then attaches one of the package's touch listeners to the root view
 * so that a touch released above the pop_layout view dismisses the popup. The two union tips share
 * one layout and differ only in the OK handler: a built-in dismiss listener or the caller's own.
 * Every window is made focusable, so it receives key events while showing.
 */
package com.ixlavik.intelligenceportal.utils.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal_gaochun.R;

public final class PopupHelper extends PopupWindow {
    /**
     * The static field always ends up holding the most recent helper, since each getInstance call
     * creates a new one.
     */
    private static PopupHelper instance;

    public static PopupHelper getInstance() {
        instance = new PopupHelper();
        return instance;
    }

    /**
     * Fills the tip text from paramString and makes the relateOk area dismiss the popup through
     * UnionTipOkClickListener; the caller gets no callback for that press.
     */
    public final PopupWindow showUnionTip(Activity paramActivity, String paramString) {
        View localView = LayoutInflater.from(paramActivity).inflate(
                R.layout.union_tip_window, null);
        // The constructor's size and focus values are set again below, and the later height
        // setting is the one that takes effect.
        PopupWindow localPopupWindow = new PopupWindow(localView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        localPopupWindow.setContentView(localView);
        ((TextView) localView.findViewById(R.id.textTips)).setText(paramString);
        ((RelativeLayout) localView.findViewById(R.id.relateOk))
                .setOnClickListener(new UnionTipOkClickListener(this, localPopupWindow));
        localPopupWindow.setContentView(localView);
        // The popup spans the width and is only as tall as its content.
        localPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        localPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        localPopupWindow.setFocusable(true);
        localPopupWindow.setBackgroundDrawable(new ColorDrawable(-1342177280));
        // The listener sits on the root view it also searches for pop_layout, so the event y it
        // compares is relative to that root.
        localView.setOnTouchListener(new UnionTipTouchListener(this, localView,
                localPopupWindow));
        return localPopupWindow;
    }

    /**
     * Same as showUnionTip except that pressing the OK area runs the caller's listener instead of
     * dismissing; that listener has to dismiss the returned window itself if the tip should close
     * on OK.
     */
    public final PopupWindow showUnionTipWithListener(Activity paramActivity,
                                                      String paramString, View.OnClickListener paramOnClickListener) {
        View localView = LayoutInflater.from(paramActivity).inflate(
                R.layout.union_tip_window, null);
        PopupWindow localPopupWindow = new PopupWindow(localView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        localPopupWindow.setContentView(localView);
        ((TextView) localView.findViewById(R.id.textTips)).setText(paramString);
        ((RelativeLayout) localView.findViewById(R.id.relateOk))
                .setOnClickListener(paramOnClickListener);
        localPopupWindow.setContentView(localView);
        localPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        localPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        localPopupWindow.setFocusable(true);
        localPopupWindow.setBackgroundDrawable(new ColorDrawable(-1342177280));
        // A separate listener class repeats the above-content dismissal check used by
        // UnionTipTouchListener.
        localView.setOnTouchListener(new UnionTipWithListenerTouchListener(this,
                localView, localPopupWindow));
        return localPopupWindow;
    }

    /**
     * paramString1 is the tip text and paramString2 the button label; the caller's listener is the
     * only handler on btnOk, so closing the popup on that press is up to it.
     */
    public final PopupWindow showOneButtonTip(Activity paramActivity,
                                              String paramString1, String paramString2,
                                              View.OnClickListener paramOnClickListener) {
        View localView = LayoutInflater.from(paramActivity).inflate(
                R.layout.dialog_tip_xml, null);
        PopupWindow localPopupWindow = new PopupWindow(localView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        localPopupWindow.setContentView(localView);
        TextView localTextView = (TextView) localView.findViewById(R.id.textTips);
        Button localButton = (Button) localView.findViewById(R.id.btnOk);
        localButton.setText(paramString2);
        localTextView.setText(paramString1);
        localButton.setOnClickListener(paramOnClickListener);
        localPopupWindow.setContentView(localView);
        localPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        localPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        localPopupWindow.setFocusable(true);
        localPopupWindow.setBackgroundDrawable(new ColorDrawable(-1342177280));
        localView.setOnTouchListener(new OneButtonTipTouchListener(this, localView,
                localPopupWindow));
        return localPopupWindow;
    }

    /**
     * paramString1 is the tip text, paramString2 labels btnOk and paramString3 labels btnCancel;
     * the listeners cross over, the first going to btnOk and the second to btnCancel.
     */
    public final PopupWindow showTwoButtonTip(Activity paramActivity,
                                              String paramString1, String paramString2, String paramString3,
                                              View.OnClickListener paramOnClickListener1,
                                              View.OnClickListener paramOnClickListener2) {
        // textTips, btnCancel and btnOk must all be present in the inflated layout, since each
        // lookup result is used without a null check.
        View localView = LayoutInflater.from(paramActivity).inflate(
                com.handmark.pulltorefresh.samples.R.layout.activity_ptr_scrollview, null);
        PopupWindow localPopupWindow = new PopupWindow(localView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        localPopupWindow.setContentView(localView);
        TextView localTextView = (TextView) localView.findViewById(R.id.textTips);
        Button localButton1 = (Button) localView.findViewById(com.galnovik.android.melridex.R.id.btnCancel);
        Button localButton2 = (Button) localView.findViewById(R.id.btnOk);
        localButton1.setText(paramString3);
        localButton2.setText(paramString2);
        localTextView.setText(paramString1);
        localButton1.setOnClickListener(paramOnClickListener2);
        localButton2.setOnClickListener(paramOnClickListener1);
        localPopupWindow.setContentView(localView);
        localPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        localPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        localPopupWindow.setFocusable(true);
        localPopupWindow.setBackgroundDrawable(new ColorDrawable(-1342177280));
        localView.setOnTouchListener(new TwoButtonTipTouchListener(this, localView,
                localPopupWindow));
        // As with the other builders, neither button dismisses the window unless the caller's
        // listener does.
        return localPopupWindow;
    }
}
