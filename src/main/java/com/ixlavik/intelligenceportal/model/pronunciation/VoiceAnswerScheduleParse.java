package com.ixlavik.intelligenceportal.model.pronunciation;

import com.google.gson.Gson;

/**
 * The answer of a schedule request: the date, the time and what to do. A field that is never set
 * stays null.
 */
public class VoiceAnswerScheduleParse {
    private String date;
    private String time;
    private String action;

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getAction() {
        return action;
    }

    /** As VoiceAnswerDirectionParse.parse: any failure becomes a bare Exception. */
    public static VoiceAnswerScheduleParse parse(String value) throws Exception {
        try {
            return new Gson().fromJson(value, VoiceAnswerScheduleParse.class);
        } catch (Exception e) {
            throw new Exception();
        }
    }
}
