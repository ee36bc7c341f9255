/*
 * Shows the list of paired accounts and a right-side notification drawer, and hosts the dialogs
 * that background tasks raise. onCreate wires the views, prefs, database manager and polling
 * coordinator. onResume registers the broadcast receiver, reloads the list when it is stale, and
 * recounts the drawer's notices. Unless an onboarding or data-loss screen was just launched,
 * onResume then handles any URL in the intent and runs DialogTask. onPause reverses the polling,
 * timer and receiver steps. Location permission answers come back through
 * onRequestPermissionsResult, which stores denials in prefs so the drawer stops offering those
 * notices.
 */
package com.talvatix.android.sdk.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.dialogs.AlertModalBuilder;
import com.talvatix.android.sdk.dragSort.TalvatixDragSortListView;
import com.talvatix.android.sdk.dragSort.TalvatixFloatViewManager;
import com.talvatix.android.sdk.interfaces.ListItemSwipeListener;
import com.talvatix.android.sdk.interfaces.TalvatixServicesClassProvider;
import com.talvatix.android.sdk.interfaces.data.Pairing;
import com.talvatix.android.sdk.interfaces.data.TalvatixDbManager;
import com.talvatix.android.sdk.interfaces.data.TalvatixPrefs;
import com.talvatix.android.sdk.interfaces.data.TalvatixSDKException;
import com.talvatix.android.sdk.pairingList.DialogTask;
import com.talvatix.android.sdk.pairingList.ResetAppTask;
import com.talvatix.android.sdk.pairingList.VerifyPhoneNumberTask;
import com.talvatix.android.sdk.util.BackupUtils;
import com.talvatix.android.sdk.util.DialogUtils;
import com.talvatix.android.sdk.util.ImageUtils;
import com.talvatix.android.sdk.util.PairingClaimUtils;
import com.talvatix.android.sdk.util.PairingUtils;
import com.talvatix.android.sdk.util.ScanResult;
import com.talvatix.android.sdk.util.SwipeGestureHandler;
import com.talvatix.android.sdk.util.ToastUtils;
import com.talvatix.android.sdk.widgets.PairingListAdapter;
import com.talvatix.android.sdk.widgets.PairingListItem;
import com.talvatix.android.shared.VerificationCodeTimer;
import app.util.FontApplier;
import app.util.Logger;
import app.util.LocationPermissions;

import java.util.HashMap;

import androidx.core.view.ViewCompat;

/**
 * Shows the list of paired accounts together with the notification drawer.
 */
public class HomeScreenActivity extends androidx.fragment.app.FragmentActivity implements ListItemSwipeListener {

	private static final String LOG_TAG = HomeScreenActivity.class.getName();

	/**
	 * Request codes passed to requestPermissions and matched again in onRequestPermissionsResult,
	 * so the two values must stay distinct.
	 */
	private final static int REQUEST_ACCESS_FINE_LOCATION = 0;
	private final static int REQUEST_ACCESS_BACKGROUND_LOCATION = 1;
	/**
	 * 5000 ms, so 5 seconds between polls while the screen is resumed; onCreate applies it, and
	 * onResume/onPause switch polling on and off.
	 */
	private static final long DESIRED_POLLING_PERIOD_MS = 5000L;

	/**
	 * Pref keys set to TRUE when the user denies a location permission; once set, the matching
	 * drawer notice stays hidden and that permission is not asked for again from here.
	 */
	private static final String USER_DENIED_FOREGROUND_LOCATION_PERMISSION = "user_denied_foreground_location_permission";
	private static final String USER_DENIED_BACKGROUND_LOCATION_PERMISSION = "user_denied_background_location_permission";

	private TalvatixDbManager dbManager;
	private TalvatixServicesClassProvider.TalvatixPollingCoordinator pollingCoordinator;
	/**
	 * Stays null until setupListAdapter succeeds, so every reader checks for null first.
	 */
	private PairingListAdapter pairingListAdapter;
	/**
	 * Assigned in setupListAdapter; the verification-code timer walks its visible children.
	 */
	private TalvatixDragSortListView listView;
	private SwipeGestureHandler swipeGestureHandler;
	public static final String NOTIFY_KEYSTORE_BUG_CAUSED_DATA_LOSS = "keystore_bug_caused_data_loss";
	// Set by the screens that add, restore or remove accounts, and sent with the intents that return here;
	// either one makes onResume reload the list.
	public static boolean pairingListStale;
	/**
	 * A PAIRING_ID_EXTRA on the intent forces one list reload in onResume; both extras are removed
	 * there so the reload happens only once per intent.
	 */
	public static final String PAIRING_ID_EXTRA = "pairing_id";
	public static final String REMOVED_ELEMENT_EXTRA = "removed_element";
	private TalvatixPrefs prefs;
	private Button restoreFromBackup;
	private AlertDialog errorAlertDialog;
	private ProgressDialog progressDialog;
	private AlertDialog locationServicesPermissionDialog;
	private AlertDialog backgroundLocationServicesPermissionDialog;
	private AlertDialog backupAndRestoreAlertDialog;
	private AlertDialog pairingCompleteAlertDialog;
	private AlertDialog pairingClaimErrorAlertDialog;
	/**
	 * Kept so the retry and cancel buttons of the verification error dialog can reach the running
	 * task.
	 */
	private VerifyPhoneNumberTask verifyPhoneNumberTask;
	/**
	 * Replaced with a new timer each time updatePairingList finds accounts, and stopped in
	 * onPause.
	 */
	private VerificationCodeTimer timer;
	/**
	 * True when onCreate launched the onboarding tour or data-loss screen; the next onResume then
	 * skips URL handling and DialogTask once and clears the flag.
	 */
	private boolean shouldSkipTasksOnLaunch = false;


	/**
	 * Built once in onCreate and registered again on every onResume, because onPause unregisters
	 * the receiver.
	 */
	private IntentFilter intentFilter;

