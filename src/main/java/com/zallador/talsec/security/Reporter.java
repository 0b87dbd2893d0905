package com.zallador.talsec.security;

import android.content.Context;

/**
 * A check that {@link SecurityMonitor} runs at start and on its schedule.
 */
public interface Reporter {
    /** Whether the check runs on the starting thread rather than on a worker thread. */
    boolean runsOnStartingThread();

    void checkOnStart(Context context);
}
