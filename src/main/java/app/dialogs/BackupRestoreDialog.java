package app.dialogs;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.talvatix.android.sdk.activities.BackupPinPasscodeActivity;

import com.talvatix.android.sdk.passcode.PasscodeUtils;
import app.util.FontApplier;
import app.util.Logger;

/**
 Dialog that lets the user either dismiss it or start the Backup and Restore flow.
 */
public class BackupRestoreDialog extends DialogFragment implements View.OnClickListener {
	/**
	 * The tag value is used exactly as written and is passed to every log call in this class.
	 */
	private static final String TAG = "c6.n";

	private View rootView;

	public BackupRestoreDialog() {
		super();
		// no frame
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogFullscreen);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		Logger.info(TAG, "onCreateView");

		// prepare our parent view
		rootView = inflater.inflate(R.layout.backup_restore_dialog, container);
		FontApplier.applyFontsTo(rootView.findViewById(R.id.backup_now_layout));
		rootView.findViewById(R.id.backup_now_button).setOnClickListener(this);
		rootView.findViewById(R.id.continue_button).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();

		// make the dialog full width
		Window window = getDialog().getWindow();
		if (window != null) {
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	public void onClick(View view) {
		// Only two listeners are registered, so any click that is not the continue button is
		// handled as the backup-now button.
		if (view.equals(rootView.findViewById(R.id.continue_button))) {
			// dismiss
			BackupRestoreDialog.this.dismiss();
		} else {
			// otherwise, prepare to continue in BackupPinPasscodeActivity
			// grab Intent extras and pass them to the next Activity
			Bundle extras = getActivity().getIntent().getExtras();
			// Starts empty so requiresPasscode still gets a value when the launching Intent has no
			// extras.
			String extraType = "";
			if (extras != null) {
				extraType = extras.getString("backup_and_restore_type");
			}
			// getString can still yield null here if the extras lack this key.
			if (PasscodeUtils.isTextPasscodeStored(getActivity(), extraType)) {
				Intent nextIntent = new Intent(getActivity(), BackupPinPasscodeActivity.class);
				//	pass Intent extras to the next Activity
				if (extras != null) {
					nextIntent.putExtras(extras);
				}
				startActivity(nextIntent);
				BackupRestoreDialog.this.dismiss();
			} else {
				// When no passcode is needed, the hosting Activity is backed out of rather than
				// only this dialog closing.
				BackupRestoreDialog.this.getActivity().onBackPressed();
			}
		}
	}
}
