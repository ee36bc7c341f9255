/*
 * Shows one stored pairing's display names, icon and rolling verification code, and lets the user
 * rename the pairing in place. Subclasses call setupAccountDetailsView to load the pairing named
 * by the intent's pairing_id extra and wire up the views. onResume relies on the timer and polling
 * coordinator created by that setup: it refreshes the code, starts the timer and asks for polling,
 * and onPause stops both. The timer listener tracks the position within the code period and
 * regenerates the code only when that position wraps around. Saving an edit writes trimmed names
 * to the database, records an analytics event comparing old and new names, then refreshes the
 * views.
 */
package com.talvatix.android.sdk.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.interfaces.TalvatixServicesClassProvider;
import com.talvatix.android.sdk.interfaces.data.Pairing;
import com.talvatix.android.sdk.interfaces.data.TalvatixDbManager;
import com.talvatix.android.sdk.interfaces.data.TalvatixSDKException;
import com.talvatix.android.sdk.util.GlobalClock;
import com.talvatix.android.sdk.util.ImageUtils;
import com.talvatix.android.sdk.util.PairingUtils;
import app.util.TotpGenerator;
import com.salesforce.authenticator.wear.widgets.CircleTimer;
import com.talvatix.android.shared.VerificationCodeTimer;
import app.util.Base32Codec;
import app.util.Logger;
import app.util.LocationPermissions;
import app.util.DisplayText;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.UUID;

/**
 * Displays details and the TOTP code corresponding to a particular pairing.
 * Core logic handled by this abstract class.
 * View and feature specifics handled by subclasses.
 */
public abstract class AbstractAccountDetailActivity extends Activity {
    /* Subclass abstract methods */
    public VerificationCodeTimer getTimer() {
        // Null until setupTotpView has run; the same instance is started in onResume and stopped
        // in onPause.
        return timer;
    }
    /**
     * Called at the end of setup and again after each successful name save, so an implementation
     * runs more than once per activity.
     */
    protected abstract void addOnClickListenerForOptionsIcon();

    /* Subclass activity logic overrides */
    @Override
    protected void onPause() {
        // Stopping the timer and withdrawing the polling request keeps code regeneration and
        // server polling from running while the activity is not in the foreground.
        timer.stop();
        pollingCoordinator.pollingNotDesired();

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The code is refreshed before the timer starts so the screen is current at once; the
        // listener itself regenerates only on a period wrap, which may be up to a full period
        // away.
        updateTotpAndContentDescription();

        timer.start();
        pollingCoordinator.pollingDesired();
    }


    /**
     * Every view lookup below goes through findViewById, so the content view must already be set.
     * The pairing must be loaded before the title, names, icon and TOTP parameters are read from
     * it.
     */
    protected void setupAccountDetailsView() {
        // Prevent screenshots/recent apps thumbnails
        LocationPermissions.preventScreenshots(this);

        dbManager = TalvatixSDK.getDbManagerFactory().get(this);

        Intent intent = getIntent();
        String pairingIdString = intent.getStringExtra("pairing_id");
        pairingId = UUID.fromString(pairingIdString);
        try {
            pairing = dbManager.findPairingById(pairingId);

            String titleFormat = getString(R.string.account_details);
            setTitle(String.format(titleFormat, pairing.getRequesterNameForDisplay()));

            // Kept for showing and hiding the soft keyboard when entering and leaving edit mode.
            methodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            setupPollingCoordinator();
            populateRequesterIconAndNames();
            setupEditButtonsAndFields();

            setupTotpView();

            addOnClickListenerForOptionsIcon();
        } catch (TalvatixSDKException e) {
            // On a lookup failure none of the remaining setup steps run; the activity logs and
            // finishes.
            Logger.error(AbstractAccountDetailActivity.LOG_TAG, "Unable to retrieve pairing by pairing ID.");
            finish();
        }

    }

    protected void setupPollingCoordinator() {
        pollingCoordinator = TalvatixSDK.getServicesProvider().getPollingCoordinator(this);
        // Only the period is configured here; polling starts when onResume marks it desired.
        pollingCoordinator.setPollingPeriod(DESIRED_POLLING_PERIOD_MS);
    }

