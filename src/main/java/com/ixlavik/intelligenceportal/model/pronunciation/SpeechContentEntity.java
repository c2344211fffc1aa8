package com.ixlavik.intelligenceportal.model.pronunciation;

public class SpeechContentEntity {
    private String classTwo;
    private String classThree;
    private String problem;
    private String textAnswer;

    public String getClassTwo() {
        return classTwo;
    }

    public String getClassThree() {
        return classThree;
    }

    public String getProblem() {
        return problem;
    }

    public String getTextAnswer() {
        return textAnswer;
    }
}
