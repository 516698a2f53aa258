// Stand-in for the zbar QR code scanner (com.zbar.lib.CaptureActivity). There is no camera here: the host (a test or
// the start) gives the code that the next scan reads with setNextCode; the activity then hands it back to its caller
// as the result (RESULT_OK, extra "result") and closes. With no code given it stays open, waiting, until the user
// goes back (RESULT_CANCELED).
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    private static String nextCode;

    /** the code the next scan reads (the host stands in for the camera) */
    public static synchronized void setNextCode(String code) {
        nextCode = code;
    }

    private static synchronized String takeNextCode() {
        String code = nextCode;
        nextCode = null;
        return code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView hint = new TextView(this);
        hint.setText("将二维码放入框内，即可自动扫描");
        hint.setGravity(Gravity.CENTER);
        setContentView(hint);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String code = takeNextCode();
        if (code != null) {
            handleDecode(code);
        }
    }

    protected void handleDecode(String result) {
        setResult(RESULT_OK, new Intent().putExtra("result", result));
        finish();
    }
}
