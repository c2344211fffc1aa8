/*
 * Records speech, streams it to a recognizer and returns the recognized text to the calling
 * screen. onCreate resolves the recognition key id in initSystem before startRecord builds the
 * StreamingSpeechRecognizer with this activity as its callback, so that order matters. Recognizer
 * callbacks post to mainHandler. Message 1 puts the first text in a "value" extra, sets result
 * code 1000 and finishes, while MSG_UPDATEENERGY updates the microphone image. mState holds the
 * last state the recognizer reported, and it is passed back when speech is ended by a tap on the
 * microphone or by onDestroy.
 */
package com.ixlavik.intelligenceportal.activity.yuyin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.utils.LogUtil;
import com.ixlavik.intelligenceportal.utils.VoicePlayer2;
import com.ixlavik.intelligenceportal_gaochun.R;
import com.eltanix.common.RecognitionResult;
import com.eltanix.common.WordCandidateList;
import com.eltanix.common.VoiceUiCallback;
import com.eltanix.platform.DeviceConfig;
import com.eltanix.platform.StreamingSpeechRecognizer;

import java.util.ArrayList;
import java.util.List;

public class YuYinInputActivity extends BaseActivity implements View.OnClickListener, VoiceUiCallback {
    private ImageView imgVoiceTalk;
    private ImageView imageVoice;
    private ProgressBar progressLoading;
    private String mKeyWordIdStr;
    /**
     * Numeric form of mKeyWordIdStr handed to the recognizer constructor; it stays 0 until
     * initSystem runs.
     */
    private int mKeyWordId;
    
    public static final int VOICE_ACCURATE_SCORE = 90;
    // 录音的时间限制
    public static final int VOICE_RECORD_TIME = 10 * 1000;
    // 静音最大等待时长
    public static final int VOICE_SILENCE_TIME = 10 * 1000;
    // 声音服务ip地址和端口
    private static final String VOICE_IP = "203.0.113.10:8081";
    // 声音测试context
    private static final String VOICE_DEAFULT_CONTEXTSTR = "kingsoft1";
    // 声音测试id
    private static final int VOICE_DEFAULT_KID = 47;
    private static final int VOICE_AID = 7;
    
