/*
 * Starts the security checks for an app and lets them be stopped. start swaps the given context
 * for the application context, builds the report context from it and the config, and gives a fresh
 * flag store to a new monitor. stop cancels that monitor's scheduled checks.
 */
package com.zallador.talsec.security;

import android.content.Context;

import com.zallador.talsec_security.security.api.TalsecConfig;

/**
 * A started module: the report context, the check results and the running {@link SecurityMonitor}.
 */
public final class SecurityModule {

    public final FlagStore flagStore;
    public final SecurityMonitor monitor;

    public SecurityModule(FlagStore flagStore, SecurityMonitor monitor) {
        this.flagStore = flagStore;
        this.monitor = monitor;
    }

    public static SecurityModule start(Context context, TalsecConfig config) {
        Context appContext = context.getApplicationContext();
        ReportContext reportContext = AppSecurityContext.getInstance(new ContextSource(appContext), config, appContext);
        FlagStore flagStore = new FlagStore();
        // The module and the monitor get the same store, so reading flagStore reads the store the
        // monitor was given.
        return new SecurityModule(flagStore, new SecurityMonitor(appContext, flagStore, appContext.getPackageName(), reportContext));
    }

    /** Stops the scheduled checks. */
    public void stop() {
        monitor.cancelScheduledChecks();
    }
}
