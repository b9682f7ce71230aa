/*
 * Runs runIteration on the given Handler and reposts itself after the fixed delay for as long as
 * runIteration returns true. The caller posts the first run, and stop removes any pending repost.
 */
package ru.telralor.mes.utils;

import android.os.Handler;

public abstract class RepeatingTask implements Runnable {
    private final Handler handler;
    private final long delay;

    protected RepeatingTask(Handler handler, long delay) {
        this.handler = handler;
        this.delay = delay;
    }

    public abstract boolean runIteration();

    @Override
    public void run() {
        if (runIteration()) {
            handler.postDelayed(this, delay);
        }
    }

    public void stop() {
        handler.removeCallbacks(this);
    }
}
