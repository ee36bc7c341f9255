/*
 * Holds the grid content function, built once by P.c_2.c from key 253319366, false and
 * SalesforceAccountsGridLambda1, and read through getLambda1 by SalesforceAccountsGrid.
 */
package presentation.components;

import L6.p_2;

/* compiled from: SalesforceAccountsGrid.kt */
public final class SalesforceAccountsGridSingletons {
    public static final SalesforceAccountsGridSingletons INSTANCE = new SalesforceAccountsGridSingletons();

    public static p_2 lambda1 = P.c_2.c(253319366, false, SalesforceAccountsGridLambda1.INSTANCE);

    public final p_2 getLambda1() {
        return lambda1;
    }
}
