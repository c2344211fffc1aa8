package com.nj.childhospital.widget;

/**
 * Ends a pull past the last page.
 */
final class LastPageRunnable implements Runnable {
    final PullListVeiwContainer container;

    LastPageRunnable(PullListVeiwContainer container) {
        this.container = container;
    }

    @Override
    public void run() {
        container.onRefreshComplete();
    }
}
