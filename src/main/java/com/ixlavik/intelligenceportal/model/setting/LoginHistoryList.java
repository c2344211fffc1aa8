package com.ixlavik.intelligenceportal.model.setting;

import java.util.List;

public class LoginHistoryList {
    private List<LoginHistoryItem> historys;

    public List<LoginHistoryItem> getHistorys() {
        return historys;
    }
}
