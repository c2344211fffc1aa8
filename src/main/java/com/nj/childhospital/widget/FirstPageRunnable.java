package com.nj.childhospital.widget;

/**
 * Starts the refresh that loads the first page.
 */
final class FirstPageRunnable implements Runnable {
    final PullListVeiwContainer container;

    FirstPageRunnable(PullListVeiwContainer container) {
        this.container = container;
    }

    @Override
    public void run() {
        container.listView.setRefreshing();
    }
}
