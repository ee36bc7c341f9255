/*
 * Settings screen for the automation feature: a switch backed by the "einstein_automation_enabled"
 * preference, buttons for a tour and for the app's system settings page, a help link, and a
 * collapsible location section. Turning the switch off goes through a confirmation dialog whose
 * disable button writes the preference, unchecks the switch and marks every stored request as no
 * longer counting toward automation. onCreate wires the views once after settings is loaded;
 * onResume refreshes the two permission status lines each time the screen returns, so changes made
 * in system settings show up.
 */
package com.talvatix.android.sdk.activities;

import app.remote.UrlIntent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;

import com.talvatix.android.sdk.dialogs.EinsteinModalBuilder;

import com.talvatix.android.R;
import com.talvatix.android.sdk.views.TextViewWithLink;

import app.authentication.entity.AuthenticationRequest2;
import storage.PairingStore;
import com.talvatix.android.sdk.data.Prefs;

import di.ServiceLocator;
import app.util.AutomationRequests;
import app.util.FontApplier;
import app.util.LocationPermissions;

import java.util.List;

public class AutomationSettingsActivity extends Activity {

    private Switch automationSwitch;
    private AlertDialog confirmDialog;
    /**
     * Preference store from the service locator; assigned in onCreate before
     * setupAutomationSwitch, so it is set before any listener that writes to it can fire.
     */
    private Prefs settings;

