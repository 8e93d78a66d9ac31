// Stand-in for the zxing scanner library, which no registry here serves (see README.md).
package com.liandaxia.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for the zxing scanner screen (not served here; a camera is a device). The code to
 * "scan" is typed into a text field; "OK" returns it to the caller as the activity result
 * (extra {@link #RESULT_STRING}), and leaving without a text returns RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {

    public static final String RESULT_STRING = "result_string";

    protected EditText codeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        codeInput = new EditText(this);
        codeInput.setHint("Scanned code");
        Button ok = new Button(this);
        ok.setText("OK");
        ok.setOnClickListener(v -> {
            String code = codeInput.getText().toString();
            if (!code.isEmpty()) {
                setResult(RESULT_OK, new Intent().putExtra(RESULT_STRING, code));
            }
            finish();
        });
        layout.addView(codeInput);
        layout.addView(ok);
        setContentView(layout);
    }
}
