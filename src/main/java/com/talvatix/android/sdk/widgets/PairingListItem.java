/*
 * Shows one pairing and its rolling one-time code. bindView stores the pairing, turns its secret
 * into key bytes and forces an immediate code through onFire. Later onFire calls compare the
 * current time step on the server clock with lastCounter, and only regenerate the code when the
 * step has moved. The row is also its own click target for opening the detail screen. It keeps its
 * accessibility description in step with the texts it shows.
 */
package com.talvatix.android.sdk.widgets;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.activities.OathAccountDetailActivity;
import com.talvatix.android.sdk.activities.TalvatixAccountDetailActivity;
import com.talvatix.android.sdk.interfaces.data.Pairing;
import com.talvatix.android.shared.VerificationCodeTimer;
import app.util.Base32Codec;
import app.util.DisplayText;
import app.util.FontApplier;
import app.util.ServerClock;
import app.util.TotpGenerator;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * List row that shows one Pairing (requester, user and current code). PairingListActivity's timer
 * calls onFire on every visible row, which renews the code when its period rolls over.
 */
public class PairingListItem extends RelativeLayout implements VerificationCodeTimer.Listener, View.OnClickListener {
    public static final int RESOURCE = R.layout.pairing_list_item;
    /**
     * Alpha applied while a drag is in progress; removeDragOverlay puts back full opacity.
     */
    private static final float DRAG_OVERLAY_ALPHA = 0.4f;

    private Pairing pairing;
    /**
     * Key bytes derived in bindView. It is null when the pairing has no secret, which leaves the
     * code text empty.
     */
    private byte[] secret;
    /**
     * Time step of the code currently shown. -1 matches no real step, so the next onFire always
     * regenerates.
     */
    private long lastCounter = -1;

    public PairingListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before the getters below, which read the pairing stored here.
     */
    public void bindView(Pairing pairing) {
        this.pairing = pairing;

        FontApplier.applyFontsTo(findViewById(R.id.pairing_list_item));

        ((TextView) findViewById(R.id.pairing_requester_name)).setText(pairing.getRequesterNameForDisplay());
        ((TextView) findViewById(R.id.pairing_user_name)).setText(pairing.getUserNameForDisplay());

        // OATH secrets are Base32 text; other pairings use the secret string's UTF-8 bytes as the key.
        final String secretText = pairing.getSecret();
        if (secretText == null || secretText.isEmpty()) {
            secret = null;
        } else if (pairing.getIsOath()) {
            secret = new Base32Codec().decode(secretText);
        } else {
            secret = secretText.getBytes(Charset.forName("UTF-8"));
        }

        // Reset so that the onFire just below computes a code for the new pairing, even when the
        // time step is the same one the previous pairing's code was computed for.
        lastCounter = -1;
        onFire();
    }

    /**
     * Recomputes the code only when the time step has changed since the last call.
     */
    @Override
    public void onFire() {
        if (pairing == null) {
            return;
        }
        final int period = pairing.getOathPeriod();
        // Seconds on the server clock divided by the period, truncated. At 95 s with a 30 s period
        // the counter is 3, and it stays 3 until 120 s.
        final long counter = ServerClock.getServerTimeMillis() / 1000L / period;
        if (counter == lastCounter) {
            return;
        }
        lastCounter = counter;

        // Without a secret the code stays empty.
        final String code = (secret == null) ? ""
                : TotpGenerator.generateCodeForPeriod(pairing.getOathAlgorithm(), pairing.getTotpLength(), period, secret);
        ((TextView) findViewById(R.id.pairing_code)).setText(DisplayText.groupDigits(code));
        // Runs after the code text is set, so the spoken description includes the new code.
        resetContentDescription();
    }

    /**
     * A tap on the row (the home screen's SwipeGestureHandler hands it on) opens the account's detail screen.
     */
    @Override
    public void onClick(View view) {
        // The pairing's OATH flag picks which of the two detail screens opens. The pairing id
        // travels as its string form under the extra pairing_id.
        Intent intent = new Intent(getContext(),
                pairing.getIsOath() ? OathAccountDetailActivity.class : TalvatixAccountDetailActivity.class);
        intent.putExtra("pairing_id", pairing.getId().toString());
        getContext().startActivity(intent);
    }

    public String getRequesterName() {
        return pairing.getRequesterName();
    }

    public UUID getPairingId() {
        return pairing.getId();
    }

    public boolean getPairingIsOath() {
        return pairing.getIsOath();
    }

    public void addDragOverlay() {
        setAlpha(DRAG_OVERLAY_ALPHA);
    }

    public void removeDragOverlay() {
        setAlpha(1.0f);
    }

    /**
     * Read while the row shows its remove confirmation.
     */
    public void setContentDescriptionForRemoveAccount() {
        // Joins the dialog title with the remove and cancel labels, separated by commas, into one
        // description.
        setContentDescription(String.format("%s, %s, %s",
                getResources().getString(R.string.remove_account_title, pairing.getRequesterNameForDisplay()),
                getResources().getString(R.string.remove),
                getResources().getString(R.string.cancel)));
    }

    public void resetContentDescription() {
        // Built from the three TextViews rather than from the pairing, so it always matches what
        // the row shows, including the grouped code.
        setContentDescription(String.format("%s, %s, %s",
                ((TextView) findViewById(R.id.pairing_requester_name)).getText(),
                ((TextView) findViewById(R.id.pairing_user_name)).getText(),
                ((TextView) findViewById(R.id.pairing_code)).getText()));
    }
}
