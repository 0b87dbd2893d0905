/*
 * Starts and schedules the security checks for the app. The constructor creates the engine and
 * DetectorSet and runs the modules that belong on the starting thread. It then schedules a
 * repeating task on a one-thread executor and starts a background thread for the remaining
 * modules, followed by the accessibility report. runAllChecks reruns every module on a new thread,
 * cancelScheduledChecks stops the schedule, and input events go to the obscured-touch detector.
 * The schedule lives in static fields, so a second monitor replaces the first one's references.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.view.InputEvent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class SecurityMonitor {

    public final DetectorSet detectors;
    public final SecurityEngine engine;
    public final Context context;
    /**
     * Static, so these belong to the class rather than to one monitor, and cancelScheduledChecks
     * acts on the most recently scheduled task.
     */
    public static ScheduledFuture<?> scheduledTask;
    public static ScheduledExecutorService scheduledService;

    public static final int periodSeconds = 180;
    public static final int initialDelaySeconds = 20;

    static {
        try {
            // Libraries load once when the class is initialised, before any constructor runs, and
            // a failed load does not stop construction.
            System.loadLibrary(XorStrings.decrypt(""));
            System.loadLibrary(XorStrings.decrypt(XorStrings.decode("")));
        } catch (UnsatisfiedLinkError ignored) {
            // the native library is not shipped; Natives stands in for it
        }
    }

    public SecurityMonitor(Context appContext, FlagStore flagStore, String packageName, ReportContext reportContext) {
        this.engine = new SecurityEngine(reportContext, new DeviceStateInfo(appContext), packageName);
        this.detectors = new DetectorSet(appContext, flagStore, engine, reportContext);
        this.context = appContext;

        // Starting-thread checks finish before the constructor returns. Background checks start
        // last, and the first scheduled run follows 20 seconds after scheduling.
        runSyncChecks(appContext);
        schedulePeriodicChecks(appContext);
        runAsyncChecks(appContext);
    }

    public final void runAsyncChecks(Context applicationContext) {
        new Thread(() -> {

            // Run asynchronically
            for (Reporter module: detectors.getModules()) {
                // Null modules, such as a missing screen-lock detector, are skipped.
                if (module != null && !module.runsOnStartingThread()) {
                    // Run synchronically since we are in separate thread
                    module.checkOnStart(applicationContext);
                }
            }
            // The accessibility report is sent only after every background module has finished its
            // start check.
            engine.sendAccessibilityReport(applicationContext);
        }).start();
    }

    public final void runSyncChecks(Context applicationContext) {
        // Default - run synchronically
        for (Reporter module : detectors.getModules()) {
            if (module != null && module.runsOnStartingThread()) {
                module.checkOnStart(applicationContext);
            }
        }
    }

    public final Runnable createPeriodicTask(Context appContext) {
        return new PeriodicCheckTask(detectors, appContext);
    }

    public final void schedulePeriodicChecks(Context appContext) {
        Runnable runnable = createPeriodicTask(appContext);
        scheduledService = Executors.newScheduledThreadPool(1);
        // scheduleWithFixedDelay waits 20 s before the first run, then 180 s from the end of one
        // run to the start of the next, so a slow run pushes later runs back instead of
        // overlapping them.
        scheduledTask = scheduledService.scheduleWithFixedDelay(runnable, initialDelaySeconds, periodSeconds, TimeUnit.SECONDS);
    }

    public void runAllChecks() {
        new Thread(() -> {
            for (Reporter module: detectors.getModules()) {
                if (module == null)
                    continue;

                // Unlike the start-up split, this ignores runsOnStartingThread and runs every
                // module on the one new thread.
                module.checkOnStart(context);
            }
        }).start();
    }

    public void cancelScheduledChecks() {

        if (scheduledTask != null) {
            // cancel(true) interrupts a run in progress, and shutdown then lets the executor
            // thread end because nothing else is queued.
            scheduledTask.cancel(true);
            scheduledService.shutdown();
        }
    }

    public boolean handleInputEvent(InputEvent inputEvent) {
        // Returns whatever the obscured-touch detector decides for this event.
        return detectors.obscuredTouchDetector.handleInputEvent(inputEvent);
    }
}
