/*
 * Builds an AlertDialog from the Einstein modal layout, whose disable and cancel buttons share one
 * click listener. The listener must be supplied through buttonOnClickListener before build,
 * because build reads it at that moment. The caller tells the buttons apart by view, and the
 * returned dialog is not yet shown.
 */
package com.talvatix.android.sdk.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.talvatix.android.sdk.R;

public class EinsteinModalBuilder {
    private Context context;
    private View.OnClickListener buttonsOnClickListener;

    public EinsteinModalBuilder(Context context) {
        this.context = context;
    }

    public AlertDialog build() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the view is handed to the dialog through setView.
        View einsteinModalView = layoutInflater.inflate(R.layout.modal_with_einstein, null);

        View disableButton = einsteinModalView.findViewById(R.id.einstein_modal_disable_button);
        // If no listener was set, the button has no click handler and does nothing.
        disableButton.setOnClickListener(buttonsOnClickListener);

        View cancelButton = einsteinModalView.findViewById(R.id.einstein_modal_cancel_button);
        cancelButton.setOnClickListener(buttonsOnClickListener);

        AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.Modal_Alert).create();
        alertDialog.setView(einsteinModalView);
        // A touch outside the modal does not close it, so only the two buttons end it.
        alertDialog.setCanceledOnTouchOutside(false);

        return alertDialog;
    }

    public EinsteinModalBuilder buttonOnClickListener(View.OnClickListener listener) {
        buttonsOnClickListener = listener;
        return this;
    }
}
