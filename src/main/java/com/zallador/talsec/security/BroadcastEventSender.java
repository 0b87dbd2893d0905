/*
 * Turns a detection into an in-process broadcast. send drops the numeric id and passes only the
 * description to sendBroadcast, which puts it as a string extra on a new intent and hands that
 * intent to the LocalBroadcastManager obtained in the constructor.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Sends security check results to listeners via local broadcasts.
 */
public class BroadcastEventSender implements DetectionSender {

    public static final String ACTION = XorStrings.decrypt("");

    public static final String EXTRA_KEY = XorStrings.decrypt(XorStrings.decode(""));

    public final LocalBroadcastManager broadcaster;

    public BroadcastEventSender(Context context) {
        broadcaster = LocalBroadcastManager.getInstance(context);
    }

    @Override
    public void send(int id, String description) {
        // The id is never put on the intent, so listeners cannot tell detections apart by it, only
        // by the description text.
        sendBroadcast(description);
    }

    public final void sendBroadcast(String message) {
        Intent intent = new Intent(XorStrings.decrypt(""));
        intent.putExtra(XorStrings.decrypt(XorStrings.decode("")), message);
        broadcaster.sendBroadcast(intent);
    }
}
