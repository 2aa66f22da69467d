package com.selvitia.camera.core.callback;

/**
 * The answer to one request sent to the camera.
 */
public interface SJCamResponseListener<T> {
    void onResponseSuccess(T response);

    void onResponseError();
}
