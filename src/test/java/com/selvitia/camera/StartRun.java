/*
 * Reads the camera system property, resets the matching in-process device and joins its Wi-Fi,
 * then builds the connection screen, taps connect and follows at most one started activity. show
 * idles, prints the visible texts in depth-first order and draws the decor view into a PNG. The
 * shots counter prefixes each file, so file names sort in the order the screens opened.
 */
package com.selvitia.camera;

import static com.selvitia.camera.CameraWifi.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.softwinner.un.tool.util.StandInCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import icatchsdk.ICatchDevice;

/**
 * The host's part of a start, not a test: puts the phone on a camera's Wi-Fi (the stand-in
 * cameras answer in-process), opens the launcher screen, taps connect, and prints each screen
 * that opens with the texts it shows, saving a screenshot of each under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
    /**
     * Counts the screens shown so far; it is incremented before use, so the first file starts with
     * 1.
     */
    private int shots;

    @Test
    public void start() throws IOException, ClassNotFoundException {
        // Any value other than sj6 takes the Allwinner branch. Only c100 changes the model;
        // allwinner or any unknown value gets V536-CDR.
        String camera = System.getProperty("camera", "allwinner");
        if (camera.equals("sj6")) {
            ICatchDevice.reset();
            CameraWifi.join("192.168.1.1", "SJ6PRO_009F71");
        } else {
            StandInCamera.reset().setModel(camera.equals("c100") ? "C100" : "V536-CDR");
            CameraWifi.join("192.168.100.1", "CAM-STANDIN");
        }
        Activity screen = show(Robolectric.buildActivity(CamConnectionActivity.class).setup().get());
        screen.findViewById(R.id.btn_connrction).performClick();
        System.out.println("tapped connect");
        idle(0);
        // Returns the intent recorded when the connect tap started an activity. If no screen was
        // started, the run stops after the first screenshot.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next == null) {
            System.out.println("no screen opened");
            return;
        }
        // The class is resolved from the intent's component name and built with that same intent,
        // so its extras reach the opened screen.
        Class<? extends Activity> opened = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        show(Robolectric.buildActivity(opened, next).setup().get());
    }

    private Activity show(Activity screen) throws IOException {
        // Advancing 1.5 seconds lets delayed main-looper work run before the texts and the picture
        // are taken.
        idle(1500);
        View decor = screen.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(decor, texts);
        System.out.println("screen " + screen.getClass().getSimpleName() + " shows:" + texts);
        // Uses the decor view's size after setup. A zero width or height would make createBitmap
        // throw, and drawing real pixels relies on the NATIVE graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + (++shots) + "-" + screen.getClass().getSimpleName() + ".png");
        // The result of mkdirs is not checked; an existing directory is fine.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot " + file.getPath());
        return screen;
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is not visible is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Only non-empty texts are printed, each wrapped in brackets.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
