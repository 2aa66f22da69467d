/*
 * Single async result: a status code plus typed data, which may be null.
 */
package com.selvitia.camera.utils.camera;

public interface ISCameraCallBack<T> {
    void callBack(int code, T data);
}
