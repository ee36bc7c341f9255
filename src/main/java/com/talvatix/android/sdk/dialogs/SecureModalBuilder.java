/*
 * Builds an AlertDialog from the screen overlay layout with a single button, whose listener must
 * be set before build. A touch outside the dialog does not close it. The dialog is returned
 * without being shown.
 */
package com.talvatix.android.sdk.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.talvatix.android.sdk.R;

public class SecureModalBuilder {
    private Context context;
    private View.OnClickListener buttonOnClickListener;

    public SecureModalBuilder(Context context) {
        this.context = context;
    }

    public AlertDialog build() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because setView attaches the view to the dialog.
        View secureModalView = layoutInflater.inflate(R.layout.modal_screen_overlay, null);

        View securedButton = secureModalView.findViewById(R.id.modal_secure_button);
        // A null listener leaves the button without a handler.
        securedButton.setOnClickListener(buttonOnClickListener);

        AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.Modal_Alert).create();
        alertDialog.setView(secureModalView);
        alertDialog.setCanceledOnTouchOutside(false);

        return alertDialog;
    }

    public SecureModalBuilder buttonOnClickListener(View.OnClickListener listener) {
        buttonOnClickListener = listener;
        return this;
    }
}