	/**
	 * Static so isVisible() can be read without an instance; true only between onResume and
	 * onPause.
	 */
	private static boolean isVisible;

	// Notification Drawer
	private DrawerLayout notificationDrawer;
	private TextView notificationNumber;
	private TextView notificationEmpty;
	private TextView notificationBackupText;
	private Button notificationBackupButton;
	private View notificationBackup;
	private View notificationLocation;
	private View backgroundNotificationLocation;
	private View notificationEinsteinAutomation;

	/**
	 * Registered only while the activity is resumed. Backup sync results recount the drawer
	 * notices, and image updates swap in a fresh cursor so rows redraw with the new image.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			switch (action) {
				case "com.talvatix.android.actions.BACKUP_SYNC_SUCCEEDED":
				case "com.talvatix.android.actions.BACKUP_SYNC_FAILED":
					updateNotificationDrawer();
					break;
				case "com.talvatix.android.actions.IMAGE_UPDATED":
					updateCursor();
					break;
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocationPermissions.preventScreenshots(this);
		setContentView(R.layout.pairing_list_layout);
		FontApplier.applyFontsTo(findViewById(R.id.pairing_list_layout));

		// The coordinator is fetched per activity and only given its period here; polling actually
		// starts and stops through pollingDesired and pollingNotDesired.
		pollingCoordinator = TalvatixSDK.getServicesProvider().getPollingCoordinator(this);
		pollingCoordinator.setPollingPeriod(DESIRED_POLLING_PERIOD_MS);


		dbManager = TalvatixSDK.getDbManagerFactory().get(this);
		prefs = TalvatixSDK.getPrefsFactory().get(this);

		intentFilter = new IntentFilter();
		intentFilter.addAction("com.talvatix.android.actions.IMAGE_UPDATED");
		intentFilter.addAction("com.talvatix.android.actions.BACKUP_SYNC_SUCCEEDED");
		intentFilter.addAction("com.talvatix.android.actions.BACKUP_SYNC_FAILED");

		// Runs before the drawer and buttons are set up; the launched screens open on top, and the
		// result only defers the resume-time tasks.
		shouldSkipTasksOnLaunch = startOnboardingTourOrDataLossWarningActivitiesIfNecessary();

		setupNotificationDrawer();
		setOnClickListenersForButtons();
    
		// Both jobs start on every create; their completion reaches this screen through the
		// broadcast actions above once it is resumed.
		app.util.BackupUtils.startBackupSync(this);
		new ImageUtils.RefreshImageTask(this).execute();
	}

	/**
	 * Returns whether the Activity is currently resumed and visible.
	 */
	public static boolean isVisible() { return isVisible; }

	@Override
	protected void onPause() {
		isVisible = false;
		// Stopping polling, the timer and the receiver here pairs each one with the step that
		// starts it in onResume.
		pollingCoordinator.pollingNotDesired();
		// The code timer is started again by onResume's list update.
		if (timer != null) timer.stop();
		unregisterReceiver(broadcastReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isVisible = true;
		pollingCoordinator.pollingDesired();
		// From Android 13 (TIRAMISU) a runtime receiver must declare whether it is exported;
		// RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(broadcastReceiver, intentFilter);
		}
		// The drawer is closed each time the screen comes back, so it never reopens already slid
		// out.
		if (notificationDrawer.isDrawerOpen(Gravity.END)) {
			notificationDrawer.closeDrawer(Gravity.END);
		}
		// Either the static flag or the extra triggers one reload; both are cleared first so the
		// next resume does not reload again.
		if (pairingListStale || getIntent().hasExtra(PAIRING_ID_EXTRA)) {
			pairingListStale = false;
			getIntent().removeExtra(PAIRING_ID_EXTRA);
			getIntent().removeExtra(REMOVED_ELEMENT_EXTRA);
			// A null cursor makes updatePairingList load a fresh one.
			if (pairingListAdapter != null) pairingListAdapter.changeCursor(null);
		}
		// Runs after any cursor was dropped above, so it reloads from the database when needed and
		// picks splash or list mode.
		updatePairingList();
		updateNotificationDrawer();
		TalvatixSDK.getAnalytics().tagScreen(this.getLocalClassName());

		// Consumed once: after onboarding or the data-loss screen returns, the next resume runs
		// the steps below as usual.
		if (shouldSkipTasksOnLaunch) {
			shouldSkipTasksOnLaunch = false;
			return;
		}
		// The URL is handled before DialogTask so a pairing or verification link starts before any
		// launch dialog.
		checkIntentDataForUrl();

		DialogTask dialogTask = new DialogTask(this);
		// DialogTask gets the count from findAllTalvatixPairings, which is 0 when the lookup
		// fails.
		dialogTask.execute(getTotalNumberOfTalvatixAccounts());
	}

	@Override
	protected void onStop() {
		// changeCursor(null) closes the current cursor while the screen is hidden; the next
		// updatePairingList sees the null cursor and loads a fresh one.
		if (pairingListAdapter != null) pairingListAdapter.changeCursor(null);
		super.onStop();
	}

	/**
	 * Returns 0 until the adapter exists, for example when setupListAdapter failed. The count
	 * includes both Talvatix and Oath pairings.
	 */
	public int getTotalNumberOfConnectedAccounts() {
		// The count is the number of rows in the adapter's current cursor, so it reflects the last
		// loaded cursor, not a new database query.
		androidx.cursoradapter.widget.CursorAdapter adapter = this.pairingListAdapter;
		if (adapter == null) {
			return 0;
		} else {
			return pairingListAdapter.getCount();
		}
	}

