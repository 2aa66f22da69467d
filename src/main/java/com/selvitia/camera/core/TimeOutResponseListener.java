package com.selvitia.camera.core;

/**
 * Waits in a ResponseQueue for one reply; onResponseError when none comes in time.
 */
public interface TimeOutResponseListener<T> {
    void onResponseError();

    void onResponseSuccess(T response);
}
