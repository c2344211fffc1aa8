package com.ixlavik.intelligenceportal.model.pronunciation;

import com.c.a.j;

/**
 * 语音回答中的地点查询(subtype place)的焦点
 */
public class VoiceAnswerPlaceParse {
    private String focus;

    public static VoiceAnswerPlaceParse parse(String json) {
        return new j().a(json, VoiceAnswerPlaceParse.class);
    }

    public String getFocus() {
        return focus;
    }
}
