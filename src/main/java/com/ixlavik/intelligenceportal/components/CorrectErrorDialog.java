/*
 * Shows a full-screen translucent dialog holding a piece of text, and on confirm reports both the
 * original text and what the text view holds at that moment. The text travels through the fragment
 * arguments: newInstance stores it under "text", onCreateDialog copies it into voice_text, and
 * CorrectErrorOkListener reads the same argument back as the old value. Both button listeners read
 * this fragment's package-private callback fields at click time.
 */
package com.ixlavik.intelligenceportal.components;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blueware.agent.android.api.v2.TraceFieldInterface;
import com.blueware.agent.android.instrumentation.Instrumented;
import com.ixlavik.intelligenceportal.callback.ClickListener;
import com.ixlavik.intelligenceportal_gaochun.R;
import com.oneapm.agent.android.core.background.ApplicationStateMonitor;
import com.oneapm.agent.android.module.analysis.AnalysisModule;

/**
 * 纠错对话框
 */
@Instrumented
public class CorrectErrorDialog extends DialogFragment implements TraceFieldInterface {
    /**
     * 左侧按钮回调接口
     */
    ClickListener firstCallback;
    /**
     * 右侧按钮回调接口
     */
    ClickListener secondCallback;
    /**
     * 确认纠错时的回调：原来的文字和改正后的文字
     */
    UpdateCallback updateCallback;

    /**
     * Receives the argument text and the text view's current content when the left button is
     * pressed.
     */
    public interface UpdateCallback {
        void onUpdate(String oldText, String newText);
    }
    
    private TextView voiceText;
    
    /**
     * 初始化dialog
     * 
     * @param text
     * @return CorrectErrorDialog
     */
    public static CorrectErrorDialog newInstance(String text) {
        CorrectErrorDialog f = new CorrectErrorDialog();
        Bundle args = new Bundle();
        // Fragment arguments outlive re-creation, so onCreateDialog and the OK listener can still
        // read the original text later.
        args.putString("text", text);
        f.setArguments(args);
        
        return f;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        // Touches outside are ignored, so the dialog closes through its buttons or the back key.
        dialog.setCanceledOnTouchOutside(false);
        
        // Inflating with a null root drops the layout root's own params; the MATCH_PARENT params
        // given to setContentView size the content instead.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.correcterror_dialog, null);
        String text = getArguments().getString("text");
        voiceText = (TextView) view.findViewById(R.id.voice_text);
        voiceText.setText(text);
        Button btnOK, btnCancel;
        btnOK = (Button) view.findViewById(R.id.left_btn);
        btnCancel = (Button) view.findViewById(R.id.right_btn);
        
        // The left button confirms and the right button cancels; each listener holds this fragment
        // and the Dialog so it can read callbacks and dismiss.
        btnOK.setOnClickListener(new CorrectErrorOkListener(this, dialog));
        btnCancel.setOnClickListener(new CorrectErrorCancelListener(this, dialog));
        
        dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        
        return dialog;
    }
    
    /**
     * 设置回调接口
     * @param callback void
     */
    public final void setFirstCallback(ClickListener callback) {
        firstCallback = callback;
    }

    /**
     * Despite the shared name, this overload fills updateCallback, not firstCallback; both may be
     * set, and on confirm the click callback runs first.
     */
    public final void setFirstCallback(UpdateCallback callback) {
        updateCallback = callback;
    }
    
    /**
     * getVoiceText
     * 
     * @return voiceText
     */
    public final String getVoiceText() {
        // Works only after onCreateDialog has assigned voiceText; before that the field is null.
        return voiceText.getText().toString();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // The pause, resume, start and stop overrides forward to AnalysisModule and
        // ApplicationStateMonitor, so this fragment is tracked like an activity.
        AnalysisModule.onPause();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        AnalysisModule.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
