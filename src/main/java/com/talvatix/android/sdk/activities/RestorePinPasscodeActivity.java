/*
 * Restore screen for a four-digit PIN, built on a restore passcode base class that provides
 * enteredPasscode, passcodeInput, errorText and the validate, submit and focus helpers. Four dot
 * images track how many digits have been typed, and the fourth digit submits at once with no
 * keyboard action needed. setupPinDots must run before setupPinInput, because the text watcher
 * updates the dots on every change.
 */
package com.talvatix.android.sdk.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import passcode.PasscodeTextWatcher;
import com.talvatix.android.sdk.passcode.PasscodeEntryUtils;
import app.util.FontApplier;
import app.util.LocationPermissions;
import app.util.Logger;

public class RestorePinPasscodeActivity extends AbstractRestorePasscodeActivity {

    private PasscodeEntryUtils pinDots;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        LocationPermissions.preventScreenshots(this);
        setContentView(R.layout.activity_restore_pin_passcode);

        FontApplier.applyFontsTo(findViewById(R.id.layout_enter_passcode));

        setupPinDots();
        setupPinInput();
    }

    private void setupPinDots() {
        List<ImageView> pinDotsList = new ArrayList<>();
        pinDotsList.add((ImageView) findViewById(R.id.pin_0));
        pinDotsList.add((ImageView) findViewById(R.id.pin_1));
        pinDotsList.add((ImageView) findViewById(R.id.pin_2));
        pinDotsList.add((ImageView) findViewById(R.id.pin_3));
        // The dot list order, pin_0 to pin_3, is the order in which the dots map to typed digit
        // positions.
        pinDots = new PasscodeEntryUtils(this, pinDotsList);
    }

    private void setupPinInput() {
        errorText = (TextView) findViewById(R.id.error_text);

        passcodeInput = (EditText) findViewById(R.id.passcode);
        PasscodeTextWatcher watcher = new PasscodeTextWatcher(passcodeInput) {
            @Override
            public void onPasscodeChanged(String str) {

                enteredPasscode = str;
                // For example, typing the third digit gives length 3, and the dot view is updated
                // with 3.
                pinDots.updatePasscodeView(enteredPasscode.length());

                // Only a length of exactly 4 submits; a shorter entry waits for more digits or the
                // send action.
                if (enteredPasscode.length() == 4) {
                    submitPasscode();
                }

            }
        };

        passcodeInput.addTextChangedListener(watcher);
        passcodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The send key runs the base length check with 4 and the PIN length message, so a
                // short entry goes through validation instead of being submitted.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    validatePasscode(
                            4,
                            R.string.pin_passcode_length_requirement_message
                    );
                }
                // Returns true for every action, which consumes it so the keyboard's default
                // handling never runs.
                return true;
            }
        });
        // Focus comes after the listeners are attached, so the first typed digit is already
        // tracked.
        focusPasscodeInput();
    }

    private static final String TAG = RestorePinPasscodeActivity.class.getName();
}
