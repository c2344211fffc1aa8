package com.ixlavik.intelligenceportal.model.pronunciation;

/**
 * 语音助手帮助分类中的一条(请求150 results 中的一项)：所属的二、三级分类，问题和答案
 */
public class SpeechContentEntity {
    private String classTwo;
    private String classThree;
    private String textQuestion;
    private String textAnswer;

    public String getClassTwo() {
        return classTwo;
    }

    public String getClassThree() {
        return classThree;
    }

    public String getTextQuestion() {
        return textQuestion;
    }

    public String getTextAnswer() {
        return textAnswer;
    }
}
