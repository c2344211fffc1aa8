package com.ixlavik.intelligenceportal.model.my.score;

public class QueryScore {
    private String totalScore;

    public String getTotalScore() {
        return totalScore;
    }
}
