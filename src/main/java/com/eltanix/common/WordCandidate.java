package com.eltanix.common;

/**
 * 识别结果中的一个候选词
 */
public final class WordCandidate {
    String resultId;
    String intField;
    String text;
    int weight;

    public WordCandidate(String resultId, String intField, String text, int weight) {
        this.resultId = resultId;
        this.intField = intField;
        this.text = text;
        this.weight = weight;
    }

    public final String getText() {
        return text;
    }
}
