package com.ixlavik.intelligenceportal.model.pronunciation;

import com.c.a.j;

/**
 * 语音回答中的日程提醒(out_type 5)：日期、时间和事项
 */
public class VoiceAnswerScheduleParse {
    private String date;
    private String time;
    private String action;

    public static VoiceAnswerScheduleParse parse(String json) {
        return new j().a(json, VoiceAnswerScheduleParse.class);
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getAction() {
        return action;
    }
}
