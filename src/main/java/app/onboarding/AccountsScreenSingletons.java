/*
 * Builds shared wrappers for AccountsTitleLambda and AccountsPreviewLambda once, at class load,
 * under the same keys their bodies trace with.
 */
package app.onboarding;

public final class AccountsScreenSingletons {

    public static final AccountsScreenSingletons instance = new AccountsScreenSingletons();
    public static L6.p_2 lambda1 = P.c_2.c(-2042577436, false, AccountsTitleLambda.instance);
    public static L6.p_2 lambda2 = P.c_2.c(-1679563245, false, AccountsPreviewLambda.instance);

    public final L6.p_2 getLambda1() {
        return lambda1;
    }
}
