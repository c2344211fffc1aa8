/*
 * Holds the fields of a route-direction answer as strings and builds one from JSON with Gson. Gson
 * fills the private fields directly by matching JSON keys to field names, so keys such as
 * destination_region and origin_region must be spelled exactly as the fields are. The getters and
 * setters play no part in parsing.
 */
package com.ixlavik.intelligenceportal.model.pronunciation;

import com.google.gson.Gson;

public class VoiceAnswerDirectionParse {
    private String region;
    private String destination_region;
    private String origin;
    private String origin_region;
    private String focus;
    private String prompt;
    private String tactics;
    private String waypoints;
    private String mode;
    private String destination;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getDestination_region() {
        return destination_region;
    }

    public void setDestination_region(String destination_region) {
        this.destination_region = destination_region;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getOrigin_region() {
        return origin_region;
    }

    public void setOrigin_region(String origin_region) {
        this.origin_region = origin_region;
    }

    public String getFocus() {
        return focus;
    }

    public void setFocus(String focus) {
        this.focus = focus;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getTactics() {
        return tactics;
    }

    public void setTactics(String tactics) {
        this.tactics = tactics;
    }

    public String getWaypoints() {
        return waypoints;
    }

    public void setWaypoints(String waypoints) {
        this.waypoints = waypoints;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    /**
     * Gson leaves any field whose key is absent as null and skips keys that match no field. A null
     * or empty input string gives back null rather than an object.
     */
    public static VoiceAnswerDirectionParse parse(String value) throws Exception {

        VoiceAnswerDirectionParse voiceAnswerDirection = null;
        Gson gson = new Gson();
        try {
            voiceAnswerDirection = gson.fromJson(value,
                    VoiceAnswerDirectionParse.class);
        } catch (Exception e) {
            // Any Gson failure is replaced by a bare Exception with no message or cause, so
            // callers only learn that parsing failed. Examples are malformed JSON, or a key that
            // holds an object where a string is expected.
            throw new Exception();
        }
        return voiceAnswerDirection;
    }
}