    private static final int MSG_UPDATEENERGY = 3;
    /**
     * Smoothed display level that moves toward the level computed in onSetCurrentEnergy by 0.1 per
     * callback.
     */
    private double currentEnergey;
    /**
     * With 2200 the level thresholds are 550, 1100 and 1760.
     */
    int maxEnergy = 2200;
    StreamingSpeechRecognizer mStreamingAudio;
    private VoiceUiCallback mQianyuInterface;
    /**
     * Last state from onSetState, passed back to onSpeechEnd.
     */
    int mState;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yuyininput);
        initRes();
        initSystem();
        startRecord();
        // This is the same view as imgVoiceTalk, so the animated microphone also acts as the stop
        // control; tapping ends speech with true, unlike the false used in onDestroy.
        imageVoice = (ImageView) findViewById(R.id.v_img1);
        imageVoice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mStreamingAudio.onSpeechEnd(true, mState);
            }
        });
    }
    
    @Override
    protected void onDestroy() {
        // Cancels the transcription, which ends its capture and send threads and sends no result.
        mStreamingAudio.onSpeechEnd(false, mState);
        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    private void initRes() {
        imgVoiceTalk = (ImageView) findViewById(R.id.v_img1);
        progressLoading = (ProgressBar) findViewById(R.id.v_progressbar1);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
    
    /** main消息机制 **/
    private final Handler mainHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ArrayList<String> list = (ArrayList<String>) msg.obj;
                    Intent intentData = new Intent();
                    // Only the first string is returned; callers read it from the "value" extra
                    // under result code 1000.
                    intentData.putExtra("value", list.get(0));
                    setResult(1000, intentData);
                    finish();
                    break;
                case MSG_UPDATEENERGY:
                    showVoiceEnergy((Integer) msg.obj);
                    break;
                default:
                    break;
            }
        };
    };

    private void startRecord() {
        // Stops any playback from VoicePlayer2 before recording begins.
        VoicePlayer2.getInstance().stop();
        mQianyuInterface = this;
        mStreamingAudio = new StreamingSpeechRecognizer(YuYinInputActivity.this, mQianyuInterface, mKeyWordId);
        mStreamingAudio.startTranscription();
    }
    
    private void initSystem() {
        DeviceConfig deviceConfig = new DeviceConfig(VOICE_IP, YuYinInputActivity.this);
        deviceConfig.initDeviceInfo();
        // A null lookup falls back to VOICE_DEFAULT_KID: the string "47" parses to 47. A
        // non-numeric string would make Integer.valueOf throw NumberFormatException.
        mKeyWordIdStr = DeviceConfig.resolveKey(VOICE_DEAFULT_CONTEXTSTR);
        // 取不到时使用默认值
        if (mKeyWordIdStr == null) {
            mKeyWordIdStr = "" + VOICE_DEFAULT_KID;
        }
        mKeyWordId = Integer.valueOf(mKeyWordIdStr);

    }


    @Override
    public void onShowAnimation() {
        
    }

    @Override
    public void onShowError(String msg) {
        // An error still closes the screen through message 1, but returns an empty string as the
        // value.
        List<String> list = new ArrayList<String>();
        list.add("");
        Message msg2 = mainHandler.obtainMessage(1, list);
        msg2.sendToTarget();
    }

    @Override
    public void onShowFinishBtn() {
        
    }

    @Override
    public void onShowProgress() {
        
    }

    @Override
    public void onShowRecordUI() {
        
    }

    @Override
    public void onShowSRResult(RecognitionResult result, boolean isLast) {
        // Non-zero codes are ignored, which leaves the screen open; on success every candidate is
        // collected, but the handler returns only the first.
        if (result.getCode() == 0) {
            WordCandidateList resultList = (WordCandidateList) result.getPayload();
                resultList.getItem(0);
                ArrayList<String> list = new ArrayList<String>();
                for (int i = 0; i < resultList.getCount(); i++) {
                    list.add(resultList.getItem(i).getText());
                    LogUtil.debug("mVoiceResult", "mVoiceResult=" + resultList.getItem(i).getText());
                }
                Message msg = mainHandler.obtainMessage(1, list);
                msg.sendToTarget();
        }
    }

    @Override
    public void onSetCurrentEnergy(int argCurrentEnergy) {
        int imgLevel = 0;
        // Example with maxEnergy 2200: below 550 gives 0, 550–1099 gives 1, 1100–1759 gives 2, and
        // 1760 or above gives 3.
        if (argCurrentEnergy >= maxEnergy / 4) {
            if (maxEnergy / 4 <= argCurrentEnergy && argCurrentEnergy < maxEnergy / 2) {
                imgLevel = 1;
            } else if (maxEnergy / 2 <= argCurrentEnergy && argCurrentEnergy < maxEnergy * 4 / 5) {
                imgLevel = 2;
            } else if (maxEnergy * 4 / 5 <= argCurrentEnergy) {
                imgLevel = 3;
            }
        }
        // The shown level moves by 0.1 per call toward the target, and after the int cast below it
        // changes only when the value crosses a whole number. Rising from 0, for example, it shows
        // 1 after about ten calls at level 1 or higher. While the target is 3 the value is never
        // lowered.
        if (currentEnergey < imgLevel)
            currentEnergey = currentEnergey + 0.1;
        else if (currentEnergey > imgLevel && imgLevel != 3)
            currentEnergey = currentEnergey - 0.1;
        Message msg3 = mainHandler.obtainMessage(MSG_UPDATEENERGY, (int) (currentEnergey));
        msg3.sendToTarget();
        LogUtil.debug("", "用户音量=" + argCurrentEnergy);
    }

    @Override
    public void onSetState(int argState) {
        mState = argState;
    }
    
    /**
     * Levels 0 to 3 pick a wave drawable, 4 hides the microphone and shows the loading bar, and
     * any other value leaves the views unchanged.
     */
    final void showVoiceEnergy(int param) {

        int position = param;
        switch (position) {
            case 0:
                imgVoiceTalk.setBackgroundResource(R.drawable.voice_mic_wave_0);
                break;
            case 1:
                imgVoiceTalk.setBackgroundResource(R.drawable.voice_mic_wave_1);
                break;
            case 2:
                imgVoiceTalk.setBackgroundResource(R.drawable.voice_mic_wave_2);
                break;
            case 3:
                imgVoiceTalk.setBackgroundResource(R.drawable.voice_mic_wave_3);
                break;
            case 4:
                imgVoiceTalk.setVisibility(View.INVISIBLE);
                progressLoading.setVisibility(View.VISIBLE);
                break;
            default:
                break;

        }
    }
}
