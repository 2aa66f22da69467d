package com.selvitia.camera.core;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.LinkedList;

/**
 * Listeners waiting for replies, by reply type, first come first served. Each listener has a
 * time-out; when it passes before a reply, the listener is dropped and told onResponseError.
 */
public class ResponseQueue<T> {
    private final int defaultTimeout;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SparseArray<LinkedList<Waiting>> waiting = new SparseArray<>();

    /**
     * @param defaultTimeout milliseconds, for listeners added without a time-out of their own
     */
    public ResponseQueue(int defaultTimeout) {
        this.defaultTimeout = defaultTimeout;
    }

    public void add(int key, TimeOutResponseListener<T> listener) {
        add(key, listener, 0);
    }

    /**
     * A time-out of 0 or less takes the default.
     */
    public void add(int key, TimeOutResponseListener<T> listener, int timeout) {
        LinkedList<Waiting> list = waiting.get(key);
        if (list == null) {
            list = new LinkedList<>();
            waiting.put(key, list);
        }
        Waiting w = new Waiting(key, listener);
        list.add(w);
        handler.postDelayed(w, timeout > 0 ? timeout : defaultTimeout);
    }

    /**
     * Hands the reply to the oldest listener waiting for this type, if any.
     */
    public void response(int key, T response) {
        LinkedList<Waiting> list = waiting.get(key);
        if (list == null || list.isEmpty()) return;
        Waiting w = list.removeFirst();
        handler.removeCallbacks(w);
        w.listener.onResponseSuccess(response);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        waiting.clear();
    }

    private class Waiting implements Runnable {
        final int key;
        final TimeOutResponseListener<T> listener;

        Waiting(int key, TimeOutResponseListener<T> listener) {
            this.key = key;
            this.listener = listener;
        }

        @Override
        public void run() {
            LinkedList<Waiting> list = waiting.get(key);
            if (list != null) list.remove(this);
            listener.onResponseError();
        }
    }
}
