/*
 * Each constant equals the text it is named after, for comparing with the model name a camera
 * reports; the class holds no state and no methods.
 */
package com.selvitia.camera.amba;

/**
 * Model names reported by Amba cameras.
 */
public class AmbaCamera {
    public static final String SJCAMSJ8PRO = "SJCAMSJ8PRO";
    public static final String SJCAMSJ9PRO = "SJCAMSJ9PRO";
    public static final String SJCAMSJ10PRO = "SJCAMSJ10PRO";
    public static final String SJCAMSJ10PRODUALSCR = "SJCAMSJ10PRODUALSCR";
    public static final String SJCAMSJ8PRODUALSCR = "SJCAMSJ8PRODUALSCR";
    public static final String SJCAMSJ8KPRO = "SJCAMSJ8KPRO";
}