    protected void setupTotpView() {
        // The listener field is initialized with the instance, so it already exists when this
        // constructor runs.
        timer = new VerificationCodeTimer(timerListener);
        algorithm = pairing.getOathAlgorithm();
        totpLength = pairing.getTotpLength();
        periodInSeconds = pairing.getOathPeriod();

        // OATH pairings store a Base32 secret that is decoded to raw key bytes; other pairings use
        // the secret string's UTF-8 bytes directly.
        if (pairing.getIsOath()) {
            secret = new Base32Codec().decode(pairing.getSecret());
        } else {
            try {
                secret = pairing.getSecret().getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger.errorWithCause(LOG_TAG, "bindView: invalid pairing secret", e);
            }
        }

        circle = (CircleTimer) findViewById(R.id.account_totp_timer);
        circle.setStrokeWidth(4);

        verificationCode = (TextView) this.findViewById(R.id.account_totp_text);
        // Tapping the code copies the displayed text, which includes the grouping added by
        // DisplayText.groupDigits.
        verificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pairingText = ((TextView) v).getText().toString();
                PairingUtils.copyPairingOtpAndShowToast(AbstractAccountDetailActivity.this, pairingText);
            }
        });
    }


    /* Context */
    private static final String LOG_TAG = AbstractAccountDetailActivity.class.getName();
    private static final long DESIRED_POLLING_PERIOD_MS = 5000; // 5 seconds
    protected TalvatixDbManager dbManager;
    protected UUID pairingId;
    protected Pairing pairing;
    private InputMethodManager methodManager;
    /**
     * Tracks edit mode so the back button cancels editing instead of leaving the activity.
     */
    private boolean isEditing = false;

    /* Options Icon */
    protected ImageView optionsIcon;

    /* Requester and User Name Views */
    private EditText requesterNameField;
    private EditText userNameField;
    private TextView requesterName;
    private TextView userName;

    /* TOTP */
    private TalvatixServicesClassProvider.TalvatixPollingCoordinator pollingCoordinator;
    private VerificationCodeTimer timer;
    private String algorithm;
    private int totpLength;
    private int periodInSeconds;
    /**
     * Key bytes passed to the generator; left null if the UTF-8 conversion throws, and
     * updateTotpAndContentDescription does nothing while it is null.
     */
    private byte[] secret;
    protected TextView verificationCode;
    private CircleTimer circle;

    /**
     * Save commits the edit and then leaves edit mode; cancel only leaves edit mode, so the typed
     * text is discarded and the pairing is untouched. The edit fields are looked up at the end,
     * before any click handler can run.
     */
    private void setupEditButtonsAndFields() {
        TextView saveEditView = (TextView)findViewById(R.id.yes);
        saveEditView.setText(getString(R.string.save));
        saveEditView.setContentDescription(getString(R.string.save_button));
        saveEditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processRequesterAndUserNameChanges();
                hideEditFieldsAndKeyboard();
            }
        });

        TextView discardEditView = (TextView)findViewById(R.id.no);
        discardEditView.setText(getString(R.string.cancel));
        discardEditView.setContentDescription(getString(R.string.cancel_button));
        discardEditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEditFieldsAndKeyboard();
            }
        });

        (findViewById(R.id.account_requester_name_clear)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requesterNameField.setText("");
            }
        });

        (findViewById(R.id.account_user_name_clear)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userNameField.setText("");
            }
        });

        (findViewById(R.id.account_edit_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateViewToEditRequesterAndUserNames();
            }
        });

        requesterNameField = (EditText)findViewById(R.id.account_requester_name_edit);
        userNameField = (EditText)findViewById(R.id.account_user_name_edit);
    }

    /**
     * The fields are prefilled from the pairing's current display names, then the requester field
     * gets focus with the cursor at its end and the keyboard is requested.
     */
    private void updateViewToEditRequesterAndUserNames() {
        isEditing = true;
        setNonEditButtonsEnabled(false);

        (findViewById(R.id.account_requester_name)).setVisibility(View.GONE);
        (findViewById(R.id.account_edit_button)).setVisibility(View.GONE);
        (findViewById(R.id.account_user_name)).setVisibility(View.GONE);
        (findViewById(R.id.account_edit_requester_name)).setVisibility(View.VISIBLE);
        (findViewById(R.id.account_edit_user_name)).setVisibility(View.VISIBLE);
        (findViewById(R.id.account_save_cancel_edit)).setVisibility(View.VISIBLE);
        (findViewById(R.id.account_options_icon)).setVisibility(View.GONE);

        requesterNameField.setText(pairing.getRequesterNameForDisplay());
        userNameField.setText(pairing.getUserNameForDisplay());

        requesterNameField.requestFocus();
        requesterNameField.setSelection(requesterNameField.length());
        methodManager.showSoftInput(requesterNameField, InputMethodManager.SHOW_IMPLICIT);
    }

    private void hideEditFieldsAndKeyboard() {
        isEditing = false;
        setNonEditButtonsEnabled(true);

        (findViewById(R.id.account_requester_name)).setVisibility(View.VISIBLE);
        (findViewById(R.id.account_edit_button)).setVisibility(View.VISIBLE);
        (findViewById(R.id.account_user_name)).setVisibility(View.VISIBLE);
        (findViewById(R.id.account_edit_requester_name)).setVisibility(View.GONE);
        (findViewById(R.id.account_edit_user_name)).setVisibility(View.GONE);
        (findViewById(R.id.account_save_cancel_edit)).setVisibility(View.GONE);
        (findViewById(R.id.account_options_icon)).setVisibility(View.VISIBLE);

        // The window token comes from the root of the content view, so the keyboard closes
        // whichever field has focus.
        methodManager.hideSoftInputFromWindow(findViewById(android.R.id.content).getRootView().getWindowToken(), 0);
    }

    /**
     * Lets subclasses disable their other controls while the edit fields are shown.
     */
    protected abstract void setNonEditButtonsEnabled(boolean enabled);

    private void populateRequesterIconAndNames() {
        Bitmap requesterImage;
        // OATH pairings resolve their icon by stored image name, other pairings by pairing ID;
        // either lookup may yield null.
        if (pairing.getIsOath()) {
            requesterImage = ImageUtils.getOathRequesterImageBitmap(this, pairing.getOathImageName());
        } else {
            requesterImage = ImageUtils.getTalvatixRequesterImageBitmap(this, pairingId);
        }

        ImageView customRequesterIcon = (ImageView)findViewById(R.id.account_custom_requester_icon);
        // Without an image, the custom icon is hidden and a text icon showing initials from the
        // requester and user names takes its place.
        if (requesterImage != null) {
            customRequesterIcon.setImageBitmap(requesterImage);
        } else {
            customRequesterIcon.setVisibility(View.GONE);

            String requesterIconString = DisplayText.initials(
                    pairing.getRequesterNameForDisplay(), pairing.getUserNameForDisplay());
            TextView defaultRequesterIcon = (TextView)findViewById(R.id.account_default_requester_icon);
            defaultRequesterIcon.setVisibility(View.VISIBLE);
            defaultRequesterIcon.setText(requesterIconString);
        }

        requesterName = (TextView)findViewById(R.id.account_requester_name);
        userName = (TextView)findViewById(R.id.account_user_name);

        populateNameViews();
    }

    private void populateNameViews() {
        requesterName.setText(pairing.getRequesterNameForDisplay());
        userName.setText(pairing.getUserNameForDisplay());
    }

    /**
     * Names are trimmed and set on the in-memory pairing before the database write; if the update
     * throws, the error is logged and the views are not refreshed.
     */
    private void processRequesterAndUserNameChanges() {
        String newRequesterName = requesterNameField.getText().toString().trim();
        String newUserName = userNameField.getText().toString().trim();
        pairing.setDisplayedRequesterName(newRequesterName);
        pairing.setDisplayedUserName(newUserName);
        try {
            dbManager.update(pairing);
            // Must run before the views are refreshed, because it reads the old names back from
            // the requester and user text views.
            tagLocalyticsEventForEditedNames(newRequesterName, newUserName);
            updateRequesterIconAndNamesAfterEdit();
            addOnClickListenerForOptionsIcon();
        } catch (TalvatixSDKException e) {
            Logger.error(LOG_TAG, "Failed to update pairing requester and/or username.");
        }
    }

    private void tagLocalyticsEventForEditedNames(String newRequesterName, String newUserName) {
        final String originalRequesterName = requesterName.getText().toString();
        final String originalUserName = userName.getText().toString();

        final boolean isRequesterNameEdited = !originalRequesterName.equals(newRequesterName);
        final boolean isUserNameEdited = !originalUserName.equals(newUserName);

        HashMap<String, String> tagMap = new HashMap<String, String>() {
            {
                put("Requester name edited", isRequesterNameEdited ? "True" : "False");
                put("User name edited", isUserNameEdited ? "True" : "False");
            }
        };

        // The length difference is original minus new: renaming "Example Corp" (12 characters) to
        // "Example" (7) records 5, and lengthening a name gives a negative value.
        if (isRequesterNameEdited) {
            tagMap.put("Difference in requester name length",
                    String.valueOf(originalRequesterName.length() - newRequesterName.length()));
        }

        if (isUserNameEdited) {
            tagMap.put("Difference in user name length", String.valueOf(originalUserName.length() - newUserName.length()));
        }

        TalvatixSDK.getAnalytics().tagEvent("Account name(s) edited", tagMap);
    }

    private void updateRequesterIconAndNamesAfterEdit() {
        TextView defaultRequesterIcon = (TextView)findViewById(R.id.account_default_requester_icon);
        // Initials are recomputed only when the text icon is the one showing; a custom image does
        // not depend on the names.
        if (defaultRequesterIcon.getVisibility() == View.VISIBLE) {
            String newIconString = DisplayText.initials(
                    pairing.getRequesterNameForDisplay(), pairing.getUserNameForDisplay());
            defaultRequesterIcon.setText(newIconString);
        }

        populateNameViews();
    }

    /* Methods for properly managing TOTP (re)generation and display */
    private final VerificationCodeTimer.Listener timerListener = new VerificationCodeTimer.Listener() {
        // Position from the previous tick; it starts at 0, so the first tick never regenerates the
        // code, which onResume has already done.
        private int lastProgressInMillis;

        @Override
        public void onFire() {
            // Position within the current period from the shared clock: with a 30-second period
            // the modulus is 30,000, so a time of 61,500 ms gives 1,500.
            int currentProgressInMillis = (int)(GlobalClock.currentGlobalTimeMillis() % (periodInSeconds * 1000));
            // A drop in position means a period boundary was crossed, for example 29,900 on the
            // last tick and 100 now, so a new code is generated.
            if (currentProgressInMillis < lastProgressInMillis) {
                AbstractAccountDetailActivity.this.updateTotpAndContentDescription();
            }

            // The ring shows the fraction of the period elapsed: 1,500 of 30,000 ms gives 0.05.
            updateCircleTimer((float) currentProgressInMillis / (float) (periodInSeconds * 1000));
            lastProgressInMillis = currentProgressInMillis;
        }
    };

    private void updateCircleTimer(float ratio) {
        circle.setRatio(ratio);
        circle.invalidate();
    }

    private void updateTotpAndContentDescription() {
        // While secret is null the view keeps whatever text it already has.
        if(secret != null) {
            String otp = TotpGenerator.generateCodeForPeriod(algorithm, totpLength, periodInSeconds, secret);

            // Update TOTP val
            String groupedOtp = DisplayText.groupDigits(otp);
            verificationCode.setText(groupedOtp);

            // Update content description
            String contentDescription = String.format("%s, %s", getString(R.string.otp), groupedOtp);
            verificationCode.setContentDescription(contentDescription);
        }
    }

    @Override
    public void onBackPressed() {
        // While editing, back behaves like cancel and keeps the activity open.
        if (isEditing) {
            hideEditFieldsAndKeyboard();
        } else super.onBackPressed();
    }
}
