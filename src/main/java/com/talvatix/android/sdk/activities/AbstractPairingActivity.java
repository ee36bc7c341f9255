/*
 * Base activity that shows one stored pairing, its time-based one-time code with a countdown ring,
 * and lets the user edit the pairing's two display labels. loadPairing must run before initialize,
 * which reads the loaded pairing to bind the avatar and labels, decode the secret, start the
 * repeating ticker and wire the edit controls. Each tick finds the current position within the
 * code period, redraws the ring and generates a new code when that position wraps around. Saving
 * writes the trimmed labels into the pairing, stores it on a background thread and refreshes the
 * views back on the UI thread.
 */
package com.talvatix.android.sdk.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.Base32Codec;
import app.util.DisplayText;
import app.util.Logger;
import app.util.LocationPermissions;
import app.util.PairingHelper;
import app.util.PairingImages;
import app.util.RepeatingTimer;
import app.util.ServerClock;
import app.util.TotpGenerator;

import com.talvatix.android.sdk.R;
import com.salesforce.authenticator.wear.widgets.CircleTimer;

import com.talvatix.android.sdk.interfaces.data.Pairing;
import storage.PairingStore;

import di.ServiceLocator;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public abstract class AbstractPairingActivity extends Activity {

    private static final String TAG = "com.talvatix.android.sdk.activities.a";

    protected UUID pairingId;
    protected Pairing pairing;
    protected TextView codeView;
    private TextView nameLabel;
    private TextView detailLabel;
    protected ImageView avatarView;
    protected PairingStore pairingManager;
    /**
     * Created in bindView, which is why onPause and onResume check it for null.
     */
    private RepeatingTimer ticker;

    private CircleTimer timerView;
    private boolean isEditing = false;

    /**
     * Stays null if the UTF-8 conversion fails, and showCode then leaves the code view unchanged.
     */
    private byte[] secretBytes;
    /**
     * Position within the period at the previous tick, in milliseconds. It starts at 0, so the
     * first tick can never count as a wrap.
     */
    private int lastTickMillis;
    private String algorithm;
    private int digits;
    private int period;

    private EditText nameInput;
    private EditText detailInput;
    private InputMethodManager imm;

    /**
     * Must run before refreshAll. At this point the labels still show the old text, so comparing
     * them with the new values shows which field changed.
     */
    private void reportEdits(String new_name, String new_detail) {
        String old_name = nameLabel.getText().toString();
        String old_detail = detailLabel.getText().toString();
        boolean nameChanged = !old_name.equals(new_name);
        boolean detailChanged = !old_detail.equals(new_detail);
        ServiceLocator.getAnalytics().trackPairingEdited(nameChanged, detailChanged, old_name, new_name, old_detail, new_detail);
    }

    private void setTimerRatio(float ratio) {
        timerView.setRatio(ratio);
        timerView.invalidate();
    }

    /**
     * Initials are updated only when bindAvatar made the summary visible because no image loaded.
     */
    private void refreshSummary() {
        TextView summary = (TextView) this.findViewById(R.id.summary);
        if (summary.getVisibility() == View.VISIBLE) {
            String initials = DisplayText.initials(pairing.getRequesterNameForDisplay(), pairing.getUserNameForDisplay());
            summary.setText(initials);
        }
        refreshLabels();
    }

    /**
     * Generates the code for the current period from the decoded secret and groups its digits for
     * display. Screen readers hear the talkback prefix followed by the grouped code.
     */
    private void showCode() {
        if (secretBytes != null) {
            String code = TotpGenerator.generateCodeForPeriod(algorithm, digits, period, secretBytes);
            code = DisplayText.groupDigits(code);
            codeView.setText(code);

            String prefix = getString(R.string.talkback_code_prefix);
            codeView.setContentDescription(String.format("%s, %s", prefix, code));
        }
    }

    /**
     * Hides the read-only name, detail, menu and divider, and shows input rows filled with the
     * current display names. It places the cursor at the end of the name before asking for the
     * keyboard. The subclass receives false through setEditable here and true when editing ends.
     */
    private void enterEditMode() {
        isEditing = true;
        setEditable(false);
        findViewById(R.id.pairingName).setVisibility(View.GONE);
        findViewById(R.id.menu).setVisibility(View.GONE);
        findViewById(R.id.pairingDetail).setVisibility(View.GONE);
        findViewById(R.id.nameRow).setVisibility(View.VISIBLE);
        findViewById(R.id.detailRow).setVisibility(View.VISIBLE);
        findViewById(R.id.saveCancelRow).setVisibility(View.VISIBLE);
        findViewById(R.id.listItemBottomDivider).setVisibility(View.GONE);
        nameInput.setText(pairing.getRequesterNameForDisplay());
        detailInput.setText(pairing.getUserNameForDisplay());
        nameInput.requestFocus();
        nameInput.setSelection(nameInput.length());
        imm.showSoftInput(nameInput, InputMethodManager.SHOW_IMPLICIT);
    }

    private void exitEditMode() {
        isEditing = false;
        setEditable(true);
        findViewById(R.id.pairingName).setVisibility(View.VISIBLE);
        findViewById(R.id.menu).setVisibility(View.VISIBLE);
        findViewById(R.id.pairingDetail).setVisibility(View.VISIBLE);
        findViewById(R.id.nameRow).setVisibility(View.GONE);
        findViewById(R.id.detailRow).setVisibility(View.GONE);
        findViewById(R.id.saveCancelRow).setVisibility(View.GONE);
        findViewById(R.id.listItemBottomDivider).setVisibility(View.VISIBLE);
        // The keyboard is hidden using the root view's window token, since focus may be in either
        // input.
        imm.hideSoftInputFromWindow(findViewById(android.R.id.content).getRootView().getWindowToken(), 0);
    }

    private void refreshAll() {
        refreshSummary();
        refreshSubclassViews();
    }

    /**
     * Runs on the worker thread started by saveEdits. The store update and analytics happen off
     * the UI thread, and the view refresh is posted back to it.
     */
    private void syncPairing(String new_name, String new_detail) {
        pairingManager.updatePairing(pairing);
        reportEdits(new_name, new_detail);
        runOnUiThread(this::refreshAll);
    }

    private void refreshLabels() {
        nameLabel.setText(pairing.getRequesterNameForDisplay());
        detailLabel.setText(pairing.getUserNameForDisplay());
    }

    /**
     * OATH pairings load a bundled image by name and fall back to initials in the summary view
     * when none loads. Other pairings load their image from the requester URL. The label views are
     * looked up here, so refreshLabels and reportEdits depend on this running first.
     */
    private void bindAvatar() {
        ImageView img = (ImageView) findViewById(R.id.image);
        if (pairing.getIsOath()) {
            Bitmap dr = PairingImages.loadDrawable(this, pairing.getOathImageName());
            if (dr != null)
                img.setImageBitmap(dr);
            else {
                img.setVisibility(View.GONE);
                String initials = DisplayText.initials(pairing.getRequesterNameForDisplay(), pairing.getUserNameForDisplay());
                TextView summary = (TextView) this.findViewById(R.id.summary);
                summary.setVisibility(View.VISIBLE);
                summary.setText(initials);
            }
        } else {
            PairingImages.showImage(this, pairing.getRequesterImageUrl(), img);
        }

        nameLabel = (TextView) findViewById(R.id.pairingName);
        detailLabel = (TextView) findViewById(R.id.pairingDetail);
        refreshLabels();
    }

    private void saveEdits() {
        // Input is trimmed, so an entry of only spaces is saved as an empty string.
        final String new_name = nameInput.getText().toString().trim();
        final String new_detail = detailInput.getText().toString().trim();
        pairing.setDisplayedRequesterName(new_name);
        pairing.setDisplayedUserName(new_detail);
        new Thread(() -> syncPairing(new_name, new_detail)).start();
    }

    private void setupClickListeners() {
        TextView saveBtn = findViewById(R.id.save);
        saveBtn.setText(getString(R.string.save_changes));
        saveBtn.setContentDescription(getString(R.string.save_changes_description));
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveEdits();
                exitEditMode();
                // Marks the home list as out of date after a save. Cancel does not set this flag.
                HomeScreenActivity.pairingListStale = true;
            }
        });

        TextView cancelBtn = findViewById(R.id.cancel);
        cancelBtn.setText(getString(R.string.cancel));
        cancelBtn.setContentDescription(getString(R.string.cancel_edit_description));
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitEditMode();
            }
        });

        findViewById(R.id.clearName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nameInput.setText("");
            }
        });
        findViewById(R.id.clearDetail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailInput.setText("");
            }
        });
        findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterEditMode();
            }
        });
        // The inputs are looked up only here, the last step of initialize, so enterEditMode and
        // saveEdits depend on this call having run.
        nameInput = findViewById(R.id.nameInput);
        detailInput = findViewById(R.id.detailInput);
    }

    /**
     * Reads the algorithm, code length and period once. OATH secrets are Base32 text decoded into
     * raw key bytes, and other secrets are used as their UTF-8 bytes.
     */
    protected void bindView() {
        ticker = new RepeatingTimer(tickListener);
        algorithm = pairing.getOathAlgorithm();
        digits = pairing.getTotpLength();
        period = pairing.getOathPeriod();

        if (pairing.getIsOath()) {
            secretBytes = new Base32Codec().decode(pairing.getSecret());
        } else {
            try {
                secretBytes = pairing.getSecret().getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger.errorWithCause(TAG, "bindView: invalid pairing secret", e);
            }
        }

        timerView = findViewById(R.id.timer);
        timerView.setStrokeWidth(4);

        codeView = findViewById(R.id.totp_code);
        codeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the code as displayed, including the grouping added by groupDigits.
                String code = ((TextView) v).getText().toString();
                PairingHelper.copyToClipboard(AbstractPairingActivity.this, code);
            }
        });
    }

    /**
     * The first back press while editing leaves edit mode without saving. Only a later press
     * leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (isEditing) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    abstract protected void refreshSubclassViews();

    protected void loadPairing() {
        pairingManager = ServiceLocator.getPairingStoreProvider().get(this);
        // A missing or malformed pairing_id extra makes this line throw.
        pairingId = UUID.fromString(getIntent().getStringExtra("pairing_id"));
        pairing = pairingManager.getPairing(pairingId);
    }

    abstract protected void setEditable(boolean editable);

    /**
     * The order matters: bindAvatar sets the label views, bindView creates the ticker and the
     * secret that start and showCode need, and setupClickListeners finds the inputs last.
     */
    protected void initialize() {
        LocationPermissions.preventScreenshots(this);
        setTitle(String.format(getString(R.string.pairingTitle), pairing.getRequesterNameForDisplay()));
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        bindAvatar();
        bindView();
        ticker.start();
        showCode();
        refreshSubclassViews();
        setupClickListeners();
    }

    @Override
    protected void onPause() {
        if (ticker != null)
            ticker.stop();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The code is regenerated right away because the ticker calls showCode only when the
        // period position wraps, and one or more periods may have passed while the activity was
        // paused.
        showCode();
        if (ticker != null)
            ticker.start();
    }

    private RepeatingTimer.TickListener tickListener = new RepeatingTimer.TickListener() {

        @Override
        public void onTick() {
            // Example: a period of 30 gives a 30000 ms window. At server time 1234567 ms, time is
            // 4567 and the ring ratio is about 0.152. When time drops below the previous value,
            // for example from 29900 to 120, a new period has started.
            int time = (int) (ServerClock.getServerTimeMillis() % (period * 1000));
            // The position within the period wrapped around, so a new code is due
            if (time < lastTickMillis)
                showCode();

            setTimerRatio((float) time / (period * 1000));
            lastTickMillis = time;
        }
    };
}
