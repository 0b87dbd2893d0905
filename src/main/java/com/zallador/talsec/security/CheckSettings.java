package com.zallador.talsec.security;

/**
 * Passes a detection on to the app.
 */
public interface CheckSettings {
    void send(int id, String description);
}
