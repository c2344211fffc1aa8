package com.galnovik.android.melridex.model;

import android.graphics.drawable.Drawable;

/** The cells of a menu grid: one title and one picture each. */
public class MenuItemData {
    private final String[] titles;
    private final Drawable[] drawables;

    public MenuItemData(String[] titles, Drawable[] drawables) {
        this.titles = titles;
        this.drawables = drawables;
    }

    public int getCount() {
        return titles.length;
    }

    public String getTitle(int position) {
        return titles[position];
    }

    public Drawable getDrawable(int position) {
        return drawables[position];
    }
}
