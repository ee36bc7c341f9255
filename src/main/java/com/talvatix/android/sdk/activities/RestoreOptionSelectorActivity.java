/*
 * Lets the user restore a backup by email or by text message, and shows the app version and the
 * stored uuid above the two buttons. Each choice maps to a RestoreOptionPrefs triple of preference
 * keys, and startRestore reads the verified value under the chosen key to pick a route. If a
 * verified value exists and a restore is pending, it opens the PIN or text passcode screen. If
 * there is no verified value, it opens the email or mobile-number screen in restore mode. prefs
 * and analytics are fetched from the service locator in onCreate and must be set before any button
 * or back press is handled.
 */
package com.talvatix.android.sdk.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import app.bindings.ScrollContentBinding;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.onboarding.OnboardingPrefs;
import di.ServiceLocator;
import com.talvatix.android.sdk.data.Prefs;
import app.analytics.Analytics;
import app.util.FontApplier;
import app.util.Logger;

public final class RestoreOptionSelectorActivity extends AppCompatActivity {

    public static final Companion Companion = new Companion(null);

    private Prefs prefs;
    private Analytics analytics;
    private ScrollContentBinding binding;

    // Shared prefs keys used to look up passcode flows
    public static final class RestoreOptionPrefs {
        private final String verified;         // prefs key under which the verified email or mobile number is stored

        private final String passcodeType;     // prefs key to read passcode type (e.g., "backup_and_restore_passcode_type")

        private final String passcodeKey;      // prefs key to read passcode value (e.g., "backup_and_restore_passcode")

        public RestoreOptionPrefs(String verified, String passcodeType, String passcodeKey) {
            this.verified = verified;
            this.passcodeType = passcodeType;
            this.passcodeKey = passcodeKey;
        }
        public String getVerified() {
            return verified;
        }
        public String getPasscodeType() {
            return passcodeType;
        }
        public String getPasscodeKey() {
            return passcodeKey;
        }

