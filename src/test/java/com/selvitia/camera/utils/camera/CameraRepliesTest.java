/*
 * Checks how the camera reply and info classes read and keep data. It covers SCResponse parsing in
 * its two JSON formats and on empty or broken input. It also covers SCameraInfo's firmware text
 * and parameter map, and SDCardInfo's used space.
 */
package com.selvitia.camera.utils.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraRepliesTest {

    @Test
    public void lyReplyFillsEveryField() {
        // With a second argument of 1, the reply is read from the keys cmd, status, string, value,
        // fpath, res and golf. Status 0 counts as success.
        SCResponse r = new SCResponse("{\"cmd\":2001,\"status\":0,\"string\":\"4K\",\"value\":\"3\","
                + "\"fpath\":\"/DCIM/a.mp4\",\"res\":1,\"golf\":0}", 1);
        assertTrue(r.isSuccess());
        assertEquals(2001, r.getCmd());
        assertEquals("4K", r.getPamam());
        assertEquals("3", r.getValue());
        assertEquals("/DCIM/a.mp4", r.getfPath());
        assertEquals(1, r.getRes());
        assertEquals(0, r.getGolf());
    }

    @Test
    public void ambaReplyLeavesTheLyFieldsEmpty() {
        // With 0, the reply is read from msgid, rval, param and type. rval -4 becomes the state
        // code and means no success. msgid becomes the cmd, the numeric param is kept as an
        // Integer, and type becomes the value. res, absent here, reads as -1.
        SCResponse r = new SCResponse("{\"msgid\":257,\"rval\":-4,\"param\":12,\"type\":\"video\"}", 0);
        assertFalse(r.isSuccess());
        assertEquals(-4, r.getStateCode());
        assertEquals(257, r.getCmd());
        assertEquals(Integer.valueOf(12), r.getPamam());
        assertEquals("video", r.getValue());
        assertNull(r.getfPath());
        assertEquals(-1, r.getRes());
        assertTrue(new SCResponse("{\"msgid\":1,\"rval\":0}", 0).isSuccess());
    }

    @Test
    public void emptyOrBrokenReplyIsNoSuccess() {
        SCResponse empty = new SCResponse("", 1);
        assertFalse(empty.isSuccess());
        // An empty reply gives null from toString rather than text.
        assertNull(empty.toString());
        assertFalse(new SCResponse("not json", 1).isSuccess());
        // A reply that has no status counts as no success.
        assertFalse(new SCResponse("{\"cmd\":3}", 1).isSuccess());
    }

    @Test
    public void firmwareVersionAndParams() {
        SCameraInfo info = new SCameraInfo();
        assertEquals("none", info.getFwVersion());
        info.setFwVersion("1.2");
        // A version without a leading V gains a lower-case v. One that has it is kept as given.
        // With nothing set, the version reads as none.
        assertEquals("v1.2", info.getFwVersion());
        info.setFwVersion("V1.2");
        assertEquals("V1.2", info.getFwVersion());
        info.putParam("iso", "400");
        assertEquals("400", info.getParam("iso"));
        // A key that was never put, such as ev, gives null.
        assertNull(info.getParam("ev"));
        try {
            info.getParam("");
            throw new AssertionError("an empty key must throw");
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void smallUseOfTheCardCountsAsNone() {
        SDCardInfo card = new SDCardInfo();
        // Used space is total minus free, but it reads as 0 below 102400. Free 500000 - 102399
        // gives 0, while 102400 used is reported as it is.
        card.setTotal(500000);
        card.setFree(500000 - 102399);
        assertEquals(0, card.getUsed());
        card.setFree(500000 - 102400);
        assertEquals(102400, card.getUsed());
    }
}
