package com.galnovik.android.melridex.model;

import android.widget.Adapter;

/** A titled section of a sectioned list, with the adapter of its rows. */
public class Category {
    private final String title;
    private final Adapter adapter;

    public Category(String title, Adapter adapter) {
        this.title = title;
        this.adapter = adapter;
    }

    public String getTitle() {
        return title;
    }

    public Adapter getAdapter() {
        return adapter;
    }
}
