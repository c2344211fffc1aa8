package com.ixlavik.intelligenceportal.model.pronunciation;

import com.google.gson.Gson;

/**
 * The answer of a place question ("focus" names what was asked for). A field that is never set
 * stays null.
 */
public class VoiceAnswerPlaceParse {
    private String focus;

    public String getFocus() {
        return focus;
    }

    /** As VoiceAnswerDirectionParse.parse: any failure becomes a bare Exception. */
    public static VoiceAnswerPlaceParse parse(String value) throws Exception {
        try {
            return new Gson().fromJson(value, VoiceAnswerPlaceParse.class);
        } catch (Exception e) {
            throw new Exception();
        }
    }
}
