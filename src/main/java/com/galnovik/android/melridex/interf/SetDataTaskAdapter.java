/*
 * Generic adapter contract for adding or removing lists of T, counting, sorting with a comparator
 * and toggling change notification. getItem returns Details whatever T is.
 */
package com.galnovik.android.melridex.interf;

import com.galnovik.android.melridex.model.Details;

import java.util.Comparator;
import java.util.List;

public interface SetDataTaskAdapter<T> {
    
    public void add(List<T> list);
    
    public void remove(List<T> list);
    
    public int getCount();
    
    public Details getItem(int position);

    public void sort(Comparator<? super T> comparator);

    public void setNotifyOnChange(boolean notify);
}
