/*
 * Shows a custom keyboard view in place of the system input method for the EditTexts of one
 * activity. The constructor builds a Keyboard, finds the keyboard and padding views in the
 * activity's layout and attaches an action listener. suppressSoftInput prepares an EditText,
 * showKeyboard binds it and slides the keyboard in, and hideKeyboard resets the padding scroll and
 * slides it out. currentEditText and keyboardView are package-visible for the helper listeners.
 */
package com.ixlavik.intelligenceportal_demo.idckeyboard;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixlavik.intelligenceportal_gaochun.R;

import java.lang.reflect.Method;

public final class KeyboardController {
    private IdcKeyboardView.KeyboardActionListener actionListener;
    private Activity activity;
    private View keyboardPadding;
    EditText currentEditText;
    IdcKeyboardView keyboardView;
    private Keyboard keyboard;

    /**
     * KeyboardController初始化
     *
     * @param activity Activity
     */
    public KeyboardController(Activity activity) {
        actionListener = new KeyboardActionHandler(this);
        this.activity = activity;
        keyboard = new Keyboard(this.activity);
        // The activity's content must already contain keyboard_view and keyboard_padding, since
        // both are looked up here.
        keyboardView = (IdcKeyboardView) this.activity.findViewById(R.id.keyboard_view);
        keyboardPadding = this.activity.findViewById(R.id.keyboard_padding);
        keyboardView.setKeyboard(keyboard);
        keyboardView.setEnabled(true);
        keyboardView.refresh();
        keyboardView.setOnKeyboardActionListener(actionListener);
    }

    /**
     * 指定的EditText绑定键盘并隐藏系统输入法
     *
     * @param editText EditText
     */
    public final void suppressSoftInput(EditText editText) {
        try {
            int currentApiVersion = Build.VERSION.SDK_INT;

            // At API level 10 and below, TYPE_NULL stops the system keyboard; later levels hide it
            // through the window and turn off show-on-focus by reflection, using the method name
            // for each API range.
            if (currentApiVersion <= 10) {
                editText.setInputType(InputType.TYPE_NULL);
            } else {
                this.activity.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

                try {
                    Method method;
                    if (currentApiVersion >= 16) {
                        method = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[]{Boolean.TYPE});
                    } else {
                        method = EditText.class.getMethod("setSoftInputShownOnFocus", new Class[]{Boolean.TYPE});
                    }
                    method.setAccessible(true);
                    method.invoke(editText, false);
                } catch (Exception e) {
                    // Reflection failures are only printed, leaving the EditText's show-on-focus
                    // setting unchanged.
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        editText.setOnTouchListener(new EditTextTouchListener(this));

        // A focus listener the caller has already set is kept.
        if(editText.getOnFocusChangeListener() == null) {
            editText.setOnFocusChangeListener(new DefaultFocusListener(this));
        }
    }

    /**
     * 当EditText在键盘之下被遮挡时，滑动到键盘上方
     * @param editText EditText 需要滑动的EditText
     */
    protected final void scrollEditTextAboveKeyboard(EditText editText) {
        int[] editxy = new int[2];
        editText.getLocationInWindow(editxy);

        int[] keyboardxy = new int[2];
        keyboardView.getLocationInWindow(keyboardxy);

        // Takes the keyboard's top as root height minus keyboard height, so this assumes the
        // keyboard sits at the bottom of the root view.
        int keyboardy = keyboardView.getRootView().getHeight() - keyboardView.getHeight();

        if (keyboardy < editxy[1] + editText.getHeight()) {
            // Example: root 1920 and keyboard 600 put the top at 1320; an EditText at y 1200 and
            // 200 tall ends at 1400, so padding and scroll are both 80.
            int scroll = editxy[1] + editText.getHeight() - keyboardy;

            this.keyboardPadding.getLayoutParams().height = scroll;
            this.keyboardPadding.setVisibility(View.VISIBLE);
            ((ViewGroup) this.keyboardPadding.getParent()).scrollBy(0, scroll);
        }
    }


    /**
     * 绑定键盘并显示
     * @param editText EditText
     */
    public final void showKeyboard(EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the system input method using the window token of the activity's currently focused
        // view.
        inputMethodManager.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Replaces any focus listener, including one set by suppressSoftInput.
        editText.setOnFocusChangeListener(new EditTextFocusListener(this, editText));
        this.currentEditText = editText;
        this.currentEditText.addOnLayoutChangeListener(new LayoutChangeListener(this));
        scrollEditTextAboveKeyboard(editText);

        int visibility = this.keyboardView.getVisibility();
        // Slides in from one keyboard height below, only when the keyboard is not already shown.
        if ((visibility == View.GONE) || (visibility == View.INVISIBLE)) {
            TranslateAnimation keyboardAnimation = new TranslateAnimation(0.0F, 0.0F,
                    keyboardView.getHeight(), 0.0F);
            this.keyboardView.setVisibility(View.VISIBLE);
            keyboardAnimation.setFillAfter(false);
            keyboardAnimation.setDuration(200L);
            this.keyboardView.startAnimation(keyboardAnimation);
        }
        this.currentEditText.requestFocus();
        this.currentEditText.requestFocusFromTouch();
    }

    /**
     * 隐藏键盘
     * @param animation boolean 是否启用隐藏动画
     */
    public final void hideKeyboard(boolean animation) {
        int visibility = this.keyboardView.getVisibility();
        // Padding and parent scroll are reset first, so the content returns to its place whether
        // or not the keyboard was visible.
        if (this.keyboardPadding.getVisibility() == View.VISIBLE) {
            this.keyboardPadding.setVisibility(View.GONE);
            ((ViewGroup) this.keyboardPadding.getParent()).scrollTo(0, 0);
        }
        if (visibility == View.VISIBLE) {
            if (animation) {
                TranslateAnimation hideanim = new TranslateAnimation(0.0F, 0.0F,
                        0.0F, keyboardView.getHeight());
                hideanim.setDuration(200L);
                hideanim.setFillAfter(false);
                this.keyboardView.startAnimation(hideanim);

                // This path does not change the view's visibility here; without animation the view
                // becomes INVISIBLE, which keeps its layout space.
                hideanim.setAnimationListener(new HideAnimationListener(this));
            } else {
                this.keyboardView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
