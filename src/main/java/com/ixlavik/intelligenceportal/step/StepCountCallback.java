/*
 * Runs once for each step StepRecorder reports. It opens a fresh record store on the service, adds
 * one to today's stored count (or inserts a row of 0 when the store returns -1), and reads the
 * total back into the service's steps field. It then passes that total to the service's listener
 * if one is registered.
 */
package com.ixlavik.intelligenceportal.step;

import com.ixlavik.intelligenceportal.step.a.StepRecordStore;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 计步结果回调类
 */
final class StepCountCallback implements StepRecorder.StepUpdateCallback
{
    StepCountCallback(StepService paramStepService)
    {
        this.service = paramStepService;
    }

    final StepService service;

    @Override
    public final void onStepUpdated()
    {
        // 获取当前步数
        StepService stepService = this.service;
        // A new store replaces the service's field on every step.
        this.service.stepStore = new StepRecordStore(this.service);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(new Date(System.currentTimeMillis()));

        int currentStep = this.service.stepStore.getTodaySteps();
        System.out.println("currentStep=" + currentStep);
        // A result of -1 is treated as "no row for today yet".
        if (currentStep == -1)
        {
            this.service.stepStore.insertStep(0);
        }
        else
        {
            // Example: a stored count of 41 is written back as 42.
            this.service.stepStore.updateSteps(++currentStep);
        }
        // Reread from the store so that steps matches what was persisted.
        stepService.steps = this.service.stepStore.getTodaySteps();
        if (this.service.stepListener != null)
        {
            this.service.stepListener.onStepChanged(this.service.steps);
        }

    }
}
