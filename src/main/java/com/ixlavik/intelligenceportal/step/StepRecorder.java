package com.ixlavik.intelligenceportal.step;

/**
 * 累计检测到的步数，每一步记下服务状态并回调
 */
final class StepRecorder implements StepDetectedListener
{
    /**
     * 步数变化的回调
     */
    interface StepUpdateCallback
    {
        void onStepUpdated();
    }

    private final PrefsStepStore store;

    private StepUpdateCallback callback;

    private int steps;

    StepRecorder(PrefsStepStore store)
    {
        this.store = store;
    }

    void setSteps(int steps)
    {
        this.steps = steps;
    }

    void setCallback(StepUpdateCallback callback)
    {
        this.callback = callback;
    }

    /**
     * 记下服务正在运行
     */
    void refresh()
    {
        store.markRunning();
    }

    @Override
    public void onStepDetected()
    {
        steps++;
        refresh();
        if (callback != null)
        {
            callback.onStepUpdated();
        }
    }
}
