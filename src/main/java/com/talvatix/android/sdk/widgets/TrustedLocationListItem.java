/*
 * Fills one row of a trusted-location list from either of two location types. Both public
 * overloads pass the same five fields to one private bindView. That method writes the address,
 * last-accessed date, terminal name and action name into child TextViews, then reads those
 * TextViews back to build the row's accessibility description. The request id kept during binding
 * is what getRequestId returns. highlightListItem flashes the row background and fades it back.
 */
package com.talvatix.android.sdk.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.interfaces.data.AutomatedLocation;
import app.authentication.entity.AutomatedLocation2;
import com.talvatix.android.sdk.util.UIDateUtils;
import app.util.FontApplier;

import java.util.Date;
import java.util.UUID;

public class TrustedLocationListItem extends RelativeLayout {
    private static final String LOG_TAG = TrustedLocationListItem.class.getName();
    /**
     * Layout id for this row, public so code outside the class can reach it.
     */
    public static final int RESOURCE = R.layout.trusted_location_list_item;
    /**
     * Duration of the fade back to the normal background in highlightListItem: 3000 ms, so three
     * seconds.
     */
    private static final int BACKGROUND_TRANSITION_MS = 3000;

    private UUID requestId;

    public TrustedLocationListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before getRequestId, which reads the request id stored here.
     */
    public void bindView(AutomatedLocation automatedLocation) {
        bindView(automatedLocation.getRequestId(), automatedLocation.getFullAddress(),
                automatedLocation.getDateLastAccessed(), automatedLocation.getTerminalName(),
                automatedLocation.getActionName());
    }

    /**
     * The same row for a Room location (app.notifications.TrustedRequestAdapter).
     */
    public void bindView(AutomatedLocation2 automatedLocation) {
        bindView(automatedLocation.getRequestId(), automatedLocation.getFullAddress(),
                automatedLocation.getDateLastAccessed(), automatedLocation.getTerminalName(),
                automatedLocation.getActionName());
    }

    /**
     * A null date, terminal name or action name leaves that TextView's current text as it was, so
     * a reused row keeps text from an earlier bind for that field.
     */
    private void bindView(UUID requestId, final String formattedAddress, final Date dateLastAccessed,
                          final String terminalName, final String actionName) {
        this.requestId = requestId;

        // Runs on every bind, against the row's root view.
        FontApplier.applyFontsTo(findViewById(R.id.trusted_location_list_item));

        // formattedAddress must not be null because isEmpty is called on it. An empty address sets
        // GONE, which takes the view out of the layout; the else branch sets VISIBLE again for a
        // view an earlier bind hid.
        if (formattedAddress.isEmpty()) {
            findViewById(R.id.trusted_location_address).setVisibility(GONE);
        } else {
            findViewById(R.id.trusted_location_address).setVisibility(VISIBLE);
            ((TextView) findViewById(R.id.trusted_location_address)).setText(formattedAddress);
        }

        if (dateLastAccessed != null) {
            final String dateLastAccessedText = UIDateUtils.getDateTimeTextForListItem(getContext(),
                    dateLastAccessed);

            ((TextView) findViewById(R.id.trusted_location_date_last_accessed)).setText(dateLastAccessedText);
        }

        if (terminalName != null) {
            ((TextView) findViewById(R.id.trusted_location_device_name)).setText(terminalName);
        }

        if (actionName != null) {
            ((TextView) findViewById(R.id.trusted_location_action_name)).setText(actionName);
        }

        // Build and set the content description for the list item.
        final Resources res = getResources();

        // Each part reads the TextView rather than the argument, so it matches what is on screen,
        // including text left from an earlier bind. "%s %s" joins the label and the text with one
        // space.
        final String cdLastAccessed = String.format("%s %s", res.getString(
                R.string.last_accessed), ((TextView) findViewById(R.id.trusted_location_date_last_accessed)).getText());
        final String cdActivity = String.format("%s %s", res.getString(R.string.activity), ((TextView) findViewById(
                R.id.trusted_location_action_name)).getText());
        final String cdDevice = String.format("%s %s", res.getString(R.string.device), ((TextView) findViewById(
                R.id.trusted_location_device_name)).getText());
        final String cdOptions = res.getString(R.string.trusted_location_item_options);

        // The address comes from the argument and not the view, so an empty address still adds an
        // empty first part. The description then starts with ", ".
        setContentDescription(String.format("%1$s, %2$s, %3$s, %4$s, %5$s",
                formattedAddress,
                cdLastAccessed,
                cdActivity,
                cdDevice,
                cdOptions)
        );
    }

    public UUID getRequestId() {
        return requestId;
    }

    /**
     * The background's current drawable must be a TransitionDrawable, or the cast throws
     * ClassCastException.
     */
    public void highlightListItem() {
        final TransitionDrawable td = (TransitionDrawable) findViewById(R.id.trusted_location_list_item).getBackground()
                .getCurrent();

        td.resetTransition();
        // A zero-length start jumps straight to the second layer, so the reverse that follows
        // fades from that layer back to the first over BACKGROUND_TRANSITION_MS.
        td.startTransition(0);
        td.reverseTransition(BACKGROUND_TRANSITION_MS);
    }
}
