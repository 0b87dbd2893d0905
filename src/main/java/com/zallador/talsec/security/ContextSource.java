/*
 * Creates one InstallationStore from the context and returns it both as itself and as its
 * Credentials view. Both getters therefore share the same object and secret.
 */
package com.zallador.talsec.security;

import android.content.Context;

/**
 * The app's installation id and credentials, kept on the device.
 */
public final class ContextSource {
    public final InstallationStore installationStore;

    public ContextSource(Context context) {
        installationStore = new InstallationStore(context);
    }

    public InstallationStore getInstallationStore() {
        return installationStore;
    }

    public Credentials getCredentials() {
        return installationStore;
    }

    public interface Credentials {
        String getSecret();
    }
}
