package com.ixlavik.intelligenceportal.utils;

import android.view.View;
import android.widget.ListView;

import com.ixlavik.intelligenceportal.model.pronunciation.SpeechContentEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音助手中一个帮助分类的面板：列表、"更多"、三级分类各自的条目、当前级别、已载入的内容和页码
 */
public final class QuestionPanel {
    private final ListView listView;
    private final View moreView;
    private final List<List<SpeechContentEntity>> levelLists = new ArrayList<List<SpeechContentEntity>>();
    private List<SpeechContentEntity> contentList = new ArrayList<SpeechContentEntity>();
    private int currentLevel;
    private int pageNum;
    private String classTwo;
    private String classThree;

    public QuestionPanel(ListView listView, View moreView) {
        this.listView = listView;
        this.moreView = moreView;
        for (int i = 0; i < 3; i++) {
            levelLists.add(new ArrayList<SpeechContentEntity>());
        }
    }

    public ListView getListView() {
        return listView;
    }

    public View getMoreView() {
        return moreView;
    }

    public void setLevelList(int level, List<SpeechContentEntity> list) {
        levelLists.set(level, list);
    }

    public List<SpeechContentEntity> getLevelList(int level) {
        return levelLists.get(level);
    }

    public void setCurrentLevel(int level) {
        currentLevel = level;
    }

    public void setContentList(List<SpeechContentEntity> list) {
        contentList = list;
    }

    public void appendContentList(List<SpeechContentEntity> list) {
        contentList.addAll(list);
    }

    public List<SpeechContentEntity> getContentList() {
        return contentList;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setClassTwo(String classTwo) {
        this.classTwo = classTwo;
    }

    public void setClassThree(String classThree) {
        this.classThree = classThree;
    }
}
