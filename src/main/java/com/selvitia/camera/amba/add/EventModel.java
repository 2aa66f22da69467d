package com.selvitia.camera.amba.add;

/**
 * An app-wide event posted on the EventBus: a code and its data.
 */
public class EventModel {
    private final Object data;
    private final int code;

    public EventModel(Object data, int code) {
        this.data = data;
        this.code = code;
    }
}
