package com.galnovik.android.melridex.components;

import com.galnovik.android.melridex.R;

/** Which file category (index of MelridexConst.FILTERS) each item of the category popup stands for. */
public class FilterComponent {
    private static final int[] IDS = {R.id.pop_item_all, R.id.pop_item_image, R.id.pop_item_document,
            R.id.pop_item_video, R.id.pop_item_music, R.id.pop_item_application, R.id.pop_item_archive,
            R.id.pop_item_favorite};

    public static int getFilterFromId(int id) {
        for (int i = 0; i < IDS.length; i++) {
            if (IDS[i] == id) {
                return i;
            }
        }
        return 0;
    }
}
