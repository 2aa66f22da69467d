/*
 * Stand-in for the Wi-Fi joining library, which is not served here: the result of a connect.
 */
package com.thanosfisherman.wifiutils.wifiConnect;

public interface ConnectionSuccessListener {
    void success();

    void failed(ConnectionErrorCode errorCode);
}
