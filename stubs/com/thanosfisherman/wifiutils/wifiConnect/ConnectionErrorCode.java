/*
 * Stand-in for the Wi-Fi joining library, which is not served here: why a connect failed.
 */
package com.thanosfisherman.wifiutils.wifiConnect;

public enum ConnectionErrorCode {
    COULD_NOT_ADD_NETWORK,
    TIMEOUT
}
