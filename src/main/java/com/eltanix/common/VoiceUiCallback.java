package com.eltanix.common;

/**
 * 声音识别的回调接口，这里定义的回调对象主要是定义录音状态改变和录音结束结果返回后的UI处理动作
 */
public interface VoiceUiCallback {
    /**
     * 改变当前录音状态
     */
    void onSetState(int stateId);

    /**
     * 设置当前录音能量
     */
    void onSetCurrentEnergy(int energy);

    /**
     * 检测到语音后显示动画
     */
    void onShowAnimation();

    /**
     * 录音结束后的结果回调
     */
    void onShowSRResult(RecognitionResult recognitionresult, boolean ifLast);

    /**
     * 录音结束后的进度条回调
     */
    void onShowProgress();

    /**
     * 录音结束后的错误回调
     */
    void onShowError(String errMsg);

    /**
     * 录音结束后的完成回调
     */
    void onShowFinishBtn();

    /**
     * 录音界面重置
     */
    void onShowRecordUI();

}
