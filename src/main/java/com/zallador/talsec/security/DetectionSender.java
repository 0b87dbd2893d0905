package com.zallador.talsec.security;

/**
 * Passes a detection on to the app.
 */
public interface DetectionSender {
    void send(int id, String description);
}
