/*
 * Posts an event on the default EventBus so that its registered subscribers receive it.
 */
package com.selvitia.camera.utils;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {
    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
