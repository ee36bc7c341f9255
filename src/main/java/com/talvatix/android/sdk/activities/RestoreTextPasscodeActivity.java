/*
 * Restore screen for a text passcode, on the same restore base class as the PIN screen but with a
 * masked free-text field and separate submit and clear buttons. Nothing submits while the user
 * types. The keyboard's done action and the submit button both call validatePasscode with 4 and
 * the text-length message. Opening the screen also writes a marker line to the file log.
 */
package com.talvatix.android.sdk.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import passcode.MaskingTransformationMethod;
import app.util.FileLogger;
import app.util.FontApplier;
import app.util.LocationPermissions;
import app.util.Logger;

public class RestoreTextPasscodeActivity extends AbstractRestorePasscodeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        LocationPermissions.preventScreenshots(this);
        setContentView(R.layout.activity_restore_text_passcode);

        FontApplier.applyFontsTo(findViewById(R.id.layout_enter_text_passcode));

        setupPasscodeInput();
        setupButtons();

        // Written after setup, so the marker appears only when onCreate reaches its end.
        FileLogger.INSTANCE.writeLog("[RestoreTextPasscodeActivity]");
    }

    private void setupPasscodeInput() {
        errorText = (TextView) findViewById(R.id.error_text);

        passcodeInput = (EditText) findViewById(R.id.password);
        // A transformation method changes only how the text is shown, so validation still reads
        // the characters that were typed.
        passcodeInput.setTransformationMethod(new MaskingTransformationMethod());
        passcodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    validatePasscode(
                            4,
                            R.string.text_passcode_length_requirement_message
                    );
                }
                // As on the PIN screen, every editor action is consumed, including those other
                // than done.
                return true;
            }
        });
        focusPasscodeInput();
    }

    private void setupButtons() {
        findViewById(R.id.submit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validatePasscode(
                        4,
                        R.string.text_passcode_length_requirement_message
                );
            }
        });

        findViewById(R.id.clear_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the field and moves the cursor to the end, which for empty text is
                // position 0.
                passcodeInput.setText("");
                passcodeInput.setSelection(passcodeInput.getText().length());
            }
        });
    }

    private static final String TAG = RestoreTextPasscodeActivity.class.getName();
}
