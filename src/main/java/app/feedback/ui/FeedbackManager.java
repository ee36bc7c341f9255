/*
 * Drives the app's feedback and rating prompts: it decides when the success dialog may show,
 * chains the confirmation, rating and email dialogs, and carries out each choice.
 * createConfirmationDialog keeps the confirmation fragment, and a yes or no answer opens the rate
 * or email dialog through that fragment's manager, with this object as every dialog's listener.
 * Choices reached after yes are tracked with trackYes, and those after no with trackNo. The static
 * helpers rely on the instance and date format that initialize creates, so initialize must run
 * before them.
 */
package app.feedback.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.R;
import di.ServiceLocator;
import app.feedback.core.BaseFeedbackManager;
import app.feedback.dialog.BaseFeedbackDialog;
import com.talvatix.android.sdk.data.Prefs;
import app.util.FileLogger;
import app.util.KeyPairManager;
import app.util.Logger;
import app.util.ServerClock;

import org.bouncycastle.util.io.pem.PemObject;
import org.bouncycastle.util.io.pem.PemWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedbackManager extends BaseFeedbackManager implements FeedbackListener {
    public enum FeedbackRecipient {
        SFA_FEEDBACK_EMAIL_ADDRESS,
        SFA_SUGGESTIONS_EMAIL_ADDRESS
    }

    private static final String logTag = FeedbackManager.class.getName();
    /**
     * Captures the last dot-separated segment when it is made only of capitals, digits and
     * underscores, e.g. CAMERA from android.permission.CAMERA.
     */
    private static final Pattern permissionSuffixPattern = Pattern.compile("\\.([A-Z0-9_]+)$");
    private static final Map<FeedbackRecipient, String> emailAddresses = new HashMap<FeedbackRecipient, String>(2) {{
        put(FeedbackRecipient.SFA_FEEDBACK_EMAIL_ADDRESS, "feedback@mail.example");
        put(FeedbackRecipient.SFA_SUGGESTIONS_EMAIL_ADDRESS, "suggestions@mail.example");
    }};

    /**
     * This field is static but assigned in the constructor, so it is null until initialize has
     * built the instance. The same pattern both saves and reads back the last-shown date.
     */
    private static SimpleDateFormat dateFormat;


    /**
     * Holds the confirmation fragment last made by createConfirmationDialog. onConfirmYes and
     * onConfirmNo use it to reach a fragment manager for the follow-up dialog.
     */
    private BaseFeedbackDialog dialog;

    private FeedbackManager(String receiver) {
        super(receiver);
        dateFormat = new SimpleDateFormat("MM-dd-yyyy, hh:mm:ss");
    }

    public static void initialize() {
        // Creates the instance once, with the feedback recipient as receiver. Later calls do
        // nothing.
        if (instance == null) {
            instance = new FeedbackManager(emailAddresses.get(FeedbackRecipient.SFA_FEEDBACK_EMAIL_ADDRESS));
        }
    }

    // Success-triggered dialog methods.
    private static boolean wasShownRecently(SharedPreferences prefs) {
        Date lastDate = getDateLastShown(prefs);
        if (lastDate != null) {
            Calendar today = ServerClock.getServerCalendar();
            Calendar lastShown = ServerClock.getServerCalendar();
            lastShown.setTime(lastDate);

            // Counts whole days between now and the stored date, truncated by integer division by
            // 86,400,000 ms per day. For example, 29 days and 23 hours gives 29, which is under 30
            // and so still counts as recent.
            int days = (int)((today.getTimeInMillis() - lastShown.getTimeInMillis()) / (1000 * 60 * 60 * 24));
            return days < 30;
        }

        // A missing or unparsable date counts as not shown recently, so a first run or an
        // unreadable value lets the dialog show.
        return false;
    }

    private static void saveDateLastShown(SharedPreferences prefs, Date today) {
        SharedPreferences.Editor e = prefs.edit();
        e.putString("SuccessDialogDateLastShown", dateFormat.format(today));
        e.apply();
    }

    public static void resetSuccessConditions(Context context) {
        // Makes the success dialog eligible again and drops the stored date, so the next
        // shouldShowDialog call passes both checks.
        instance.setEligible(context, true);

        SharedPreferences prefs = context.getSharedPreferences("SuccessConditions", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.remove("SuccessDialogDateLastShown");
        e.apply();
    }

    private void trackNo(String action) {
        ServiceLocator.getAnalytics().trackFeedbackAction("No", action);
    }

    private void trackYes(String action) {
        ServiceLocator.getAnalytics().trackFeedbackAction("Yes", action);
    }

    public static boolean shouldShowDialog(Context context) {
        // The launch event is logged on every call, before the eligibility checks.
        instance.logEvent(context, "pairing_list_launch");

        SharedPreferences prefs = context.getSharedPreferences("SuccessConditions", Context.MODE_PRIVATE);
        if (instance.isEligible(context) && !wasShownRecently(prefs)) {
            // Eligibility is cleared and today's date is stamped before returning true. Later
            // calls then return false until eligibility is restored and 30 days have passed;
            // resetSuccessConditions does both.
            instance.setEligible(context, false);
            saveDateLastShown(prefs, ServerClock.getServerDate());
            return true;
        }

        return false;
    }

    private static Date getDateLastShown(SharedPreferences prefs) {
        String dateLastShown = prefs.getString("SuccessDialogDateLastShown", null);
        if (dateLastShown != null) {
            try {
                return dateFormat.parse(dateLastShown);
            } catch (ParseException e) {
                Logger.info(logTag, "Failed to parse date last shown.");
            }
        }

        return null;
    }

    private String extractPermissionName(String rawPermission) {
        String name = rawPermission;

        Matcher matcher = permissionSuffixPattern.matcher(rawPermission);
        // Input without a matching suffix, such as one with a lowercase final segment, is returned
        // whole.
        if (matcher.find()) {
            name = matcher.group(1);
        }

        return name;
    }

    @Override
    public void sendFeedbackEmail(Context context, FeedbackRecipient feedbackRecipient) {
        // Prompts are disabled first, so they stay off even if no email app opens.
        disablePrompts(context);

        trackNo("Open Email to Send Feedback");

        Uri uri = null;

        // Attach the log file with the public key appended; the mail is sent without it on failure.
        try {
            final String filename = FileLogger.INSTANCE.getLogFilePath();
            File outputFile = new File(filename);
            writePublicKeyToFile(outputFile);
            // The log file is handed to the mail app as a content URI through this FileProvider
            // authority.
            uri = FileProvider.getUriForFile(context, "com.salesforce.authenticator.provider", outputFile);
        } catch (Exception e) {

        }

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("*/*");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddresses.get(feedbackRecipient)});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, buildEmailSubject(context));
        emailIntent.putExtra(Intent.EXTRA_TEXT, buildFeedbackBody(context));

        // The dialogs pass the application context, and starting an activity from outside an
        // Activity needs a new task.
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (uri != null) {
            emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        // Grants the receiving app read access to the attached content URI.
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            context.startActivity(emailIntent);
        } catch (ActivityNotFoundException exception) {
            // No email app available; nothing to open
        }
    }

    @Override
    public void onRateRemindLater(Context context) {
        super.onRateRemindLater(context);
        trackYes("Remind Me Later");
    }

    @Override
    public void onRateApp(Context context) {
        disablePrompts(context);
        trackYes("Rate Authenticator");

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            // Tries the store app's market link first, and falls back to the web page when no app
            // handles that link.
            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
            context.startActivity(intent);
        }
    }

    @Override
    public void onRemindLater(Context context) {
        postponePrompts(context);
        trackNo("Remind Me Later");
    }

    @Override
    public void onConfirmYes() {
        // The rating dialog is shown only while the confirmation fragment is still added.
        // ConfirmationDialogFragment calls this before it dismisses itself.
        if (dialog != null && dialog.isAdded()) {
            RateAppDialogFragment rateFeedbackDialog = RateAppDialogFragment.newInstance(this);
            rateFeedbackDialog.show(dialog.getParentFragmentManager(), "rate_feedback_dialog");
        }
    }

    @Override
    public void onNoThanks(Context context) {
        disablePrompts(context);
        trackNo("No, Thanks");
    }

    @Override
    public void onRateDeclined(Context context) {
        super.onRateDeclined(context);
        trackYes("No, Thanks");
    }

    @Override
    public void onConfirmNo(Context context) {
        if (dialog != null) {
            EmailFeedbackDialogFragment emailFeedbackDialog = EmailFeedbackDialogFragment.newInstance(this);
            // Uses getFragmentManager(), while onConfirmYes uses getParentFragmentManager() and
            // checks isAdded(); the two paths differ in how they reach the fragment manager.
            emailFeedbackDialog.show(dialog.getFragmentManager(), "email_feedback_dialog");
        }
    }

    @Override
    public BaseFeedbackDialog createConfirmationDialog() {
        dialog = ConfirmationDialogFragment.newInstance(this);
        return dialog;
    }

    public void writePublicKeyToFile(File file) {
        try {
            Key k = KeyPairManager.getPublicKey();
            // The writer opens in append mode, so each call adds another PEM block to the end of
            // the log file.
            FileWriter fw = new FileWriter(file, true);
            PemWriter pw = new PemWriter(fw);
            // The key's encoded bytes are written as one PEM block labelled RSA PUBLIC KEY.
            pw.writeObject(new PemObject("RSA PUBLIC KEY", k.getEncoded()));
            pw.flush();
            pw.close();
        } catch (IOException e) {
            // Errors are only logged, so the caller still attaches the file, with or without the
            // key.
            Logger.error(logTag, e.getMessage());
        } catch (Exception e) {
            // KeyPairManager rethrows keystore failures (GeneralSecurityException) undeclared, so
            // they are caught here as Exception.
            Logger.error(logTag, e.getMessage());
        }
    }

    public String buildFeedbackBody(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();

        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());

        String versionName = "";
        String devId = "";

        // Prefs supplies the device id here and the backup-and-restore values below.
        Prefs p = ServiceLocator.getPrefsProvider().get(context);

        String permissionsGiven = "";
        String permissionsNotGiven = "";

        try {
            PackageInfo pInfo = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            versionName = pInfo.versionName;
            devId = p.getAuthenticatorId();

            String[] permissions = pInfo.requestedPermissions;

            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();

            // Each requested permission is sorted by its current grant state and shortened to its
            // final segment. Each list is then joined with commas, e.g. CAMERA, INTERNET.
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                    granted.add(extractPermissionName(permission));
                } else {
                    denied.add(extractPermissionName(permission));
                }
            }

            permissionsGiven = TextUtils.join(", ", granted);
            permissionsNotGiven = TextUtils.join(", ", denied);

        } catch ( PackageManager.NameNotFoundException e ) {
            // After this, the version, device id and both permission lists stay as empty strings.
            Logger.info(logTag, "Failed to retrieve package version name.");
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();

        String networkTypeName = "";
        // The network type stays empty when there is no active network or it is not connected.
        if (info != null && info.isConnected()) {
            networkTypeName = info.getTypeName();
        }

        String deviceLanguage = Locale.getDefault().toString();
        String verifiedEmail = p.getString("backup_and_restore_verified_email");
        String emailActivationCode = p.getString("backup_and_restore_email_passcode");
        String verifiedPhoneNumber = p.getString("backup_and_restore_verified_mobile_number");
        String smsActivationCode = p.getString("backup_and_restore_passcode");
        // A restore option counts only when both its contact value and its code are present and
        // not blank. Either option makes the reported flag true.
        boolean isEmailRestoreAvailable = verifiedEmail!=null && !verifiedEmail.isBlank() && emailActivationCode!=null && !emailActivationCode.isBlank();
        boolean isSMSRestoreAvailable = verifiedPhoneNumber!=null && !verifiedPhoneNumber.isBlank() && smsActivationCode!=null && !smsActivationCode.isBlank();
        boolean areBackupAndRestoreOptionsAdded = isEmailRestoreAvailable || isSMSRestoreAvailable ;

        // The ten arguments fill fb_email_form's placeholders in this order, so the string
        // resource and this list must change together.
        String bodyMessage = String.format(context.getString(R.string.fb_email_form),
                context.getString(R.string.fb_send_feedback_prefix, label),
                Build.MODEL,
                String.valueOf(Build.VERSION.SDK_INT),
                versionName,
                devId,
                networkTypeName,
                permissionsGiven,
                permissionsNotGiven,
                deviceLanguage,
                String.valueOf(areBackupAndRestoreOptionsAdded));

        return bodyMessage;
    }

    public String buildEmailSubject(Context context) {
        // The subject template receives the app name.
        return String.format(context.getString(R.string.send_feedback_subject), context.getString(R.string.app_name));
    }
}