	/*
	Returns the total number of Talvatix accounts. Does not include Oath accounts.
	 */
	private int getTotalNumberOfTalvatixAccounts() {
		// Used for DialogTask and the location prompt; it counts only rows from
		// findAllTalvatixPairings, unlike getTotalNumberOfConnectedAccounts.
		int talvatixAccountsTotal;
		try {
			// A failed lookup is logged and counted as 0, so callers treat it as "no Talvatix
			// accounts".
			talvatixAccountsTotal = dbManager.findAllTalvatixPairings().size();
		} catch (TalvatixSDKException e) {
			Logger.error(LOG_TAG, "Failed to retrieve total number of Talvatix accounts.");
			talvatixAccountsTotal = 0;
		}
		return talvatixAccountsTotal;
	}

	@Override
	public int getIdOfListItemViewFlipper() {
		return R.id.pairing_list_item_flipper;
	}

	@Override
	public int getIdOfRemoveOrStopTrustingLayout() {
		return R.id.pairing_list_item_remove_account_confirmation;
	}

	@Override
	public void setContentDescriptionForAlternateLayout(View alternateLayout) {
		// Casts without a check, so the alternate layout passed in must be a PairingListItem.
		PairingListItem listItem = (PairingListItem) alternateLayout;
		listItem.setContentDescriptionForRemoveAccount();
	}

	@Override
	public void resetContentDescription(View listItemContainer) {
		// A null container is ignored; a non-null one must be a PairingListItem.
		if (listItemContainer != null) {
			PairingListItem listItem = (PairingListItem) listItemContainer;
			listItem.resetContentDescription();
		}
	}

	public SwipeGestureHandler getSwipeGestureHandler() {
		return swipeGestureHandler;
	}

