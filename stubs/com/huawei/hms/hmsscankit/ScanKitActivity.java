/*
 * Stand-in for the QR scanning kit's scanning screen (it needs the camera and the kit's decoder
 * service, which can't be had here). It decodes nothing: it says so and returns no result.
 */
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ScanKitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("No QR scanner on this device");
        setContentView(text);
        setResult(RESULT_CANCELED);
    }
}
