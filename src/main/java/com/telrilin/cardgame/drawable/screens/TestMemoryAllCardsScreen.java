/*
 * Scrolls the inherited card container back and forth on a background thread while Android method
 * tracing records. It runs from init until unloadView clears the flag and stops the trace.
 */
package com.telrilin.cardgame.drawable.screens;

import android.content.Context;
import android.os.Debug;

import com.telrilin.badblood.Engine;

public class TestMemoryAllCardsScreen extends AllCardsScreen implements Runnable {
    /**
     * Volatile so that the worker thread sees the change made in unloadView.
     */
    private volatile boolean mRunning;

    public TestMemoryAllCardsScreen(Engine e) {
        super(e);
    }

    @Override
    public void init(Engine e, Context context) {
        super.init(e, context);
        // Tracing starts before the worker thread, so the trace covers the whole scroll run.
        Debug.startMethodTracing("scrollDebug2");
        mRunning = true;
        new Thread(this).start();
    }

    @Override
    public void unloadView(Engine e) {
        // The loop ends after its current 20 ms sleep, once it sees this flag.
        mRunning = false;
        super.unloadView(e);

        Debug.stopMethodTracing();
    }

    @Override
    public void run() {
        // Direction flips when no further scroll is possible; the flip takes one loop pass of its
        // own.
        boolean scrolLeft = true;

        while (mRunning) {
            if (scrolLeft) {
                if (mCardContainer.canScrollLeft()) {
                    mCardContainer.scrollContentLeft();
                } else {
                    scrolLeft = false;
                }
            } else {
                if (mCardContainer.canScrollRight()) {
                    mCardContainer.scrollContentRigth();
                } else {
                    scrolLeft = true;
                }
            }

            try {
                // About fifty scroll steps per second. An interrupt is only printed, and the loop
                // keeps going while mRunning is true.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
