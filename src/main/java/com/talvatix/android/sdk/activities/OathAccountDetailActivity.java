/*
 * Shows an OATH account detail screen on top of AbstractPairingActivity. onCreate sets the layout
 * and starts a background thread that calls loadPairing and then posts initialize() to the UI
 * thread, so initialize runs only after loadPairing returns. The subclass hooks attach an account
 * options listener to the options view and switch the code view's enabled and accessibility state.
 */
package com.talvatix.android.sdk.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.util.DialogFactory;
import app.util.FontApplier;

/**
 * Account detail screen for OATH accounts.
 */
public class OathAccountDetailActivity
    extends AbstractPairingActivity
{
    private void refreshOnUiThread()
    {
        initialize();
    }

    private void loadAccountInBackground()
    {
        loadPairing();
        runOnUiThread(() -> OathAccountDetailActivity.this.refreshOnUiThread());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.oath_account_detail_activity);
        FontApplier.applyFontsTo(
            findViewById(R.id.oath_account_detail_activity_content));

        // Loading runs off the main thread, and views are touched only from the runOnUiThread
        // callback.
        new Thread(
            () -> OathAccountDetailActivity.this.loadAccountInBackground())
            .start();
    }

    @Override
    public void refreshSubclassViews()
    {
        avatarView = (ImageView)findViewById(R.id.pairing_options);
        // The options listener is built from the pairing id and the pairing's display name.
        avatarView.setOnClickListener(DialogFactory.createAccountOptionsListener(
            this, pairingId, pairing.getRequesterNameForDisplay()));
    }

    @Override
    protected void setEditable(boolean editable)
    {
        codeView.setEnabled(editable);

        // When not editable, the code view is disabled and also hidden from accessibility
        // services.
        int envImportantForAccessibility =
            editable ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO;

        codeView.setImportantForAccessibility(envImportantForAccessibility);
    }
}
