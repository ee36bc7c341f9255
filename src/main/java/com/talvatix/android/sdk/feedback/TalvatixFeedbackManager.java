/*
 * Drives the app's feedback flow on top of the feedback engine's FeedbackManager, as a single
 * instance created by init. Callers bump a launch counter through
 * updateConditionAndCheckIfDialogIsPending, which says when to show the first question dialog.
 * That dialog and its follow-ups report back through the listener callbacks here. A positive
 * answer leads to the rate dialog and a negative one to the email dialog, and each final choice
 * finishes or resets the engine's conditions and tags an analytics event. The last-shown date is
 * kept in SharedPreferences to space prompts at least 30 days apart.
 */
package com.talvatix.android.sdk.feedback;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.salesforce.feedbackengine.FeedbackManager;
import com.salesforce.feedbackengine.ui.FeedbackDialogFragment;
import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.util.GlobalClock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TalvatixFeedbackManager extends FeedbackManager implements EmailDialogListener {
    private static final String LOG_TAG = TalvatixFeedbackManager.class.getName();
    /**
     * Condition name counted on each call to updateConditionAndCheckIfDialogIsPending.
     */
    public static final String FEEDBACK_CONDITION_NAME = "pairing_list_launch";
    public static final int FEEDBACK_CONDITION_TARGET_COUNT = 10;
    public static final String SUCCESS_CONDITIONS_PREFS = "SuccessConditions";

    /**
     * Recipient for feedback mail, passed to the engine by init and turned into the mailto URI.
     */
    private static final String APPPULSE_FEEDBACK_EMAIL_ADDRESS = "reports@example.com";

    public static final String SUCCESS_DIALOG_DATE_LAST_SHOWN = "SuccessDialogDateLastShown";
    private static final int MINIMUM_DAYS_SINCE_DIALOG_LAST_SHOWN = 30;

    private static final String EMAIL_FEEDBACK_TAG = "email_feedback_dialog";
    private static final String RATE_FEEDBACK_TAG = "rate_feedback_dialog";

    /**
     * Set by getFeedbackDialogInstance. The follow-up dialogs are shown only once it is set, using
     * its fragment manager.
     */
    private FeedbackDialogFragment feedbackDialogFragment;
    /**
     * mailto URI used as ACTION_SENDTO data, so only apps handling mailto can take the email
     * intent.
     */
    private Uri emailUri;
    /**
     * Static but assigned in the constructor, so the date helpers work only after init has created
     * the instance. Both writing and parsing the stored date use this pattern.
     */
    private static SimpleDateFormat simpleDateFormat;

    /**
     * Captures the trailing run of uppercase letters, digits and underscores after the last dot.
     */
    private static final Pattern PERMISSION_NAME_PATTERN = Pattern.compile("\\.([A-Z0-9_]+)$");


    private TalvatixFeedbackManager(String emailAddress) {
        super(emailAddress);
        emailUri = Uri.parse("mailto:" + emailAddress);
        simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy, hh:mm:ss");
    }

    /**
     * Returns null when no date is stored or the stored text does not parse, which callers treat
     * as never shown.
     */
    private static Date getDateLastShown(SharedPreferences prefs) {
        String dateVal = prefs.getString(SUCCESS_DIALOG_DATE_LAST_SHOWN, null);
        if (dateVal != null) {
            try {
                return simpleDateFormat.parse(dateVal);
            } catch (ParseException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Extract the permission name from the passed permission string, which has the form
     * "android.permission.READ_EXTERNAL_STORAGE".
     * If we match the pattern successfully, the matched group will be READ_EXTERNAL_STORAGE.
     * Otherwise, return the given permission unchanged.
     */
    private String getPermissionNameFromString(String permission) {
        Matcher m = PERMISSION_NAME_PATTERN.matcher(permission);
        // A name whose last segment has lowercase letters, such as a.b.custom, does not match and
        // is returned whole.
        return m.find() ? m.group(1) : permission;
    }

    /**
     * Creates the instance only once; later calls keep the existing one. The static helpers below
     * need this to have run.
     */
    public static void init() {
        if (FeedbackManager.INSTANCE == null) {
            INSTANCE = new TalvatixFeedbackManager(APPPULSE_FEEDBACK_EMAIL_ADDRESS);
        }
    }

    /**
     * @return true if the date last shown is less than 30 days prior to today's date
     */
    private static boolean isDateLastShownWithin30Days(SharedPreferences prefs) {
        // Stays false when no date is stored, so a missing or unreadable date never blocks the
        // dialog.
        boolean ret = false;
        Date dateLastShown = getDateLastShown(prefs);
        if (dateLastShown != null) {
            Calendar today = GlobalClock.getCalendar();
            Calendar dateLastShownCalendar = GlobalClock.getCalendar();
            dateLastShownCalendar.setTime(dateLastShown);
            // Integer division drops partial days. Shown 29 days and 23 hours ago gives 29, which
            // is under 30, so true; 45 days ago gives 45, so false. A stored date in the future
            // gives a negative count, which also reads as within 30 days.
            long day_count = (today.getTimeInMillis() - dateLastShownCalendar.getTimeInMillis()) / (24 * 60 * 60 * 1000);
            ret = (int) day_count < MINIMUM_DAYS_SINCE_DIALOG_LAST_SHOWN;
        }

        return ret;
    }

    private static void setDateLastShown(SharedPreferences prefs, Date date) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SUCCESS_DIALOG_DATE_LAST_SHOWN, simpleDateFormat.format(date));
        editor.apply();
    }

    /**
     * Persists a boolean value indicating that a success condition has been met, and that the Feedback Dialog can be
     * displayed.
     * @param context the context
     */
    public static void setPendingSuccessActionTrueAndClearDateLastShown(Context context) {
        // Calls through FeedbackManager.INSTANCE, so init must have run first.
        FeedbackManager.INSTANCE.setPendingSuccessAction(context, true);

        // Clear the dateLastShown so we can show the TalvatixFeedbackDialog
        SharedPreferences prefs = context.getSharedPreferences(SUCCESS_CONDITIONS_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // With the date removed, isDateLastShownWithin30Days returns false, so the next check can
        // show the dialog as soon as the success action is pending.
        editor.remove(SUCCESS_DIALOG_DATE_LAST_SHOWN);
        editor.apply();
    }

    /**
     * Negative branch, reached from the email dialog choices, with the chosen option as the
     * reason.
     */
    private void tagLocalyticsEventAppFeedbackNo(final String negativeFeedbackReason) {
        TalvatixSDK.getAnalytics().tagEvent("App Feedback", new HashMap<String, String>() {
            {
                put("Response", "No");
                put("Negative Feedback Response", negativeFeedbackReason);
            }
        });
    }

    /**
     * Positive branch, reached from the rate dialog choices; even declining to rate is tagged as a
     * Yes response.
     */
    private void tagLocalyticsEventAppFeedbackYes(final String positiveFeedbackReason) {
        TalvatixSDK.getAnalytics().tagEvent("App Feedback", new HashMap<String, String>() {
            {
                put("Response", "Yes");
                put("Positive Feedback Response", positiveFeedbackReason);
            }
        });
    }

    /**
     * Increment the condition count for pairing list launches.
     * If a success action is pending and the dialog has not been shown within the last 30 days,
     * return true to indicate that the TalvatixFeedbackDialog should be shown.
     */
    public static boolean updateConditionAndCheckIfDialogIsPending(Context context) {
        // The count goes up on every call, whether or not the dialog then shows.
        INSTANCE.incrementCondition(context, FEEDBACK_CONDITION_NAME);
        SharedPreferences prefs = context.getSharedPreferences(SUCCESS_CONDITIONS_PREFS, Context.MODE_PRIVATE);

        // Both the pending flag and the 30-day gap must allow it. The flag is then cleared and
        // today's date stored, so a second call right after returns false.
        if (INSTANCE.isSuccessActionPending(context) && !isDateLastShownWithin30Days(prefs)) {
            INSTANCE.setPendingSuccessAction(context, false); // Reset flag
            setDateLastShown(prefs, GlobalClock.getDate());
            return true;
        }
        return false;
    }

    /**
     * Generate and compose the textual component of the feedback email.
     *
     * @param applicationContext The context of the requesting app.
     * @return The text to be used as the body of the feedback email.
     */
    @Override
    public String getEmailBody(Context applicationContext) {
        PackageManager packageManager = applicationContext.getPackageManager();
        String packageName = applicationContext.getPackageName();
        ApplicationInfo appInfo = applicationContext.getApplicationInfo();

        // First paragraph of the body, with the app's label filled into the email_body format
        // string.
        String aboutParagraph = applicationContext.getString(R.string.email_body,
                appInfo.loadLabel(applicationContext.getPackageManager()));

        String deviceModel = Build.MODEL;
        String apiLevel = String.valueOf(Build.VERSION.SDK_INT);
        String appVersion = "";
        String granted = "";
        String notGranted = "";

        try {
            PackageInfo info = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            appVersion = info.versionName;
            final String permissions[] = info.requestedPermissions;
            // parse through and extract permissions
            ArrayList<String> grantedList = new ArrayList<>();
            ArrayList<String> notGrantedList = new ArrayList<>();
            // Each requested permission is sorted by its current grant state and shortened to its
            // last segment.
            for (String permission : permissions) {
                if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(applicationContext, permission)) {
                    grantedList.add(getPermissionNameFromString(permission));
                } else {
                    notGrantedList.add(getPermissionNameFromString(permission));
                }
            }
            granted = TextUtils.join(", ", grantedList);
            notGranted = TextUtils.join(", ", notGrantedList);
        } catch (PackageManager.NameNotFoundException e) {
            // Leave version and permission fields empty
        }

        // Get a reference to the ConnectivityManager to check state of network connectivity
        ConnectivityManager connMgr = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        String networkType = "";
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // Left empty when there is no active network or it is not connected; otherwise it holds
        // the type name of the active network.
        if (networkInfo != null && networkInfo.isConnected()) {
            networkType = networkInfo.getTypeName();
        }
        String locale = Locale.getDefault().toString();

        // Load feedback format string
        String bodyFormat = applicationContext.getString(R.string.feedback_email_body);

        // The format string receives eight values in this order: about paragraph, model, API
        // level, app version, network type, granted, not granted, locale.
        return String.format(bodyFormat, aboutParagraph, deviceModel, apiLevel, appVersion, networkType, granted, notGranted, locale);
    }

    @Override
    public String getEmailTitle(Context applicationContext) {
        String feedbackTitleTemplate = applicationContext.getString(R.string.feedback_title);
        return String.format(feedbackTitleTemplate, applicationContext.getString(R.string.app_name));
    }

    @Override
    public FeedbackDialogFragment getFeedbackDialogInstance() {
        // A new dialog is built on each call and remembered, so the Yes and No callbacks can reuse
        // its fragment manager.
        feedbackDialogFragment = TalvatixFeedbackDialogFragment.newInstance(this);
        return feedbackDialogFragment;
    }

    @Override
    public void onClickNoToEmail(Context context) {
        // Declining email finishes the conditions, unlike snooze, which resets them.
        finishAllConditions(context);
        tagLocalyticsEventAppFeedbackNo("No, Thanks");
    }

    @Override
    public void onClickNoToFeedback(Context context) {
        // Nothing shows if getFeedbackDialogInstance was never called. Otherwise the email dialog
        // opens on the first dialog's fragment manager.
        if (feedbackDialogFragment != null) {
            TalvatixEmailDialogFragment emailFrag = TalvatixEmailDialogFragment.newInstance(this);
            emailFrag.show(feedbackDialogFragment.getFragmentManager(), EMAIL_FEEDBACK_TAG);
        }
    }

    @Override
    public void onClickNoToRate(Context context) {
        super.onClickNoToRate(context);
        tagLocalyticsEventAppFeedbackYes("No, Thanks");
    }

    @Override
    public void onClickSnoozeToEmail(Context context) {
        resetAllConditions(context);
        tagLocalyticsEventAppFeedbackNo("Remind Me Later");
    }

    @Override
    public void onClickSnoozeToRate(Context context) {
        super.onClickSnoozeToRate(context);
        tagLocalyticsEventAppFeedbackYes("Remind Me Later");
    }

    @Override
    public void onClickYesToEmail(Context context) {
        // Conditions are finished before the email app opens, so they are closed even if no email
        // app is found.
        finishAllConditions(context);

        tagLocalyticsEventAppFeedbackNo("Open Email to Send Feedback");

        // Open an email app with the feedback address, subject and body filled in
        Intent sendEmailIntent = new Intent(Intent.ACTION_SENDTO);
        sendEmailIntent.setData(emailUri);
        sendEmailIntent.putExtra(Intent.EXTRA_SUBJECT, getEmailTitle(context));
        sendEmailIntent.putExtra(Intent.EXTRA_TEXT, getEmailBody(context));
        // Started from the application context, which needs NEW_TASK.
        sendEmailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(sendEmailIntent);
        } catch (ActivityNotFoundException exception) {
            // No email app available; nothing to open
        }
    }

    @Override
    public void onClickYesToFeedback() {
        // Same guard as the No path: without the first dialog there is no fragment manager to show
        // the rate dialog on.
        if (feedbackDialogFragment != null) {
            TalvatixRateDialogFragment rateFrag = TalvatixRateDialogFragment.newInstance(this);
            rateFrag.show(feedbackDialogFragment.getFragmentManager(), RATE_FEEDBACK_TAG);
        }
    }

    @Override
    public void onClickYesToRate(Context context) {
        finishAllConditions(context);
        tagLocalyticsEventAppFeedbackYes("Rate Authenticator");

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Try to activate the Google Play Store app first
            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            context.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            // Fallback to using browser
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
            context.startActivity(intent);
        }
    }
}
