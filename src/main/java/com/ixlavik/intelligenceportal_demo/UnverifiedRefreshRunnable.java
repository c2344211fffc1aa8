/*
 * Runnable that RealNameRefreshListener posts when the real-name state is "0"; running it asks the
 * listener's fragment to request person data again.
 */
package com.ixlavik.intelligenceportal_demo;

final class UnverifiedRefreshRunnable implements Runnable {

    final RealNameRefreshListener listener;

    UnverifiedRefreshRunnable(RealNameRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.fragment.requestPersonData();

    }
}
