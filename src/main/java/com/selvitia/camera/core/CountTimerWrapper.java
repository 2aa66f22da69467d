package com.selvitia.camera.core;

/**
 * Counts recording seconds up through CountCallback, and counts a capture countdown down through
 * CountDownCallback, one tick a second on the camera's handler.
 */
public class CountTimerWrapper {
    private static final long SECOND = 1000;
    private final CameraHandler handler;
    private CountCallback countCallback;
    private CountDownCallback countdownCallback;
    private int count;
    private int countdown;
    private int countdownMax;
    private boolean stopAtEnd;
    private int endEvent;

    private final Runnable countRun = new Runnable() {
        @Override
        public void run() {
            if (countCallback != null) countCallback.countTimer(count);
            count++;
            handler.postDelayed(this, SECOND);
        }
    };

    private final Runnable countdownRun = new Runnable() {
        @Override
        public void run() {
            if (countdownCallback != null) countdownCallback.onCountDown(countdown);
            if (countdown > 0) {
                countdown--;
                handler.postDelayed(this, SECOND);
                return;
            }
            if (endEvent >= 0) handler.sendCamEvent(endEvent);
            if (stopAtEnd) {
                stopCountdown();
            } else {
                countdown = countdownMax;
                handler.postDelayed(this, SECOND);
            }
        }
    };

    public CountTimerWrapper(CameraHandler handler) {
        this.handler = handler;
    }

    public void setCountCallback(CountCallback callback) {
        countCallback = callback;
    }

    public void setCountdownCallback(CountDownCallback callback) {
        countdownCallback = callback;
    }

    public void startCount() {
        startCount(0);
    }

    /**
     * Counts up from sec, telling the first value at once.
     */
    public void startCount(int sec) {
        handler.removeCallbacks(countRun);
        count = sec;
        countRun.run();
    }

    public void stopCount() {
        handler.removeCallbacks(countRun);
    }

    public void startCountdown(int max, boolean stopAtEnd) {
        startCountdown(max, stopAtEnd, -1);
    }

    /**
     * Counts down from max to 0. At 0 it sends endEvent (when not negative) as a camera event,
     * then stops when stopAtEnd, or starts again from max.
     */
    public void startCountdown(int max, boolean stopAtEnd, int endEvent) {
        handler.removeCallbacks(countdownRun);
        countdownMax = max;
        countdown = max;
        this.stopAtEnd = stopAtEnd;
        this.endEvent = endEvent;
        if (countdownCallback != null) countdownCallback.onStartCountdwon();
        countdownRun.run();
    }

    public void stopCountdown() {
        handler.removeCallbacks(countdownRun);
        if (countdownCallback != null) countdownCallback.onStopCountdown();
    }

    public void release() {
        handler.removeCallbacks(countRun);
        handler.removeCallbacks(countdownRun);
    }
}
