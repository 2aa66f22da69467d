package com.selvitia.camera.amba.add;

/**
 * An event for the camera screens, posted on the EventBus. Id 310 closes the Allwinner screen.
 */
public class MFEvent {
    public final int id;

    public MFEvent(int id) {
        this.id = id;
    }
}
