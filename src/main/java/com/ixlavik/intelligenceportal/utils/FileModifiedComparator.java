/*
 * Sorts File objects newest first: compare reduces the difference of their last-modified times to
 * 1, 0 or -1, then flips the sign because ascending is always false.
 */
package com.ixlavik.intelligenceportal.utils;

import java.io.File;
import java.util.Comparator;

final class FileModifiedComparator implements Comparator{
    final boolean ascending;

    FileModifiedComparator(){
        this.ascending = false;
    }

    @Override
    public final int compare(Object o1, Object o2){
        File f1 = (File)o1;
        File f2 = (File)o2;
        long delta = f1.lastModified() - f2.lastModified();
        int result = 0;
        if(delta>0) result = 1;
        else if(delta==0) result = 0;
        else result = -1;

        if(!this.ascending) result *= -1;

        return result;
    }
}
