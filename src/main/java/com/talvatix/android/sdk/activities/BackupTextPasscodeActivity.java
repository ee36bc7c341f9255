/*
 * Collects a free-text backup passcode typed twice in two masked fields and passes it to
 * AbstractBackupActivity.sendNewBackup with the type "text_password". The Next action on the first
 * field moves focus to the second. Either the Done action on the second field or the send button
 * runs validatePasscodes, the only place the passcode field is updated. Validation checks equality
 * first and a minimum length of four second, then either shows one warning in messageView or hides
 * it and sends. A requirements button shows a BackupRestoreDialog under the tag
 * "passcode_options".
 */
package com.talvatix.android.sdk.activities;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import app.dialogs.BackupRestoreDialog;

import app.util.FontApplier;
import app.util.LocationPermissions;
import app.util.Logger;

import passcode.MaskingTransformationMethod;

public class BackupTextPasscodeActivity extends AbstractBackupActivity
{
    private static final String TAG3
        = BackupTextPasscodeActivity.class.getName();

    private String passcode = "";
    private EditText passcodeField;
    private EditText confirmField;
    private ScrollView scrollView;
    private TextView messageView;

    private void setupFields()
    {
        messageView = (TextView)findViewById(R.id.backup_text_passcode_message);
        passcodeField = (EditText)findViewById(R.id.backup_text_passcode_field);
        confirmField = (EditText)findViewById(R.id.backup_text_passcode_field2);
        scrollView = (ScrollView)findViewById(R.id.backup_text_passcode_scrollview);

        // Each field gets its own MaskingTransformationMethod instance.
        passcodeField.setTransformationMethod(new MaskingTransformationMethod());
        confirmField.setTransformationMethod(new MaskingTransformationMethod());

        passcodeField.setOnEditorActionListener(
            new TextView.OnEditorActionListener()
        {
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
            {
                // Scrolls to the bottom, then posts the focus change so it runs on a later pass of
                // the message queue, after this editor action has returned.
                if (actionId == EditorInfo.IME_ACTION_NEXT)
                {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                    scrollView.post(new Runnable() {
                        public void run()
                        {
                            confirmField.requestFocus();
                        }
                    });
                }

                // Returning true consumes every editor action on this field, not only Next.
                return true;
            }
        });

        confirmField.setOnEditorActionListener(
            new TextView.OnEditorActionListener()
        {
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
            {
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    validatePasscodes();
                }

                return true;
            }
        });

        passcodeField.requestFocus();

        getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void setupButtons()
    {
        findViewById(R.id.backup_text_passcode_send_button)
            .setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                validatePasscodes();
            }
        });

        findViewById(R.id.backup_text_passcode_clear_button_bottom)
            .setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                passcodeField.setText("");
                // After clearing, the text length is 0, so this puts the cursor at the start of
                // the empty field.
                passcodeField.setSelection(passcodeField.getText().length());
            }
        });

        findViewById(R.id.backup_text_passcode_clear_button2_bottom)
            .setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                confirmField.setText("");
                confirmField.setSelection(confirmField.getText().length());
            }
        });

        findViewById(R.id.backup_text_passcode_requirements_button)
            .setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                FragmentManager fragmentManager = getFragmentManager();

                Fragment existingFragment =
                    fragmentManager.findFragmentByTag(
                        "passcode_options");
                // Any dialog already shown under the same tag is removed first, so repeated taps
                // do not stack two copies.
                if (existingFragment != null)
                {
                    fragmentManager.beginTransaction().remove(existingFragment).commit();
                }

                DialogFragment dialogFragment = new BackupRestoreDialog();

                // Not cancelable: back or an outside touch will not close it, so it must be closed
                // from within the dialog.
                dialogFragment.setCancelable(false);
                dialogFragment.show(fragmentManager, "passcode_options");
            }
        });
    }

    private void validatePasscodes()
    {
        // The field is stored even when validation fails, so getNewPasscode returns the latest
        // attempt.
        passcode = passcodeField.getText().toString();
        String confirmPasscode = confirmField.getText().toString();

        // Equality is checked before length. For example, "abc"/"abc" passes equality but gets the
        // short warning, while "abcd"/"abce" gets the mismatch warning although both are long
        // enough.
        if (!passcode.equals(confirmPasscode))
        {
            messageView.setText(getString(R.string.passcode_mismatch_warning));
            messageView.setVisibility(View.VISIBLE);
        }
        else if (passcode.length() < 4)
        {
            messageView.setText(getString(R.string.passcode_short_warning));
            messageView.setVisibility(View.VISIBLE);
        }
        else
        {
            messageView.setVisibility(View.GONE);
            sendNewBackup();
        }
    }

    @Override
    protected String getNewPasscode()
    {
        return passcode;
    }

    @Override
    protected String getNewPasscodeType()
    {
        return "text_password";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Logger.info(TAG3, "onCreate");
        super.onCreate(savedInstanceState);

        LocationPermissions.preventScreenshots(this);
        setContentView(R.layout.backup_text_passcode_activity);
        FontApplier.applyFontsTo(
            findViewById(R.id.backup_text_passcode_activity_content));
        setupFields();
        setupButtons();
    }
}
