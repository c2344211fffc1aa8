/*
 * Caches child view lookups on a row view: the row's tag holds a SparseArray from id to view, so
 * later calls read the cache instead of searching. A tag of any other type makes the cast throw
 * ClassCastException.
 */
package com.ixlavik.intelligenceportal.utils;

import android.util.SparseArray;
import android.view.View;

public final class ViewUtils {
    public static <T extends View> T findCachedView(View convertView, int id) {
        SparseArray<View> cache = (SparseArray<View>) convertView.getTag();
        if (cache == null) {
            cache = new SparseArray<View>();
            convertView.setTag(cache);
        }
        View _view = cache.get(id);
        if (_view == null) {
            _view = convertView.findViewById(id);
            cache.put(id, _view);
        }
        return (T) _view;
    }

}
