package com.ixlavik.intelligenceportal.model.setting;

public class FeedbackEntity {
    private String userSuggest;
    private String replyContent;
    private String createTime;

    public String getUserSuggest() {
        return userSuggest;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getCreateTime() {
        return createTime;
    }
}
