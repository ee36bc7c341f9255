/*
 * Callback that leaves the navigation graph and starts RestoreOptionSelectorActivity, using an
 * explicit intent built from the captured context.
 */
package app.onboarding;

import android.content.Context;
import android.content.Intent;

import com.talvatix.android.sdk.activities.RestoreOptionSelectorActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class StartRestoreOptionSelectorAction extends Lambda implements Function0 {
    final Context context;

    StartRestoreOptionSelectorAction(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public Object invoke() {
        run();
        return Unit.INSTANCE;
    }

    public final void run() {
        // The intent carries no extras, so the selector activity starts with no data from this
        // flow.
        this.context.startActivity(new Intent(this.context, RestoreOptionSelectorActivity.class));
    }
}
