/* Stand-in for the pull-to-refresh library: hands each label on to all the loading layouts it holds. */
package com.handmark.pulltorefresh.library;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.LinkedHashSet;
import java.util.Set;

public class LoadingLayoutProxy implements a_2 {
    private final Set<LoadingLayout> layouts = new LinkedHashSet<LoadingLayout>();

    public void addLayout(LoadingLayout layout) {
        if (layout != null) {
            layouts.add(layout);
        }
    }

    @Override
    public void a(String label) {
        for (LoadingLayout layout : layouts) {
            layout.a(label);
        }
    }

    @Override
    public void b(String label) {
        for (LoadingLayout layout : layouts) {
            layout.b(label);
        }
    }

    @Override
    public void c(String label) {
        for (LoadingLayout layout : layouts) {
            layout.c(label);
        }
    }

    @Override
    public void d(String label) {
        for (LoadingLayout layout : layouts) {
            layout.d(label);
        }
    }
}
