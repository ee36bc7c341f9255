/*
 * Scanner screen built on the pairing base activity, which supplies the scanner. This subclass
 * adds the layout, a loading dialog and an error dialog with a retry button. showError may be
 * called off the main thread, so it builds and shows the dialog on the UI thread. Retry dismisses
 * the error dialog, restarts the scanner and clears the preview's captured mark.
 */
package com.talvatix.android.sdk.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.dialogs.MessageDialogBuilder;
import app.util.DialogFactory;
import app.util.FontApplier;
import app.util.LocationPermissions;

import com.talvatix.android.sdk.views.QrPreviewView;

@SuppressWarnings({"unused", "deprecation"})
public class QrCodeScannerActivity extends AbstractOathPairingActivity {
  private AlertDialog errorDialog;
  private ProgressDialog progressDialog;

  private View.OnClickListener retryListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // errorDialog is the one created by showError, the only place this listener is attached, so
      // it is set by the time the button is pressed.
      errorDialog.dismiss();
      // Retry stops the scanner if it is open and starts it again, then clears the captured-QR
      // mark so the preview redraws as empty.
      if (isScannerOpen()) {
        stopScanner();
      }
      startScanner();
      QrPreviewView qrPreviewView = (QrPreviewView) getWindow()
        .getDecorView()
        .findViewById(R.id.qr_preview_view);
      qrPreviewView.setCapturedQr(false);
      // invalidate forces a redraw so the cleared mark shows at once.
      qrPreviewView.invalidate();
    }
  };

  @Override
  public void showError(final int title, final int body, final int extraButtonText)
  {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        MessageDialogBuilder errorDialogBuilder = new MessageDialogBuilder(QrCodeScannerActivity.this)
          .setTitle(getString(title))
          .setExtraButtonText(getString(extraButtonText))
          .setExtraClickListener(retryListener);
        // A body of 0 means no string resource, so the dialog keeps only its title and the retry
        // button.
        if (body != 0) {
          errorDialogBuilder = errorDialogBuilder.setMessage(getString(body));
        }
        errorDialog = errorDialogBuilder.create();
        errorDialog.show();
      }
    });
  }

  @Override
  public void onInvalidCode() {
    progressDialog.dismiss();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LocationPermissions.preventScreenshots(this);
    setContentView(R.layout.activity_qr_code_scanner);

    FontApplier.applyFontsTo(findViewById(R.id.activity_qr_code_scanner));

    // Created once per activity and reused; onInvalidCode dismisses it.
    progressDialog = DialogFactory.createProgressDialog(this, R.string.loading);

    ((TextView) findViewById(R.id.cancel_button_container).findViewById(R.id.button_text)).setText(R.string.pair_to_qr_code);
  }

}
