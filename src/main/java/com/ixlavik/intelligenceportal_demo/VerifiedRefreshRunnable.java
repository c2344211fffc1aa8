/*
 * Runnable that RealNameRefreshListener posts when the real-name state is "2"; running it calls
 * showUnloggedState on the listener's fragment.
 */
package com.ixlavik.intelligenceportal_demo;

final class VerifiedRefreshRunnable implements Runnable {

    final RealNameRefreshListener listener;

    VerifiedRefreshRunnable(RealNameRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.fragment.showUnloggedState();
    }
}
