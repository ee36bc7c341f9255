/*
 * Collects a four-digit numeric PIN twice through one EditText, mirrors progress in four dot
 * images, and hands the PIN to AbstractBackupActivity.sendNewBackup with the type "numeric_pin"
 * once both entries match. The text watcher drives a two-phase flow keyed on the confirming flag:
 * the first phase fills passcode, and reaching four characters switches to confirmation and clears
 * the field. The second phase fills confirmPasscode and compares the two at four characters, while
 * a mismatch resets both values and returns to the first phase. onCreate runs setupPasscodeDots
 * before setupPasscodeField because the watcher updates dotsView.
 */
package com.talvatix.android.sdk.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.util.FileLogger;
import app.util.FontApplier;
import app.util.LocationPermissions;
import app.util.Logger;

import com.talvatix.android.sdk.passcode.PasscodeEntryUtils;
import com.talvatix.android.sdk.passcode.PasscodeUtils;
import passcode.PasscodeTextWatcher;

/**
 * Activity that allows a user to setup a numeric pin passcode that will then be sent to the backup
 * service when creating a new account backup.
 */
public class BackupPinPasscodeActivity extends AbstractBackupActivity
{
    private static final String TAG2
        = BackupPinPasscodeActivity.class.getName();

    /**
     * Starts empty so the length checks in the watcher and the editor action work before anything
     * is typed.
     */
    private String passcode = "";
    private EditText passcodeField;
    private PasscodeEntryUtils dotsView;
    private String confirmPasscode;
    private TextView messageView;
    /**
     * False while the first PIN is typed and true while it is being confirmed. It selects which
     * field the watcher fills.
     */
    private boolean confirming = false;

    /**
     * Back either returns normally or moves to the text passcode screen with all extras carried
     * over. PasscodeUtils decides from "backup_and_restore_type", which is "" when there are no
     * extras.
     */
    private void setupBackButton()
    {
        View backButton = findViewById(R.id.backup_passcode_back_button);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Bundle extras = getIntent().getExtras();

                String restoreType = extras != null ?
                    extras.getString("backup_and_restore_type") : "";

                // When PasscodeUtils reports a stored text passcode for this type, back pops this
                // screen. Otherwise it opens BackupTextPasscodeActivity with the same extras, so
                // that screen sees the same backup_and_restore_type.
                if ( PasscodeUtils.isTextPasscodeStored(BackupPinPasscodeActivity.this, restoreType))
                {
                    onBackPressed();
                }
                else
                {
                    Intent intent = new Intent(
                       BackupPinPasscodeActivity.this,
                       BackupTextPasscodeActivity.class);

                    if(extras != null)
                    {
                        intent.putExtras(extras);
                    }

                    startActivity(intent);
                }
            }
        });
    }

    private void setupPasscodeDots()
    {
        List<ImageView> dots_ = new ArrayList<>();
        // The dots are added in display order one to four, and PasscodeEntryUtils is later given
        // only a count of filled positions.
        dots_.add((ImageView)findViewById(R.id.backup_passcode_dot1));
        dots_.add((ImageView)findViewById(R.id.backup_passcode_dot2));
        dots_.add((ImageView)findViewById(R.id.backup_passcode_dot3));
        dots_.add((ImageView)findViewById(R.id.backup_passcode_dot4));
        dotsView = new PasscodeEntryUtils(this, dots_);
    }

    private void setupPasscodeField()
    {
        messageView = (TextView)findViewById(R.id.backup_passcode_message);
        passcodeField = (EditText)findViewById(R.id.backup_passcode_field);

        passcodeField.addTextChangedListener(new PasscodeTextWatcher(passcodeField)
        {
            @Override
            public void onPasscodeChanged(String text)
            {
                // Typing "1", "12", "123" sets the dots to 1, 2 and 3. The fourth digit ("1234")
                // calls startConfirmation instead of updating the dots.
                if (!confirming)
                {
                    passcode = text;
                    if (passcode.length() < 4)
                    {
                        dotsView.updatePasscodeView(passcode.length());
                    }
                    else
                    {
                        startConfirmation();
                    }
                }
                else
                {
                    // In the confirmation phase the dots are updated for every length, including
                    // four, before the comparison runs.
                    confirmPasscode = text;
                    dotsView.updatePasscodeView(confirmPasscode.length());
                    if (confirmPasscode.length() == 4)
                    {
                        checkPasscodesMatch();
                    }
                }
            }
        });

        passcodeField.setOnEditorActionListener(
            new TextView.OnEditorActionListener()
        {
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
            {
                // Pressing Done with an incomplete PIN shows a warning and scrolls it into view.
                // Returning true in every case consumes the action, so the default Done handling
                // never runs here.
                if (actionId == EditorInfo.IME_ACTION_DONE &&
                    (passcode.length() < 4 || confirmPasscode.length() < 4))
                {
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText(getString(R.string.passcode_incomplete_warning));

                    final ScrollView scrollView =
                        (ScrollView) findViewById(R.id.backup_passcode_scrollview);

                    // Posted so the scroll runs after the view hierarchy has processed the message
                    // becoming visible.
                    scrollView.post(new Runnable()
                    {
                        public void run()
                        {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }

                return true;
            }
        });

        passcodeField.requestFocus();

        // Requests a visible keyboard and a resizing window so the field and warning can stay
        // above the keyboard.
        getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void startConfirmation()
    {
        // confirming is set before the field is cleared, so any change the watcher reports for the
        // emptied field goes to confirmPasscode and leaves the entered passcode intact.
        confirming = true;
        passcodeField.setContentDescription(getString(R.string.confirm_zero_of_four));
        TextView titleView = (TextView)findViewById(R.id.backup_passcode_title);
        titleView.setText(getString(R.string.confirm_passcode));
        passcodeField.setText("");
        messageView.setVisibility(View.GONE);
    }

    private void checkPasscodesMatch()
    {
        if (passcode.equals(confirmPasscode))
        {
            messageView.setVisibility(View.GONE);
            FileLogger.INSTANCE.writeLog("[BackupPinPasscodeActivity] Passcode matches");
            sendNewBackup();
        }
        else
        {
            // confirming is cleared before setText so the emptied field is treated as a fresh
            // first entry, and the title and content description return to the first-entry
            // prompts.
            passcode = "";
            confirmPasscode = "";
            confirming = false;
            passcodeField.setText("");
            passcodeField.setContentDescription(getString(R.string.enter_zero_of_four));
            TextView titleView = (TextView) findViewById(R.id.backup_passcode_title);
            titleView.setText(getString(R.string.enter_new_passcode));

            messageView.setVisibility(View.VISIBLE);
            messageView.setText(getString(R.string.passcode_mismatch_warning));
            FileLogger.INSTANCE.writeLog("[BackupPinPasscodeActivity] Passcodes dont match");
        }
    }

    @Override
    protected String getNewPasscode()
    {
        // Holds the first-phase PIN. It equals the confirmed value only after checkPasscodesMatch
        // has taken its matching branch.
        return passcode;
    }

    @Override
    protected String getNewPasscodeType()
    {
        return "numeric_pin";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Logger.info(TAG2, "onCreate");
        super.onCreate(savedInstanceState);

        LocationPermissions.preventScreenshots(this);
        setContentView(R.layout.backup_passcode_activity);
        FontApplier.applyFontsTo(
            findViewById(R.id.backup_passcode_activity_content));
        setupPasscodeDots();
        setupPasscodeField();
        setupBackButton();
        FileLogger.INSTANCE.writeLog("[BackupPinPasscodeActivity]");
    }
}
