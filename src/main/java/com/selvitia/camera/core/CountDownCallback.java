/*
 * Callbacks for a capture countdown: its start, each tick and its stop.
 */
package com.selvitia.camera.core;

public interface CountDownCallback {
    void onStartCountdwon();

    void onStopCountdown();

    void onCountDown(int count);
}
