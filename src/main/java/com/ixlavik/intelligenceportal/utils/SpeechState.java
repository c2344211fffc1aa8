/*
 * Holds the choices of a two-level category picker and the speech contents listed under it.
 * updateClassList fills one level from content entities, picks its first entry and updates the two
 * label views. getClassItems returns the entries last stored for a level. Contents can be replaced
 * or appended to, and getProblems derives display strings from them.
 */
package com.ixlavik.intelligenceportal.utils;

import android.view.View;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.components.VoiceTrafficListView;
import com.ixlavik.intelligenceportal.model.pronunciation.SpeechContentEntity;

import java.util.ArrayList;
import java.util.List;

public final class SpeechState {

    private int selectedIndex;

    private String title;

    private String classOne;

    private String classTwo;

    /**
     * The value starts empty and nothing in this class changes it, so getText always returns "".
     */
    private String text = "";

    private TextView classOneView;

    private TextView classTwoView;

    private TextView problemView;

    private VoiceTrafficListView listView;

    /**
     * First-level entries, taken from each entity's getClassTwo(); updateClassList(0, ...)
     * replaces them rather than merging.
     */
    private List<String> classTwoItems = new ArrayList<String>();

    /**
     * Second-level entries, taken from each entity's getClassThree(); updateClassList(1, ...)
     * replaces them.
     */
    private List<String> classThreeItems = new ArrayList<String>();

    private int classOneCount;

    private int classTwoCount;

    private List<SpeechContentEntity> contents = new ArrayList<SpeechContentEntity>();

    private List<SpeechContentEntity> pendingContents = new ArrayList<SpeechContentEntity>();

    /**
     * Only the two label views are supplied here; the picker lists start empty.
     */
    public SpeechState(final TextView classOneView, final TextView classTwoView) {
        this.classOneView = classOneView;
        this.classTwoView = classTwoView;
    }

    public final String getText() {
        return text;
    }

    public final TextView getProblemView() {
        return problemView;
    }

    public final VoiceTrafficListView getListView() {
        return listView;
    }

    public final int getClassOneCount() {
        return classOneCount;
    }

    public final int getClassTwoCount() {
        return classTwoCount;
    }

    public final void setClassTwoCount(final int classTwoCount) {
        this.classTwoCount = classTwoCount;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void setSelectedIndex(final int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public final String getTitle() {
        return title;
    }

    public final String getClassOne() {
        return classOne;
    }

    public final void setClassOne(final String classOne) {
        this.classOne = classOne;
    }

    public final String getClassTwo2() {
        return classTwo;
    }

    public final void setClassTwo(final String classTwo) {
        this.classTwo = classTwo;
    }

    /**
     * Only null counts as absent. After updateClassList(0, ...), classTwo is "" and hasClassTwo
     * returns true.
     */
    public final boolean hasClassOne() {
        return classOne != null;
    }

    public final boolean hasClassTwo() {
        return classTwo != null;
    }

    /**
     * Index 0 fills the first level, selects its first entry, shows it in the first label, hides
     * the second label and clears the second-level choice. Index 1 fills the second level, selects
     * its first entry and shows both labels. An empty speechList makes get(0) throw
     * IndexOutOfBoundsException, and any other index changes nothing.
     */
    public final void updateClassList(final int classIndex, final List<SpeechContentEntity> speechList) {
        final List<String> classList = new ArrayList<String>();
        switch (classIndex) {
        case 0:
            for (int i = 0; i < speechList.size(); i++){
                classList.add(speechList.get(i).getClassTwo());
            }
            classTwoItems = classList;
            classOne = classTwoItems.get(0);
            classOneView.setVisibility(View.VISIBLE);
            classOneView.setText(classOne);
            // INVISIBLE hides the label but keeps its space in the layout.
            classTwoView.setVisibility(View.INVISIBLE);
            classTwo = "";
            break;
        case 1:
            for (int i = 0; i < speechList.size(); i++){
                classList.add(speechList.get(i).getClassThree());
            }
            classThreeItems = classList;
            classTwo = classThreeItems.get(0);
            classOneView.setVisibility(View.VISIBLE);
            classTwoView.setVisibility(View.VISIBLE);
            classOneView.setText(classOne);
            classTwoView.setText(classTwo);
            break;
        }
    }

    /**
     * Returns the stored list itself, so edits by the caller change this state. An index other
     * than 0 or 1 gives a new empty list.
     */
    public final List<String> getClassItems(final int classIndex) {
        List<String> classList = new ArrayList<String>();
        switch (classIndex) {
        case 0:
            classList = classTwoItems;
            break;
        case 1:
            classList = classThreeItems;
            break;
        }
        return classList;
    }

    /**
     * Builds a new list holding each content's problem text in content order; for example, two
     * contents give two strings.
     */
    public final List<String> getProblems() {
        final List<String> problems = new ArrayList<String>();
        for (int i = 0; i < contents.size(); i++) {
            problems.add(contents.get(i).getProblem());
        }
        return problems;
    }

    public final List<SpeechContentEntity> getContents() {
        return contents;
    }

    /**
     * Keeps the caller's list by reference, so later addContents calls add into that same list.
     */
    public final void setContents(final List<SpeechContentEntity> contents) {
        this.contents = contents;
    }

    public final void addContents(final List<SpeechContentEntity> contents) {
        this.contents.addAll(contents);
    }

}
