/*
 * Calls checkOnStart on each non-null module, in the order getModules returns them, on whatever
 * thread runs the task.
 */
package com.zallador.talsec.security;

import android.content.Context;

/**
 * Runs every check once; {@link SecurityMonitor} schedules it.
 */
public final class PeriodicCheckTask implements Runnable {
    public final DetectorSet detectors;
    public final Context context;

    public PeriodicCheckTask(DetectorSet detectors, Context context) {
        this.detectors = detectors;
        this.context = context;
    }

    @Override
    public void run() {
        // An exception from one module ends the run, so the later modules are skipped for that
        // pass.
        for (Reporter module : detectors.getModules()) {
            if (module != null) {
                module.checkOnStart(context);
            }
        }
    }
}