        /**
         * Two instances are equal when all three keys match, compared null-safely. hashCode mixes
         * the same three fields in the same order, so equal objects hash alike.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof RestoreOptionPrefs)) {
                return false;
            }
            RestoreOptionPrefs other = (RestoreOptionPrefs) o;
            if (!Intrinsics.areEqual(verified, other.verified)) {
                return false;
            }
            if (!Intrinsics.areEqual(passcodeType, other.passcodeType)) {
                return false;
            }
            if (!Intrinsics.areEqual(passcodeKey, other.passcodeKey)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Computes ((verified*31)+passcodeType)*31+passcodeKey in int arithmetic, where
            // overflow wraps silently as usual in Java.
            return (verified.hashCode() * 31 + passcodeType.hashCode()) * 31 + passcodeKey.hashCode();
        }

        @Override
        public String toString() {
            return "RestoreOptionPrefs(verified=" + verified + ", passcodeType=" + passcodeType + ", passcodeKey=" + passcodeKey + ")";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflate binding and set root
        binding = ScrollContentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Apply custom fonts to the entire view hierarchy
        FontApplier.applyFontsTo(binding.getRoot());

        // Look up shared services
        prefs = ServiceLocator.getPrefsProvider().get(this);
        analytics = ServiceLocator.getAnalytics();

        // Set up UI text
        binding.statusText.setText("* " + getString(R.string.backup_not_set_up));

        String bodyText = "\u2022 " + getString(R.string.backup_and_restore_congrats_description);
        binding.bodyText.setText(bodyText);

        String footerText = "\u2022 " + getString(R.string.backup_and_restore_hassle_free_intro);
        binding.footerText.setText(footerText);

        // Show the app version
        showVersion();

        // Show the restore message with the stored identifier
        showPrefsSummary();

        // Set up click listeners on each button.
        setupClickListeners();

        // A back press logs an event, disables this callback and dispatches the press again. This
        // lets the next handler or the activity's default run instead of calling this handler a
        // second time.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                analytics.logBackPressed();
                setEnabled(false);
                getOnBackPressedDispatcher().onBackPressed();
            }
        });
    }

    private void showVersion() {
        try {
            // If the package lookup throws NameNotFoundException, the title keeps its layout text
            // and only a log line is written.
            String thisVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // The title is the authenticator name, a space, "v" and the version name.
            String appVersion = String.format("%s v%s", getString(R.string.authenticator_name), thisVersion);
            binding.titleText.setText(appVersion);
        } catch (PackageManager.NameNotFoundException ex) {
            Logger.info(TAG, "Failed to find package info: " + ex);
        }
    }

    private void showPrefsSummary() {
        // Joins the restored message and prefs.getUuid() with one space; String.format prints a
        // null uuid as "null".
        String uuidRestoredLine = String.format("%s %s", getString(R.string.uuid_restored_message), prefs.getUuid());
        binding.subtitleText.setText(uuidRestoredLine);
    }

    private void setupClickListeners() {
        // The lambdas pass the activity to static handlers, which differ only in the isEmail flag
        // they forward.
        binding.primaryButton.setOnClickListener(v -> onEmailOptionClicked(this, v));
        binding.secondaryButton.setOnClickListener(v -> onSmsOptionClicked(this, v));
    }

    private static void onEmailOptionClicked(RestoreOptionSelectorActivity restoreOptionSelectorActivity, View view) {
        restoreOptionSelectorActivity.startRestore(/*isEmail*/ true);
    }

    private static void onSmsOptionClicked(RestoreOptionSelectorActivity restoreOptionSelectorActivity, View view) {
        restoreOptionSelectorActivity.startRestore(/*isEmail*/ false);
    }

    /**
     * Decide to restore by email vs mobile number and show the appropriate flow.
     */
    private void startRestore(boolean isEmail) {
        // Resolve option-specific prefs
        RestoreOptionPrefs option = isEmail
                ? new RestoreOptionPrefs(
                "backup_and_restore_verified_email",
                "backup_and_restore_email_passcode_type",
                "backup_and_restore_email_passcode"
        )
                : new RestoreOptionPrefs(
                "backup_and_restore_verified_mobile_number",
                "backup_and_restore_passcode_type",
                "backup_and_restore_passcode"
        );

        // The email option reads the email-specific type and passcode keys, while the mobile
        // option reads the unprefixed backup_and_restore keys. The onboarding flag is set before
        // branching, so every press of either button sets it, whichever route follows.
        OnboardingPrefs.INSTANCE.setDoingBackupAndRestore(this, true);

        // If a verified email/mobile number is already stored, go to the passcode flow when a restore is pending
        if (prefs.getString(option.getVerified()) != null) {

            // Defaults to FALSE, so a missing key counts as no pending restore. In that case a
            // verified option starts no screen on this press.
            Boolean restorePending = prefs.getBoolean("backup_and_restore_restore_pending", Boolean.FALSE);
            if (restorePending) {

                // Use the text passcode screen for "text_password", otherwise the PIN screen
                String passcodeType = prefs.getString(option.getPasscodeType());

                // Decide which restore screen to open
                Class<?> target = (passcodeType != null && Intrinsics.areEqual(passcodeType, "text_password"))
                                ? RestoreTextPasscodeActivity.class
                                : RestorePinPasscodeActivity.class;

                // Launch the selected passcode flow and forward the "which backup" key
                Intent i = new Intent(this, target);
                // The passcode screen was picked by passcode type: only an exact "text_password"
                // picks the text screen, and null or any other value picks the PIN screen. The
                // option's passcode key is sent with the intent so the chosen screen gets the
                // preference key that holds this option's passcode.
                i.putExtra("backup_and_restore_passcode_key", option.getPasscodeKey());
                startActivity(i);
            }
        }

        // Otherwise start the verification flow (email or SMS)
        else {

            // The option is logged as "email" or "sms", and both verification screens are started
            // with action_is_restore set to true.
            if (isEmail) {
                analytics.logRestoreOptionSelected("email");

                Intent restore = new Intent(this, BackupAndRestoreEmailActivity.class);
                restore.putExtra("action_is_restore", true);
                startActivity(restore);

            } else {
                analytics.logRestoreOptionSelected("sms");

                Intent restore = new Intent(this, BackupAndRestoreMobileNumberActivity.class);
                restore.putExtra("action_is_restore", true);
                startActivity(restore);
            }

        }
    }

    /**
     * TAG is static, so it is initialised before showVersion can use it, even though it is
     * declared below the methods.
     */
    private static final String TAG = RestoreOptionSelectorActivity.class.getName();

    /**
     * Holds no state; the DefaultConstructorMarker constructor only forwards to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
