package com.eltanix.common;

import java.util.ArrayList;

/**
 * 识别结果的候选词列表，按服务端返回的顺序排列
 */
public final class WordCandidateList {
    private final ArrayList<WordCandidate> items = new ArrayList<WordCandidate>();

    public final void add(WordCandidate candidate) {
        items.add(candidate);
    }

    public final int getCount() {
        return items.size();
    }

    public final WordCandidate getItem(int index) {
        return items.get(index);
    }
}