    /**
     * Shared by every confirmation dialog built from the switch. Only the disable button changes
     * state; any other button leaves automation on. The dialog is dismissed in all cases, which
     * relies on confirmDialog having been assigned just before show.
     */
    private View.OnClickListener dialogClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.einstein_modal_disable_button:
                    settings.putBoolean("einstein_automation_enabled", false);
                    automationSwitch.setChecked(false);
                    // Runs after the preference is already false, so stored requests are cleared
                    // only once automation is off.
                    new ClearAutomationsTask().execute();
                    break;
                default:
                    break;
            }
            confirmDialog.dismiss();
        }
    };

    /**
     * Matches the click callback shape passed to setClickableSpan in setupLinks.
     */
    private void openLocationPrivacyHelp(View view) {
        UrlIntent.Companion.openUrl(
                this,
                "https://help.example/s/articleView?id=location_privacy.htm"
        );
    }

    // logic to start the tour from the learn-more button
    private void setupTourButton() {

        findViewById(R.id.button_learn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AutomationSettingsActivity.this, AutomationTourActivity.class));
            }
        });
    }

    private void setupSettingsButton() {
        this.findViewById(R.id.open_app_settings).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens the system details page for this package, built as "package:" plus the
                // app's package name, where the user can change permissions and background limits.
                startActivity(new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + getApplicationContext().getPackageName())
                ));
            }
        });
    }

    private void setupAutomationSwitch() {
        // The initial state comes from AutomationRequests, while clicks write the preference
        // directly through settings.
        boolean isAutomationEnabled = AutomationRequests.isEinsteinAutomationEnabled(this);
        automationSwitch = findViewById(R.id.einstein_switch);
        automationSwitch.setChecked(isAutomationEnabled);

        // By the time onClick runs the switch has already toggled, so isChecked() gives the new
        // state. Going off: the switch is put back on and the confirmation dialog decides. Going
        // on: the preference is written at once, with no dialog.
        automationSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // handle case we are disabling automations
                if (!automationSwitch.isChecked()) {
                    // force a reset
                    automationSwitch.setChecked(true);
                    // Kept in a field so dialogClickListener can dismiss it; a new dialog is built
                    // on each attempt to turn automation off.
                    confirmDialog = new EinsteinModalBuilder(AutomationSettingsActivity.this).buttonOnClickListener(dialogClickListener).build();
                    confirmDialog.show();
                } else {
                    settings.putBoolean("einstein_automation_enabled", true);
                }
            }
        });
    }

    private void setupExpandableSection() {
        //Make Location Services settings toggle open/closed
        CardView locationSettingsRootCard = findViewById(R.id.location_settings_root);
        ImageView locationSettingsArrow = findViewById(R.id.location_settings_arrow);
        LinearLayoutCompat locationSettingsExpandableLayout = findViewById(R.id.expandable_layout);
        LinearLayoutCompat locationSettingsHeading = findViewById(R.id.location_settings_heading);
        // Toggles between GONE and VISIBLE and swaps the arrow icon; beginDelayedTransition on the
        // card animates the size change caused by the visibility set right after it.
        locationSettingsHeading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (locationSettingsExpandableLayout.getVisibility() == View.VISIBLE) {
                    TransitionManager.beginDelayedTransition(locationSettingsRootCard, new AutoTransition());
                    locationSettingsExpandableLayout.setVisibility(View.GONE);
                    locationSettingsArrow.setImageResource(R.drawable.ic_arrow_right);
                } else {
                    TransitionManager.beginDelayedTransition(locationSettingsRootCard, new AutoTransition());
                    locationSettingsExpandableLayout.setVisibility(View.VISIBLE);
                    locationSettingsArrow.setImageResource(R.drawable.ic_arrow_drop_down);
                }
            }
        });
    }

    private void setupLinks() {
        TextViewWithLink locationAndPrivacyLink = findViewById(R.id.location_and_privacy_link);
        locationAndPrivacyLink.setClickableSpan(this::openLocationPrivacyHelp);
    }

    private void updatePermissionStatus() {
        Context context = getApplicationContext();
        String statusText;

        // The first status reads allowed only when both the background and the fine location
        // checks return true; in any other case the warning view is shown.
        boolean isBackgroundRestricted = LocationPermissions.hasBackgroundLocationPermission(context);
        boolean hasFineLocationPermission = LocationPermissions.hasFineLocationPermission(context);
        if (isBackgroundRestricted && hasFineLocationPermission) {
            statusText = getString(R.string.location_allowed);
            findViewById(R.id.location_permission_status)
                    .setVisibility(View.GONE);
        } else {
            statusText = getString(R.string.location_restricted);
            findViewById(R.id.location_permission_status)
                    .setVisibility(View.VISIBLE);
        }
        ((TextView) findViewById(R.id.locationPermissions))
                .setText(getString(R.string.automation_location_permission_status, statusText));

        // Here not restricted means allowed and hides the warning, restricted shows it; statusText
        // is reused for both status lines.
        if (!LocationPermissions.isBackgroundRestricted(context)) {
            statusText = getString(R.string.location_allowed);
            findViewById(R.id.background_restriction_status)
                    .setVisibility(View.GONE);
        } else {
            statusText = getString(R.string.location_restricted);
            findViewById(R.id.background_restriction_status)
                    .setVisibility(View.VISIBLE);
        }
        ((TextView) findViewById(R.id.backgroundRestricted))
                .setText(getString(R.string.automation_background_activity_status, statusText));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LocationPermissions.preventScreenshots(this);

        setContentView(R.layout.activity_automation_settings);

        FontApplier.applyFontsTo(findViewById(R.id.scroll_view));

        this.settings = ServiceLocator.getPrefsProvider().get(this);

        setupAutomationSwitch();
        setupTourButton();
        setupSettingsButton();
        setupExpandableSection();
        setupLinks();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Run on every resume rather than once in onCreate so the lines update when the user
        // returns from system settings.
        updatePermissionStatus();
    }

    /**
     * Static, so the task holds no reference to the activity; it reaches the store through the
     * service locator's context.
     */
    private static class ClearAutomationsTask extends AsyncTask<Void, Void, Void> {

        /**
         * Each request is kept, marked as no longer counting towards automation.
         */
        private static void clearAutomations(PairingStore requestDao) {
            List<AuthenticationRequest2> allRequests = requestDao.getAllRequests();
            for (AuthenticationRequest2 request : allRequests) {
                request.setInvalidForEinsteinAutomation();
                // Each changed request is written back one at a time; an empty list means nothing
                // is written.
                requestDao.updateAuthenticationRequest(request);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // All requests are read through the app's store.
            PairingStore requestDao = ServiceLocator.getPairingStoreProvider().get(ServiceLocator.getContext());
            // The update loop runs on a further thread, so doInBackground returns at once and the
            // task finishes before the requests are written.
            new Thread(() -> clearAutomations(requestDao)).start();

            return null;
        }
    }
}
