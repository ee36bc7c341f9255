/*
 * One-argument callback that takes a URL from the help content, passes it through
 * UrlLanguageUtils.appendLanguage with the captured context, and opens the result.
 */
package app.onboarding;

import android.content.Context;

import app.remote.UrlIntent;
import app.util.UrlLanguageUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class OpenSupportLinkAction extends Lambda implements Function1 {
    final Context context;

    OpenSupportLinkAction(Context context) {
        super(1);
        this.context = context;
    }

    /**
     * Rejects a null URL up front; UrlIntent receives the language-adjusted string, not the raw
     * one.
     */
    public final void invoke(String str) {
        Intrinsics.checkNotNullParameter(str, "it");
        UrlIntent.Companion.openUrl(this.context, UrlLanguageUtils.appendLanguage(this.context, str));
    }

    @Override
    public Object invoke(Object p1) {
        invoke((String) p1);
        return Unit.INSTANCE;
    }
}
