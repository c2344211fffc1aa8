/*
 * Carries a numeric status code, a message and a result object for one recognition attempt.
 */
package com.eltanix.common;

/**
 * 声音识别后的结果类，这里包含了识别在识别的过程中的错误码和一些提示信息以及返回的识别结果对象
 */
public final class RecognitionResult {
    int code = 10000;
    String message;
    Object payload;

    public RecognitionResult(String statusText, String message, Object payload) {
        try {
            // A non-numeric status text leaves the default 10000 in place; the uploader treats
            // only 0 as success.
            this.code = Integer.parseInt(statusText);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.message = message;
        this.payload = payload;
    }

    public final int getCode() {
        return code;
    }

    public final Object getPayload() {
        return payload;
    }
}
