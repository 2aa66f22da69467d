/*
 * Stand-in for a network video renderer (a native player, not served here). It draws no frames:
 * playing an address shows a plain dark frame and tells the listener the buffer is ready and
 * playing; with no address it reports an error; stop tells it the play stopped.
 */
package org.videolan.integrate;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    private IStateLisenter listener;
    private boolean playing;

    public interface IStateLisenter {
        void onBufferReady();

        void onPlaying();

        void onPlayStop();

        void onError();
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setIStateLisenter(IStateLisenter listener) {
        this.listener = listener;
    }

    public void playByNet(String url) {
        if (TextUtils.isEmpty(url)) {
            if (listener != null) listener.onError();
            return;
        }
        playing = true;
        setBackgroundColor(Color.DKGRAY);
        if (listener != null) {
            listener.onBufferReady();
            listener.onPlaying();
        }
    }

    public void stop() {
        if (!playing) return;
        playing = false;
        setBackgroundColor(Color.BLACK);
        if (listener != null) listener.onPlayStop();
    }
}
