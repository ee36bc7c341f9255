/*
 * Asks the user to update the app through a dialog, with no layout of its own. onCreate builds the
 * dialog once from formatted string resources and stores it, and each onResume logs the screen to
 * analytics and shows it again. The update button opens the store listing through openPlayStore,
 * the quit button dismisses the dialog, and both then finish the activity. Kotlin's Intrinsics
 * checks throw at once when a required value is null.
 */
package com.talvatix.android.sdk.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.talvatix.android.sdk.R;

import java.util.Arrays;

import app.analytics.Analytics;
import app.dialogs.MessageDialogBuilder;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import di.ServiceLocator;
import app.util.LocationPermissions;
import app.util.Logger;

public final class UpdateRequiredActivity extends Activity {
    public static final Companion Companion = new Companion(null);
    public static final int STABILITY_FLAGS = 8;
    private static final String TAG = UpdateRequiredActivity.class.getName();
    /**
     * Assigned once at the end of onCreate and read by onResume and the quit handler; those paths
     * throw UninitializedPropertyAccessException if it is still null.
     */
    private AlertDialog updateRequiredDialog;

    /**
     * Static target of the primary button's lambda: the activity arrives as this$0, and
     * openPlayStore runs before finish, so the store intent is started before this activity goes
     * away.
     */
    private static final void onUpdateClicked(UpdateRequiredActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.openPlayStore();
        this$0.finish();
    }

    private static final void onCancelClicked(UpdateRequiredActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Dialog dialog = this$0.updateRequiredDialog;
        // throwUninitializedPropertyAccessException always throws, so the null assignment below
        // never runs and dismiss is only reached with a real dialog.
        if (dialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("updateRequiredDialog");
            dialog = null;
        }

        dialog.dismiss();
        this$0.finish();
    }

    /**
     * The package name from play_store_app_name fills a link format. The app link is tried first,
     * and if no activity can handle it, the web link built from the same name is opened instead.
     */
    private final void openPlayStore() {
        String packageName = getString(R.string.play_store_app_name);
        Intrinsics.checkNotNullExpressionValue(packageName, "getString(R.string.play_store_app_name)");

        try {
            Object[] formatArgs = new Object[]{packageName};
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            String appLinkFormat = getString(R.string.google_play_store_app_link);
            Intrinsics.checkNotNullExpressionValue(appLinkFormat, "getString(R.string.google_play_store_app_link)");
            // String.format fills the format's placeholder with the single package-name argument.
            String appLink = String.format(appLinkFormat, Arrays.copyOf(formatArgs, formatArgs.length));
            Intrinsics.checkNotNullExpressionValue(appLink, "format(format, *args)");
            Uri uri = Uri.parse(appLink);
            Intent viewIntent = new Intent("android.intent.action.VIEW", uri);

            startActivity(viewIntent);
        } catch (ActivityNotFoundException e) {
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            String webLinkFormat = getString(R.string.google_play_store_web_link);
            Intrinsics.checkNotNullExpressionValue(webLinkFormat, "getString(R.string.google_play_store_web_link)");
            Object[] formatArgs = new Object[]{packageName};
            String webLink = String.format(webLinkFormat, Arrays.copyOf(formatArgs, formatArgs.length));
            Intrinsics.checkNotNullExpressionValue(webLink, "format(format, *args)");
            Uri uri = Uri.parse(webLink);
            Intent viewIntent = new Intent("android.intent.action.VIEW", uri);

            startActivity(viewIntent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        LocationPermissions.preventScreenshots(this);
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        String string = getString(R.string.update_required);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.update_required)");
        Object[] formatArgs = new Object[]{getString(R.string.app_name)};
        // The update_required format receives the app_name string; the same heading serves as both
        // the window title and the dialog title.
        String heading = String.format(string, Arrays.copyOf(formatArgs, formatArgs.length));
        Intrinsics.checkNotNullExpressionValue(heading, "format(format, *args)");
        this.setTitle(heading);
        MessageDialogBuilder builder = (new MessageDialogBuilder(this))
                .setSecondaryIconResId(R.drawable.requirement_device)
                .setIconBackgroundResId(R.drawable.info_badge)
                .setTitle(heading);
        string = getString(R.string.update_description);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.update_description)");
        // The description is formatted with app_name_formal rather than app_name.
        formatArgs = new Object[]{getString(R.string.app_name_formal)};
        String description = String.format(string, Arrays.copyOf(formatArgs, formatArgs.length));
        Intrinsics.checkNotNullExpressionValue(description, "format(format, *args)");
        AlertDialog dialog = builder.setMessage(description)
                .setPrimaryButtonText(getString(R.string.update_app))
                .setPrimaryClickListener((v) -> onUpdateClicked(this, v))
                .setExtraButtonText(getString(R.string.quit))
                .setExtraClickListener((v) -> onCancelClicked(this, v))
                .create();
        Intrinsics.checkNotNullExpressionValue(dialog, "AlertModalBuilder(this)\n\u2026\t\t\t\tfinish()\n\t\t\t}.build()");
        this.updateRequiredDialog = dialog;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics analytics = ServiceLocator.getAnalytics();
        String localClassName = this.getLocalClassName();
        Intrinsics.checkNotNullExpressionValue(localClassName, "localClassName");
        analytics.trackScreen(localClassName);
        // Shown on every resume, not only the first, so the dialog is back on screen whenever the
        // activity returns to the foreground.
        Dialog dialog = this.updateRequiredDialog;
        if (dialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("updateRequiredDialog");
            dialog = null;
        }
        dialog.show();
    }

    /**
     * Holds no state; the static Companion field creates it through the marker constructor with
     * null, which only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