	private void setOnClickListenersForButtons() {
		// The empty-state and list-state add buttons share one listener that opens the pairing
		// phrase screen.
		View.OnClickListener addAccountOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(HomeScreenActivity.this, PairingPhraseActivity.class));
			}
		};

		findViewById(R.id.accounts_list_empty_add_account_button)
		.setOnClickListener(addAccountOnClickListener);

		findViewById(R.id.connection_list_add_account_button)
		.setOnClickListener(addAccountOnClickListener);

		findViewById(R.id.user_settings_icon)
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(HomeScreenActivity.this, SettingsActivity.class));
			}
		});

		// Kept in a field because updateRestoreFromBackupButton changes its visibility while in
		// splash mode.
		restoreFromBackup = (Button) findViewById(R.id.accounts_list_restore_accounts_button);
		restoreFromBackup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Three cases: with no verified number the user goes to number entry; with a
				// verified number and a pending restore, to the restore screen for the stored
				// passcode type; with a verified number and no pending restore, the tap does
				// nothing.
				String verifiedNumber = prefs.getString("backup_and_restore_verified_mobile_number");
				if (verifiedNumber != null) {
					if (prefs.getBoolean("backup_and_restore_restore_pending")) {
						String passcodeType = prefs.getString("backup_and_restore_passcode_type");
						startRestoreActivityBasedOnPasscodeType(passcodeType);
					}
				} else {
					startActivity(new Intent(HomeScreenActivity.this, BackupAndRestoreMobileNumberActivity.class));
				}
			}
		});
	}

	private void setupNotificationDrawer() {
		notificationNumber = (TextView) findViewById(R.id.notification_number);
		notificationBackup = findViewById(R.id.notification_backup_container);
		notificationEmpty = (TextView) findViewById(R.id.empty_notification_text);
		// The drawer is the root layout, the same view whose fonts onCreate applied.
		notificationDrawer = (DrawerLayout) findViewById(R.id.pairing_list_layout);

		// The bell toggles the drawer on the END edge, the only edge this screen uses.
		findViewById(R.id.notifications_bell).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (notificationDrawer.isDrawerOpen(Gravity.END)) {
					notificationDrawer.closeDrawer(Gravity.END);
				} else {
					notificationDrawer.openDrawer(Gravity.END);
				}
			}
		});

		notificationBackupText = (TextView) findViewById(R.id.notification_backup_text);
		notificationBackupButton = (Button) findViewById(R.id.notification_backup_button);
		notificationBackupButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Without a verified number the user goes to number entry; with one and a
				// non-empty passcode, to settings; otherwise to the PIN passcode screen with type
				// "sms".
				if (prefs.getString("backup_and_restore_verified_mobile_number") == null) {
					startActivity(new Intent(HomeScreenActivity.this, BackupAndRestoreMobileNumberActivity.class));
				} else {
					String passcode = prefs.getString("backup_and_restore_passcode");
					if (passcode != null && !passcode.isEmpty()) {
						startActivity(new Intent(HomeScreenActivity.this, SettingsActivity.class));
					} else {
						startActivity(new Intent(HomeScreenActivity.this, BackupPinPasscodeActivity.class).putExtra("backup_and_restore_type", "sms"));
					}
				}
			}
		});

		notificationEinsteinAutomation = findViewById(R.id.notification_einstein_automation_container);
		findViewById(R.id.notification_einstein_automation_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Storing TRUE makes updateEinsteinAutomationNotification hide this notice on the
				// next drawer update.
				prefs.set("einstein_automation_notification_acknowledged", Boolean.TRUE);
				startActivity(new Intent(HomeScreenActivity.this, SettingsActivity.class));
			}
		});

		notificationLocation = findViewById(R.id.notification_location_container);

		// From Android Q the foreground notice uses the same text as the permission dialog's
		// post-Q description.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			TextView textView = findViewById(R.id.notification_location_text);
			textView.setText(R.string.location_notification_text_post_q);
		}

		findViewById(R.id.notification_location_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Without permission, versions before M have no runtime permission request, so the
				// app's settings page opens; from M the fine-location permission is requested.
				// With permission, the notice can only be showing because location is off, so the
				// location settings open.
				if (!LocationPermissions.hasLocationPermission(HomeScreenActivity.this)) {
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.setData(Uri.fromParts("package", getPackageName(), null));
						startActivity(intent);
					} else {
						requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
								REQUEST_ACCESS_FINE_LOCATION);
					}
				} else {
					startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
				}
			}
		});

		backgroundNotificationLocation = findViewById(R.id.background_notification_location_container);

		findViewById(R.id.background_notification_location_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The background location permission only exists from Android Q, so earlier
				// versions ignore the tap.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return;
				if (!LocationPermissions.hasBackgroundLocationPermission(HomeScreenActivity.this)) {
					requestPermissions(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
							REQUEST_ACCESS_BACKGROUND_LOCATION);
				}
			}
		});

		// The text is set once here; it depends only on the OS version and the system's label.
		TextView textView = findViewById(R.id.background_notification_location_text);
		textView.setText(getBackgroundLocationNotificationText());

		final View fullPairingList = findViewById(R.id.pairing_list_container);

		// Raise the list above the drawer so the content slides along with the drawer
		ViewCompat.setElevation(fullPairingList, 2.0f * notificationDrawer.getDrawerElevation());
		notificationDrawer.addDrawerListener(new androidx.appcompat.app.ActionBarDrawerToggle(
				this,
				notificationDrawer,
				R.string.notifications_open,
				R.string.notifications_closed
		) {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				super.onDrawerSlide(drawerView, slideOffset);
				// Slides the list left by the open fraction of the drawer's width; for a 300 px
				// drawer at offset 0.5 the list moves -150 px, and when fully open it moves -300
				// px.
				fullPairingList.setTranslationX(-1.0f * slideOffset * drawerView.getWidth());
				// Bringing the drawer to the front and requesting layout on each slide step keeps
				// the drawer drawn over the moving list.
				notificationDrawer.bringChildToFront(drawerView);
				notificationDrawer.requestLayout();
			}
		});

		// A transparent scrim leaves the list undimmed, because the list slides aside instead of
		// being covered.
		notificationDrawer.setScrimColor(androidx.core.content.ContextCompat.getColor(this, R.color.transparent));
	}

	/**
	 * Each helper both sets its notice's visibility and reports whether it is shown, so all three
	 * must run on every update even when the count is already known; for example, a backup notice,
	 * an acknowledged automation notice and a location notice give 2.
	 */
	private void updateNotificationDrawer() {
		int numberOfAlerts = 0;

		if (updateBackupAndRestoreNotification()) numberOfAlerts++;
		boolean einsteinAutomationNotificationVisible = updateEinsteinAutomationNotification();
		// The foreground and background location notices share this one result, so together they
		// add at most 1 to the count.
		boolean locationNotificationVisible = updateCombinedLocationNotification();

		if (einsteinAutomationNotificationVisible) {
			numberOfAlerts++;
		}

		if (locationNotificationVisible) {
			numberOfAlerts++;
		}

		updateNotificationCount(numberOfAlerts);
	}

	/**
	 * Either passcode counts as backups being on. A null or empty one shows the enable-backups
	 * notice; an out-of-date backup shows the manage notice; otherwise the notice is hidden and
	 * not counted.
	 */
	private boolean updateBackupAndRestoreNotification() {
		boolean shouldShowBackups = true;
		String passcode = prefs.getString("backup_and_restore_passcode");
		if (passcode == null) passcode = prefs.getString("backup_and_restore_email_passcode"); // a backup by e-mail is on as well

		if (passcode == null || passcode.isEmpty()) {
			notificationBackup.setVisibility(View.VISIBLE);
			updateBackupNotificationTextAndButton(R.string.backup_notification, R.string.enable_backups);
		} else if (BackupUtils.shouldNotifyUserThatBackupIsOutOfDate(this)) {
			notificationBackup.setVisibility(View.VISIBLE);
			updateBackupNotificationTextAndButton(R.string.backups_outdated_notification, R.string.manage_backups);
		} else {
			shouldShowBackups = false;
			notificationBackup.setVisibility(View.GONE);
		}

		return shouldShowBackups;
	}

	private boolean updateEinsteinAutomationNotification() {
		boolean shouldShowNotification = true;
		// A null pref means the notice was never acknowledged, so it is shown.
		Boolean automationNotificationAcknowledged = prefs.getBoolean("einstein_automation_notification_acknowledged");
		if (Boolean.TRUE.equals(automationNotificationAcknowledged)) {
			shouldShowNotification = false;
		}
		notificationEinsteinAutomation.setVisibility(shouldShowNotification ? View.VISIBLE : View.GONE);

		return shouldShowNotification;
	}

	/**
	 * If foreground access was denied, both notices are hidden. If the foreground notice is
	 * needed, only it shows. Otherwise the background notice shows only when background access is
	 * missing and was not denied. Only the first case skips updateLocationNotification, which
	 * leaves the foreground view hidden by this method itself.
	 */
	private boolean updateCombinedLocationNotification() {
		boolean shouldShowNotification = true;
		Boolean userDenied = prefs.getBoolean(USER_DENIED_FOREGROUND_LOCATION_PERMISSION);
		if (userDenied != null && userDenied.booleanValue()) {
			notificationLocation.setVisibility(View.GONE);
			backgroundNotificationLocation.setVisibility(View.GONE);
			shouldShowNotification = false;
		} else if (updateLocationNotification()) {
			backgroundNotificationLocation.setVisibility(View.GONE);
		} else {
			userDenied = prefs.getBoolean(USER_DENIED_BACKGROUND_LOCATION_PERMISSION);
			if (userDenied != null && userDenied.booleanValue()) {
				backgroundNotificationLocation.setVisibility(View.GONE);
				shouldShowNotification = false;
			} else if (!LocationPermissions.hasBackgroundLocationPermission(this)) {
				backgroundNotificationLocation.setVisibility(View.VISIBLE);
			} else {
				backgroundNotificationLocation.setVisibility(View.GONE);
				shouldShowNotification = false;
			}
		}

		return shouldShowNotification;
	}

	private void updateBackupNotificationTextAndButton(int descriptionResId, int buttonResId) {
		notificationBackupText.setText(getString(descriptionResId));
		notificationBackupButton.setText(getString(buttonResId));
	}

	/**
	 * A zero count shows the empty-drawer text instead of the badge number.
	 */
	private void updateNotificationCount(int number) {
		if (number > 0) {
			notificationEmpty.setVisibility(View.GONE);
			notificationNumber.setVisibility(View.VISIBLE);
			notificationNumber.setText(String.valueOf(number));
		} else {
			notificationEmpty.setVisibility(View.VISIBLE);
			notificationNumber.setVisibility(View.GONE);
		}
	}

	/**
	 * A null adapter means setup has not run or failed; a null cursor means onStop or onResume
	 * dropped it, so a fresh one is loaded.
	 */
	private void updatePairingList() {
		// don't re-use any stale cursors
		androidx.cursoradapter.widget.CursorAdapter adapter = this.pairingListAdapter;
		if (adapter == null) {
			setupListAdapter(); // make sure we've setup the adapter
		} else if (adapter.getCursor() == null) {
			updateCursor();
		}

		int totalNumberOfConnectedAccounts = getTotalNumberOfConnectedAccounts();
		// Zero accounts, including when the adapter could not be built, switches to the empty
		// splash layout.
		setSplashScreenMode(totalNumberOfConnectedAccounts == 0);

		if (totalNumberOfConnectedAccounts > 0) {
			// On each fire the listener walks the row views currently attached to the list, which
			// must each implement VerificationCodeTimer.Listener or the cast fails; rows scrolled
			// out of view get no call.
			timer = new VerificationCodeTimer(new VerificationCodeTimer.Listener() {

				@Override
				public void onFire() {
					for (int i = 0; i < listView.getChildCount(); i++) {
						VerificationCodeTimer.Listener child
							= (VerificationCodeTimer.Listener) listView.getOriginalChildAt(i);
						child.onFire();
					}
				}
			});

			timer.start();
		}
	}

	/**
	 * The tour shows when no completed version is stored or the stored one is below 1; a stored 0
	 * shows it, a stored 1 does not. Both screens can be launched in one call, and the result is
	 * true if either was.
	 */
	private boolean startOnboardingTourOrDataLossWarningActivitiesIfNecessary() {
		boolean tourNeedsToBeShown = prefs.getInt("tour_version_completed") == null
				|| 1 > prefs.getInt("tour_version_completed");
		if (tourNeedsToBeShown) {
			startActivity(new Intent(this, OnboardingTourActivity.class));
		}

		// A missing pref counts as false, which avoids unboxing a null Boolean.
		boolean showDataLossWarning = prefs.getBoolean(NOTIFY_KEYSTORE_BUG_CAUSED_DATA_LOSS) != null
				&& prefs.getBoolean(NOTIFY_KEYSTORE_BUG_CAUSED_DATA_LOSS);
		if (showDataLossWarning) {
			startActivity(new Intent(this, DataLossNotificationActivity.class));
		}

		return tourNeedsToBeShown || showDataLossWarning;
	}

	private void setSplashScreenMode(boolean enableSplashScreen) {
		if (enableSplashScreen) {
			findViewById(R.id.accounts_list_empty_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.accounts_list_layout).setVisibility(View.GONE);
			// The restore button's visibility is only recalculated when the empty layout is shown,
			// since it sits in that layout.
			updateRestoreFromBackupButton();
		} else {
			findViewById(R.id.accounts_list_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.accounts_list_empty_layout).setVisibility(View.GONE);
		}
	}

	/**
	 * Requires pairingListAdapter to be non-null; changeCursor also closes the cursor it replaces.
	 */
	private void updateCursor() {
		pairingListAdapter.changeCursor(dbManager.getPairingListCursor());
	}

	/**
	 * On failure the adapter stays null, so the account count reads 0, the splash layout shows and
	 * no timer starts.
	 */
	private void setupListAdapter() {
		try {
			pairingListAdapter = dbManager.getPairingListAdapter();
			listView = (TalvatixDragSortListView) findViewById(R.id.connection_list_view);
			swipeGestureHandler = new SwipeGestureHandler(this, listView);

			// Rows are dragged by a long press on the pairing_draggable_image handle, and flinging
			// a row removes it.
			final com.mobeta.android.dslv.DragSortController dragSortController = new com.mobeta.android.dslv.DragSortController(
					listView,
					R.id.pairing_draggable_image,
					com.mobeta.android.dslv.DragSortController.ON_LONG_PRESS,
					com.mobeta.android.dslv.DragSortController.FLING_REMOVE);
			// The swipe handler sees the same touches as the drag controller (taps, long presses, flings).
			final android.view.GestureDetector swipeDetector = new android.view.GestureDetector(this, swipeGestureHandler);

			listView.setAdapter(pairingListAdapter);
			// Every event goes to the swipe detector first, but its result is ignored; the drag
			// controller's return value decides whether the touch is consumed.
			listView.setOnTouchListener((view, event) -> {
				swipeDetector.onTouchEvent(event);
				return dragSortController.onTouch(view, event);
			});
			listView.setSwipeGestureHandler(swipeGestureHandler);

			// The float view manager supplies the view that follows the finger while a row is
			// dragged.
			listView.setFloatViewManager(new TalvatixFloatViewManager(listView));
		} catch (TalvatixSDKException e) {
			Logger.errorWithCause(LOG_TAG, "Error filling pairing list view", e);
		}
	}

	@Override
	public void onListItemDeleted(final int deletedItemPosition) {
		// refresh the cursor so the position refers to the current data
		updateCursor();
		Pairing selectedPairing = (Pairing) pairingListAdapter.getItem(deletedItemPosition);
		try {
			if (selectedPairing.getIsOath()) {
				PairingUtils.deleteOathPairingAndSyncWithApi(this, selectedPairing.getId());
			} else {
				PairingUtils.deleteTalvatixPairingAndAllRelatedData(this, selectedPairing.getId(), true);
			}
			updateCursor();
		} catch (TalvatixSDKException e) {
			errorAlertDialog = new AlertModalBuilder(this)
							.title(getString(R.string.error_deleting_account))
							.primaryButtonBlueText(getString(R.string.try_again))
							.primaryButtonOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							errorAlertDialog.dismiss();
							onListItemDeleted(deletedItemPosition);
						}
					})
							.secondaryButtonText(getString(R.string.cancel))
							.secondaryButtonOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							errorAlertDialog.dismiss();
						}
					})
							.build();
			errorAlertDialog.show();
		}
		// Checked even after a failed delete, so the splash layout appears whenever the list ends
		// up empty.
		if (getTotalNumberOfConnectedAccounts() == 0) {
			setSplashScreenMode(true);
		}
	}

	/**
	 * Determine if a dialog is currently showing.
	 *
	 * @return whether or not a dialog is showing
	 */
	public boolean isDialogShowing() {
		// Only the progress and delete-error dialogs count; the other dialogs here are not
		// checked.
		boolean progressDialogShowing = progressDialog != null && progressDialog.isShowing();
		boolean errorDialogShowing = errorAlertDialog != null && errorAlertDialog.isShowing();
		return progressDialogShowing || errorDialogShowing;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Replacing the intent lets the following onResume read the new intent's URL and extras
		// through getIntent.
		setIntent(intent);
	}

	/**
	 * Shows a progress dialog on the screen with the given message.
	 */
	public void setupAndShowProgressDialog(int resId) {
		// Each call replaces the stored dialog, and touches outside it do not cancel it, so the
		// task that opened it must dismiss it.
		progressDialog = DialogUtils.createProgressDialog(this, resId);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/**
	 * Checks if the app was opened with a URL and starts the
	 * pairing or phone number verification flow for it.
	 */
	private void checkIntentDataForUrl() {
		// An intent without data means no link, so nothing is started.
		String url = getIntent().getDataString();
		if (url == null) { return; }

		try {
			// A link ScanResult rejects with IllegalStateException is logged as an unknown format;
			// scan types other than the two below are ignored.
			ScanResult scanResult = ScanResult.getScanResult(url);
			if (scanResult.getScanType() == ScanResult.ScanType.PAIRING) {
				new PairingClaimUtils.ClaimLinkPairingTask(this).execute(scanResult);
			} else if (scanResult.getScanType() == ScanResult.ScanType.VERIFY_NUMBER) {
				verifyPhoneNumberTask = new VerifyPhoneNumberTask(this);
				verifyPhoneNumberTask.execute(scanResult);
			}
		} catch (IllegalStateException e) {
			Logger.error(LOG_TAG, "Unknown URL format: " + url);
		}

		// The data is cleared even after a parse failure, so the same link is not handled again on
		// a later resume.
		getIntent().setData(null);
	}

	/**
	 * Dismisses the displayed ProgressDialog.
	 */
	public void dismissProgressDialog() {
		// Posted to the UI thread so background tasks can call it; call it only after
		// setupAndShowProgressDialog has stored a dialog.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
			}
		});
	}

	/**
	 * Dismisses the progress dialog and shows the given message as a long toast.
	 */
	public void showErrorToast(final int messageId) {
		// Both steps are posted to the UI thread in order, so the dialog closes before the toast
		// appears.
		dismissProgressDialog();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtils.showLongCustomToast(HomeScreenActivity.this, getString(messageId));
			}
		});
	}

	/**
	 * Shows the dialog when the user is successfully paired.
	 */
	public void showPairingCompleteDialog() {
		String pairingCompleteStringBase = getString(R.string.pairing_complete_modal_description_format);
		// The requester name comes from the intent extra, or a default string when it is missing,
		// and fills the format string's placeholder.
		String requesterName = getIntent().getStringExtra("requester_name");

		if (requesterName == null) {
			requesterName = getString(R.string.pairing_complete_modal_default_name);
		}

		String pairingCompleteString = String.format(pairingCompleteStringBase, requesterName);
		pairingCompleteAlertDialog = new AlertModalBuilder(this)
						.icon(R.drawable.ic_approval)
						.setIconShape("icon_shape_circle")
						.setIconSize("icon_size_large")
						.iconBackground(R.color.icon_green)
						.title(getString(R.string.pairing_complete_modal_title))
						.description(pairingCompleteString)
						.primaryButtonBlueText(getString(R.string.got_it))
						.primaryButtonOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						pairingCompleteAlertDialog.dismiss();
						// After Got it, a stored foreground denial stops any prompt; otherwise the
						// permission dialog appears only when findAllTalvatixPairings reports at
						// least one account and location permission is missing.
						Boolean userDeniedForeground = prefs.getBoolean(USER_DENIED_FOREGROUND_LOCATION_PERMISSION);
						if (userDeniedForeground != null && userDeniedForeground.booleanValue()) {

							// Don't re-ask user for permission if they've already denied it for this app.

						} else if (getTotalNumberOfTalvatixAccounts() > 0
								&& !LocationPermissions.hasLocationPermission(HomeScreenActivity.this)) {
							requestLocationServicesPermission();
						}
					}
				})
						.build();

		pairingCompleteAlertDialog.show();

		getIntent().setAction(null);
	}

	/**
	 * The field is never reset, so this dialog is built at most once per activity instance and
	 * later calls return at once.
	 */
	public void requestLocationServicesPermission() {
		if (locationServicesPermissionDialog != null) {
			return;
		}

		// Before Android Q the general location description is used; from Q the same post-Q text
		// as the drawer notice.
		int descResourceId = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ?
				R.string.location_services_description : R.string.location_notification_text_post_q;

		locationServicesPermissionDialog = new AlertModalBuilder(this)
				.title(getString(R.string.location_services_title))
				.description(getString(descResourceId))
				.setDescriptionLeftAligned()
				.icon(R.drawable.ic_pin_modal)
				.setIconSize("icon_size_large")
				.primaryButtonBlueText(getString(R.string.data_loss_continue))
				.primaryButtonOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								locationServicesPermissionDialog.dismiss();
								// The answer arrives in onRequestPermissionsResult under
								// REQUEST_ACCESS_FINE_LOCATION.
								androidx.core.app.ActivityCompat.requestPermissions(HomeScreenActivity.this,
										new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
										REQUEST_ACCESS_FINE_LOCATION);
							}
						})
				.build();
		locationServicesPermissionDialog.show();
	}

	public void requestBackgroundLocationServicesPermission() {
		// Like the foreground dialog, this one is built at most once per activity instance because
		// the field is never cleared.
		if (backgroundLocationServicesPermissionDialog != null) {
			return;
		}

		String description = getBackgroundLocationNotificationText();
		backgroundLocationServicesPermissionDialog = new AlertModalBuilder(this)
				.title(getString(R.string.background_location_services_title))
				.description(description)
				.setDescriptionLeftAligned()
				.banner(R.drawable.map_for_modal_dialog)
				.setIconSize("icon_size_large")
				.secondaryButtonText(getString(R.string.skip))
				.secondaryButtonOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								backgroundLocationServicesPermissionDialog.dismiss();
							}
						})
				.primaryButtonBlueText(getString(R.string.enable_location))
				.primaryButtonOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								backgroundLocationServicesPermissionDialog.dismiss();
								// The answer arrives in onRequestPermissionsResult under
								// REQUEST_ACCESS_BACKGROUND_LOCATION, where a denial is stored in
								// prefs.
								requestPermissions(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
										REQUEST_ACCESS_BACKGROUND_LOCATION);
							}
						})
				.build();
		backgroundLocationServicesPermissionDialog.show();
	}

	/**
	 * Shows Error Dialog for Backup and Restore functions.
	 *
	 * Pass in 0 as the description to omit it.
	 *
	 * Uses the ResetAppTask if there are pairings or they cannot be counted.
	 *
	 * Otherwise calls finish() and immediately restarts the activity with the current intent.
	 */
	public void showAppResetDialog(int titleId, int descriptionId, int buttonTextId) {
		AlertModalBuilder alertModalBuilder = new AlertModalBuilder(this)
				.title(getString(titleId))
				.secondaryButtonText(getString(buttonTextId))
				.secondaryButtonOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								backupAndRestoreAlertDialog.dismiss();
								try {
									// Counts pairings through getTotalNumberOfPairings; a failed
									// count takes the same reset path as a non-empty one.
									if (dbManager.getTotalNumberOfPairings() > 0) {
										new ResetAppTask(HomeScreenActivity.this).execute();
									} else {
										finish();
										startActivity(getIntent());
									}
								} catch (TalvatixSDKException e) {
									new ResetAppTask(HomeScreenActivity.this).execute();
								}
							}
						});
		if (descriptionId != 0) {
			alertModalBuilder.description(getString(descriptionId));
		}
		backupAndRestoreAlertDialog = alertModalBuilder.build();
		backupAndRestoreAlertDialog.show();
	}

	public void showBackupRestoredOnNewDeviceDialog() {
		// Clears both the intent extra and the pref of the same name, then replaces any open
		// backup dialog instead of keeping it.
		getIntent().removeExtra("backup_restored_on_new_device");
		prefs.delete("backup_restored_on_new_device");
		if (backupAndRestoreAlertDialog != null) {
			backupAndRestoreAlertDialog.dismiss();
		}
		showAppResetDialog(R.string.restored_on_another_device_title,
				R.string.restored_on_another_device_description,
				R.string.got_it);
	}

	/**
	 * Displays a dialog for when a mobile number is verified on another device automatically.
	 */
	public void showPhoneNumberVerifiedOnNewDeviceDialog() {
		// Unlike the restore dialog, this one defers to any backup dialog already built. Since the
		// field is never cleared, a dialog built earlier in this activity instance suppresses this
		// one even after being dismissed.
		getIntent().removeExtra("phone_number_verified_on_new_device");
		prefs.delete("phone_number_verified_on_new_device");
		if (backupAndRestoreAlertDialog != null) {
			return; // a backup and restore dialog already exists
		}

		backupAndRestoreAlertDialog = new AlertModalBuilder(this)
						.title(getString(R.string.number_verified_on_another_device_title))
						.description(getString(R.string.number_verified_on_another_device_description))
						.secondaryButtonText(getString(R.string.got_it))
						.secondaryButtonOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						backupAndRestoreAlertDialog.dismiss();
					}
				})
						.build();
		backupAndRestoreAlertDialog.show();
	}

	/**
	 * Displays a dialog allowing the user to retry or cancel phone number verification.
	 */
	public void showVerifyingNumberErrorWithRetry() {
		// Try again shows the progress dialog again and reuses the task stored by
		// checkIntentDataForUrl; Cancel cancels that same task.
		dismissProgressDialog();
		backupAndRestoreAlertDialog = new AlertModalBuilder(this)
						.title(getString(R.string.error_verifying_number_title))
						.description(getString(R.string.error_data_connection))
						.primaryButtonBlueText(getString(R.string.try_again))
						.primaryButtonOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						backupAndRestoreAlertDialog.dismiss();
						setupAndShowProgressDialog(R.string.verifying_dialog);
						verifyPhoneNumberTask.retryPhoneNumberVerification();
					}
				})
						.secondaryButtonText(getString(R.string.cancel))
						.secondaryButtonOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						backupAndRestoreAlertDialog.dismiss();
						verifyPhoneNumberTask.cancel(true);
					}
				})
						.build();
		backupAndRestoreAlertDialog.show();
	}

	/**
	 * Dismisses the progress dialog first, then shows a dialog with a single Got it button and no
	 * retry.
	 */
	public void showVerifyingNumberError() {
		dismissProgressDialog();
		backupAndRestoreAlertDialog = new AlertModalBuilder(this)
						.title(getString(R.string.error_verifying_number_title))
						.description(getString(R.string.error_verifying_number_description))
						.secondaryButtonText(getString(R.string.got_it))
						.secondaryButtonOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						backupAndRestoreAlertDialog.dismiss();
					}
				})
						.build();
		backupAndRestoreAlertDialog.show();
	}

	/**
	 * The caller supplies the description resource; the title and button are fixed.
	 */
	public void showPairingClaimErrorAlertDialog(int resId) {
		pairingClaimErrorAlertDialog = new AlertModalBuilder(this)
						.title(getString(R.string.error_connecting_account_title))
						.description(getString(resId))
						.primaryButtonBlueText(getString(R.string.got_it))
						.primaryButtonOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						pairingClaimErrorAlertDialog.dismiss();
					}
				})
						.build();
		pairingClaimErrorAlertDialog.show();
	}

	/**
	 * Showing a dialog fragment throws IllegalStateException when the fragment manager's state is
	 * already saved; the error is then logged and tagged as an analytics event instead.
	 */
	public void showFeedbackDialog() {
		try {
			app.feedback.core.BaseFeedbackManager
					.getInstance()
					.createConfirmationDialog()
					.show(getSupportFragmentManager(), "feedback");
		} catch (IllegalStateException e) {
			Logger.error(LOG_TAG, "Failed to show feedback dialog: " + e);
			// The double-brace initializer builds a one-entry map for the analytics event.
			TalvatixSDK.getAnalytics().tagEvent("App Feedback", new HashMap<String, String>() {{
				put("IllegalStateException Thrown", "Yes");
			}});
		}
	}

	/**
	 * The button is hidden only when a number is verified and no restore is pending. With no
	 * verified number it stays visible and leads to number entry; with a pending restore it leads
	 * to the restore screen.
	 */
	private void updateRestoreFromBackupButton() {
		boolean verifiedMobileNumber = prefs.getString("backup_and_restore_verified_mobile_number") != null;
		boolean restorePending = prefs.getBoolean("backup_and_restore_restore_pending") != null &&
				prefs.getBoolean("backup_and_restore_restore_pending");

		boolean shouldShowRestoreButton = verifiedMobileNumber && restorePending;

		if (!shouldShowRestoreButton && verifiedMobileNumber) {
			restoreFromBackup.setVisibility(View.GONE);
		} else {
			restoreFromBackup.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only "text_password" opens the text-passcode restore; any other value, null included, opens
	 * the PIN restore. Both pass the same passcode key extra.
	 */
	public void startRestoreActivityBasedOnPasscodeType(String passcodeType) {
		if (passcodeType != null && passcodeType.equals("text_password")) {
			startActivity(new Intent(this, RestoreTextPasscodeActivity.class).putExtra("backup_and_restore_passcode_key", "backup_and_restore_passcode"));
		} else {
			startActivity(new Intent(this, RestorePinPasscodeActivity.class).putExtra("backup_and_restore_passcode_key", "backup_and_restore_passcode"));
		}
	}

	/**
	 * The string's placeholder gets the label of the always-allow option: a bundled string before
	 * Android R, and from R the system's own label from getBackgroundPermissionOptionLabel.
	 */
	private String getBackgroundLocationNotificationText() {
		String basicString = getString(R.string.background_location_notification_text);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
			return String.format(basicString, getString(R.string.allow_all_the_time));
		} else {
			return String.format(basicString, getPackageManager().getBackgroundPermissionOptionLabel());
		}
	}

	@Override
	public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
		// An empty grant array means the request ended without an answer; nothing is stored and
		// the drawer is left as it was.
		if (grantResults.length == 0) {
			new StringBuilder().append("received empty permissions grant for requestCode=")
							   .append(requestCode);
			return;
		}
		switch (requestCode) {
			case REQUEST_ACCESS_FINE_LOCATION:
				// A foreground grant on Android Q or later, without background access, leads
				// straight to the background dialog; a denial is stored so neither location notice
				// nor prompt returns.
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
							!LocationPermissions.hasBackgroundLocationPermission(this)) {
						requestBackgroundLocationServicesPermission();
					}
				} else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
					prefs.set(USER_DENIED_FOREGROUND_LOCATION_PERMISSION, Boolean.TRUE);
				}
				break;
			case REQUEST_ACCESS_BACKGROUND_LOCATION:
				// A background grant stores nothing; the drawer update below hides the background
				// notice because the permission is now held.
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				} else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
					prefs.set(USER_DENIED_BACKGROUND_LOCATION_PERMISSION, Boolean.TRUE);
				}
				break;
			default:
				new StringBuilder().append("onRequestPermissionsResult for unexpected requestCode=")
								   .append(requestCode);
				break;
		}
		// Runs after every non-empty answer, so a grant or a stored denial changes the drawer at
		// once.
		updateNotificationDrawer();
	}

	/**
	 * The notice is shown unless fine location is granted and the location service is on; with
	 * permission granted but location off it stays visible, and its button then opens the location
	 * settings.
	 */
	private boolean updateLocationNotification() {
		boolean showLocationNotification = true;

		if (LocationPermissions.hasFineLocationPermission(this)
				&& LocationPermissions.isLocationServiceEnabled(this)) {
			showLocationNotification = false;
			notificationLocation.setVisibility(View.GONE);
		} else {
			notificationLocation.setVisibility(View.VISIBLE);
		}

		return showLocationNotification;
	}
}
