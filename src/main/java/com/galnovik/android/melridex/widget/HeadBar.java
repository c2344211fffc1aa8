/*
 * Title bar that inflates a header layout and shows or hides a back button, a centered title with
 * an optional down arrow, a right text item and a right image item according to XML attributes.
 * The constructor reads the attributes, looks up the child views, applies text and visibility, and
 * then adds the inflated layout full-width. Getters hand out the child views so callers can attach
 * their own listeners. Only the back button is wired here, and it finishes the hosting activity.
 */
package com.galnovik.android.melridex.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovik.android.melridex.R;

public class HeadBar extends LinearLayout implements View.OnClickListener{

    private ImageView btnBack;
    private LinearLayout btnCenter;
    private TextView tvTitle;
    private TextView tvRight;
    private ImageView imgDownArrow;
    private ImageView btnRight;

    /**
     * Defaults that the constructor overwrites from attributes. An absent headTitle or
     * rightItemText attribute leaves the field null.
     */
    private String title = "";
    private Boolean showDownArrow = false;
    private Boolean showLeftItem = false;
    private Boolean showRightItem = false;
    private Boolean showRightItemImg = false;
    private String rightItemText = "";

    public HeadBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeadBar, 0, 0);
        title = a.getString(R.styleable.HeadBar_headTitle);
        showDownArrow = a.getBoolean(R.styleable.HeadBar_showDownArrow, false);
        showLeftItem = a.getBoolean(R.styleable.HeadBar_showLeftItem, false);
        showRightItem = a.getBoolean(R.styleable.HeadBar_showRightItem, false);
        showRightItemImg = a.getBoolean(R.styleable.HeadBar_showRightItemImg, false);
        rightItemText = a.getString(R.styleable.HeadBar_rightItemText);
        Drawable submitBtnImg = a.getDrawable(R.styleable.HeadBar_btnRight);
        a.recycle();

        // Inflated with no parent, so the root's layout params come from the addView call below.
        View v = LayoutInflater.from(context).inflate(R.layout.lw_fragment_headbar, null);
        // In the layout editor the child lookups are skipped, so the view fields and getters
        // return null there, while the flags still hold the attribute values.
        if (!isInEditMode()){
            btnBack = (ImageView) v.findViewById(R.id.lw_btn_head_left);
            btnCenter = (LinearLayout) v.findViewById(R.id.lw_head_btn_center);
            tvTitle = (TextView) v.findViewById(R.id.lw_head_text_center);
            tvRight = (TextView) v.findViewById(R.id.lw_head_btn_right);
            imgDownArrow = (ImageView) v.findViewById(R.id.lw_head_ic_down_center);
            btnRight = (ImageView) v.findViewById(R.id.lw_head_btn_right_img);

            // Null text or a missing btnRight drawable keeps what the layout already defines.
            if (title != null) tvTitle.setText(title);
            if (rightItemText != null) tvRight.setText(rightItemText);
            if (submitBtnImg != null) btnRight.setImageDrawable(submitBtnImg);

            btnBack.setVisibility(
                    (showLeftItem) ? View.VISIBLE : View.GONE);
            // Only the back button gets this listener; the other items need listeners set through
            // the getters.
            btnBack.setOnClickListener(this);
            imgDownArrow.setVisibility(
                    (showDownArrow) ? View.VISIBLE: View.GONE);
            tvRight.setVisibility(
                    (showRightItem) ? View.VISIBLE: View.GONE);
            btnRight.setVisibility(
                    (showRightItemImg) ? View.VISIBLE: View.GONE);
        }

        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public ImageView getLeftItem() {
        return btnBack;
    }

    public TextView getCenterTitleView() {
        return tvTitle;
    }

    public ImageView getCenterDownArrowView() {
        return imgDownArrow;
    }

    public LinearLayout getCenterView() {
        return btnCenter;
    }

    public TextView getRightItem() {
        return tvRight;
    }

    public Boolean getShowDownArrow() {
        return showDownArrow;
    }

    /**
     * These setters update the flag and the matching view's visibility together. They need the
     * view fields, so they are for use outside edit mode.
     */
    public void setShowDownArrow(Boolean showArrow) {
        this.showDownArrow = showArrow;
        imgDownArrow.setVisibility(
                (showArrow) ? VISIBLE : GONE);
    }

    public Boolean getShowLeftItem() {
        return showLeftItem;
    }

    public void setShowLeftItem(Boolean showLeftItem) {
        this.showLeftItem = showLeftItem;
        btnBack.setVisibility(
                (showLeftItem) ? VISIBLE : GONE);
    }

    public Boolean getShowRightItem() {
        return showRightItem;
    }

    public void setShowRightItem(Boolean showRightItem) {
        this.showRightItem = showRightItem;
        tvRight.setVisibility(
                (showRightItem) ? VISIBLE : GONE);
    }

    public Boolean getShowRightItemImg() {
        return showRightItemImg;
    }

    public void setShowRightItemImg(Boolean showRightItemImg) {
        this.showRightItemImg = showRightItemImg;
    }

    public ImageView getBtnRight() {
        return btnRight;
    }

    public void setBtnRight(ImageView btnRight) {
        this.btnRight = btnRight;
    }

    @Override
    public void onClick(View view) {
        // Finishing requires the context to be an Activity. Clicks from other ids are ignored.
        switch (view.getId()){
            case R.id.lw_btn_head_left:
                ((Activity) this.getContext()).finish();
                break;
        }
    }
}
