/*
 * Lists the two threat kinds that App forwards to raspEvents subscribers.
 */
package com.app.microtutorials.app

enum class RaspEvents {
    EmulatorDetected,
    RootDetected
}
