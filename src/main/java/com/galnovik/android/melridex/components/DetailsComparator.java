package com.galnovik.android.melridex.components;

import com.galnovik.android.melridex.model.Details;

import java.util.Comparator;

/**
 * Orders a file list as the sort popup asks: folders first, then by name (sort 0, ignoring case)
 * or time (sort 1), ascending for mode 0 and descending for mode 1.
 */
public class DetailsComparator implements Comparator<Details> {
    private int mode;
    private int sort;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public int compare(Details a, Details b) {
        boolean dirA = a.getFileType() > 0;
        boolean dirB = b.getFileType() > 0;
        if (dirA != dirB) {
            return dirA ? -1 : 1;
        }
        int result;
        if (sort == 1) {
            result = Long.compare(a.getModifyTime(), b.getModifyTime());
        } else {
            result = String.valueOf(a.getName()).compareToIgnoreCase(String.valueOf(b.getName()));
        }
        return mode == 1 ? -result : result;
    }
}
