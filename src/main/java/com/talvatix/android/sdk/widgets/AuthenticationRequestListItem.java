/*
 * Fills one authentication-request row from an AuthenticationRequest2. It sets the subtitle text
 * and visibility, uses the action name as the title, shows a granted or denied icon with matching
 * accessibility text, and shows the handled time. bind keeps the request so the two id getters can
 * serve whoever holds the row later, which means they must only run after bind.
 */
package com.talvatix.android.sdk.widgets;

import app.bindings.AuthRequestItemBinding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvatix.android.sdk.R;

import app.util.DateTimeFormatUtils;
import app.util.FontApplier;
import app.util.Logger;

import app.authentication.entity.AuthenticationRequest2;

import java.util.UUID;

public final class AuthenticationRequestListItem extends RelativeLayout {
    private static final String TAG = AuthenticationRequestListItem.class.getName();
    public static final int LAYOUT_RES_ID = R.layout.auth_request_item;

    public static final int MAX_VISIBLE_ROWS = 8;

    private AuthenticationRequest2 authenticationRequest;

    /**
     * Android uses this two-argument constructor when it inflates the view from XML.
     */
    public AuthenticationRequestListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(AuthenticationRequest2 authenticationRequest) {
        // A null request fails here on getId, before any view is touched.
        Logger.debug(
                TAG,
                "Binding view for authentication request " + authenticationRequest.getId());

        this.authenticationRequest = authenticationRequest;

        // The child views are looked up again on every bind rather than cached on the row.
        AuthRequestItemBinding binding = AuthRequestItemBinding.bind(this);

        FontApplier.applyFontsTo(binding.item);

        // GONE rather than INVISIBLE, so a row without a subtitle takes no space. A row has a
        // subtitle, its place, when its request has a locality or admin area, as the address is the
        // subtitle of the other request rows.
        binding.subtitleView.setText(authenticationRequest.getAddressLineTwo());
        binding.subtitleView.setVisibility(!TextUtils.isEmpty(authenticationRequest.getAddressLocality())
                || !TextUtils.isEmpty(authenticationRequest.getAddressAdminArea())
                ? View.VISIBLE
                : View.GONE);

        // The entity has no title of its own; the action name is the row's title.
        binding.titleView.setText(authenticationRequest.getActionName());

        final Bitmap statusIcon;
        final String statusContentDescription;

        // Any request for which isGranted is false gets the denied icon and text.
        if (authenticationRequest.isGranted()) {
            // The icon bitmap is decoded from resources anew on every bind.
            statusIcon = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_approved_icon);
            statusContentDescription = getResources().getString(R.string.approved);
        } else {
            statusIcon = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_denied_icon);
            statusContentDescription = getResources().getString(R.string.denied);
        }

        binding.statusIcon.setImageBitmap(statusIcon);
        binding.statusIcon.setContentDescription(statusContentDescription);

        binding.timeView.setText(
                DateTimeFormatUtils.formatDateTime(getContext(), authenticationRequest.getTimeHandled()));
    }

    /**
     * Throws NullPointerException if called before the first bind, because the field is set only
     * there; the pairing-id getter below has the same precondition.
     */
    public UUID getAuthenticationRequestId() {
        return this.authenticationRequest.getId();
    }

    public UUID getAuthenticationRequestPairingId() {
        return this.authenticationRequest.getPairingId();
    }
}
