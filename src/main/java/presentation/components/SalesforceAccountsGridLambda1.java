/*
 * Content for the accounts grid: eight s_2.a calls, each given a drawable loaded through r0.c_2.d,
 * null, a padded Modifier and the fixed ints 440 and 120. VerticalGrid assigns children to columns
 * by index modulo the column count. With the four columns SalesforceAccountsGrid requests, the
 * calls therefore fill columns 0, 1, 2, 3, 0, 1, 2, 3 in the order written. The call order alone
 * decides where each tile appears.
 */
package presentation.components;

import G0.h_2;

import H.l_2;

import L6.p_2;

import M6.o_2;

import com.talvatix.android.sdk.R;
import s.s_2;

import androidx.compose.ui.Modifier;

import z6.z_2;

/* compiled from: SalesforceAccountsGrid.kt */
final class SalesforceAccountsGridLambda1 extends o_2 implements p_2 {
    public static final SalesforceAccountsGridLambda1 INSTANCE = new SalesforceAccountsGridLambda1();

    SalesforceAccountsGridLambda1() {
        super(2);
    }

    @Override
    public Object l(Object obj, Object obj2) {
        invoke((l_2) obj, ((Number) obj2).intValue());
        return z_2.a;
    }

    public final void invoke(l_2 rememberComposableLambda, int i) {
        // The early return through z() needs the masked bits to equal 2 and t() to be true, the
        // same test as the app bar bodies.
        if ((i & 11) == 2 && rememberComposableLambda.t()) {
            rememberComposableLambda.z();
            return;
        }
        if (H.o_2.G()) {
            H.o_2.S(253319366, i, -1, "com.talvatix.android.sdk.core.presentation.components.ComposableSingletons$SalesforceAccountsGridKt.lambda-1.<anonymous> (SalesforceAccountsGrid.kt:15)");
        }
        // Only the first drawable is held in a local; the other seven are loaded inline with
        // otherwise identical arguments.
        c0.b_2 painter = r0.c_2.d(R.drawable.ic_grid_tile_7, rememberComposableLambda, 0);
        Modifier.Companion companion = Modifier.Companion;
        // Each image gets 8 dp of vertical padding.
        float padding = 8;
        // A new padded Modifier is built for each image instead of being shared, and the calls
        // differ only in the resource id, so swapping one tile means changing just that id.
        s_2.a(painter, null, androidx.compose.foundation.layout.h_2.i(companion, 0.0f, h_2.n(padding), 1, null), null, null, 0.0f, null, rememberComposableLambda, 440, 120);
        s_2.a(r0.c_2.d(R.drawable.ic_grid_tile_2, rememberComposableLambda, 0), null, androidx.compose.foundation.layout.h_2.i(companion, 0.0f, h_2.n(padding), 1, null), null, null, 0.0f, null, rememberComposableLambda, 440, 120);
        s_2.a(r0.c_2.d(R.drawable.ic_grid_tile_6, rememberComposableLambda, 0), null, androidx.compose.foundation.layout.h_2.i(companion, 0.0f, h_2.n(padding), 1, null), null, null, 0.0f, null, rememberComposableLambda, 440, 120);
        s_2.a(r0.c_2.d(R.drawable.ic_grid_tile_3, rememberComposableLambda, 0), null, androidx.compose.foundation.layout.h_2.i(companion, 0.0f, h_2.n(padding), 1, null), null, null, 0.0f, null, rememberComposableLambda, 440, 120);
        s_2.a(r0.c_2.d(R.drawable.ic_grid_tile_4, rememberComposableLambda, 0), null, androidx.compose.foundation.layout.h_2.i(companion, 0.0f, h_2.n(padding), 1, null), null, null, 0.0f, null, rememberComposableLambda, 440, 120);
        s_2.a(r0.c_2.d(R.drawable.ic_grid_tile_5, rememberComposableLambda, 0), null, androidx.compose.foundation.layout.h_2.i(companion, 0.0f, h_2.n(padding), 1, null), null, null, 0.0f, null, rememberComposableLambda, 440, 120);
        s_2.a(r0.c_2.d(R.drawable.ic_grid_tile_1, rememberComposableLambda, 0), null, androidx.compose.foundation.layout.h_2.i(companion, 0.0f, h_2.n(padding), 1, null), null, null, 0.0f, null, rememberComposableLambda, 440, 120);
        // ic_grid_tile_8 is the eighth call, index 7, so with four columns it lands in column 7 %
        // 4 = 3, below ic_grid_tile_3.
        s_2.a(r0.c_2.d(R.drawable.ic_grid_tile_8, rememberComposableLambda, 0), null, androidx.compose.foundation.layout.h_2.i(companion, 0.0f, h_2.n(padding), 1, null), null, null, 0.0f, null, rememberComposableLambda, 440, 120);
        if (H.o_2.G()) {
            H.o_2.R();
        }
    }
}
