/*
 * Entry point of the permission setup screen: it builds a dirty bit field from changed and
 * defaults, resolves the view model from the current ViewModelStoreOwner when the caller left it
 * out, and passes PermissionSetupContent as content to I_2.b. Afterwards it hands a Restart to
 * scope.a(), and that Restart calls this method again with the resolved view model.
 */
package app.onboarding;

import F.I_2;

import H.E0_2;
import H.O0_2;

import M6.D_2;

import androidx.lifecycle.U_2;
import androidx.lifecycle.Z_2;

import permissions.PermissionViewModel;

import z6.z_2;

public abstract class PermissionSetupScreenKt {
    public static final void PermissionSetupScreen(PermissionViewModel viewModel, L6.a_2 onLocationPermission, L6.a_2 onNotificationPermission, L6.a_2 onBackgroundAccess, L6.a_2 onNext, H.l_2 composer, int changed, int defaults) {
        // For each callback, dirty gains a three-bit field: 16/32 under mask 112 for
        // onLocationPermission, 128/256 under 896 for onNotificationPermission, 1024/2048 under
        // 7168 for onBackgroundAccess, and 8192/16384 under 57344 for onNext.
        int dirty = changed;
        M6.n_2.h(onLocationPermission, "onLocationPermission");
        M6.n_2.h(onNotificationPermission, "onNotificationPermission");
        M6.n_2.h(onBackgroundAccess, "onBackgroundAccess");
        M6.n_2.h(onNext, "onNext");
        H.l_2 restartComposer = composer.q(1202503774);
        // Bit 0 of defaults marks the view model argument as omitted
        int viewModelDefault = defaults & 1;
        if (viewModelDefault != 0) {
            dirty = changed | 2;
        }
        // A set defaults bit fills the field with all its bits, 48 here; otherwise the field is
        // set only when changed leaves it zero, to the higher value when restartComposer.m returns
        // true.
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 112) == 0) {
            dirty |= restartComposer.m(onLocationPermission) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 384;
        } else if ((changed & 896) == 0) {
            dirty |= restartComposer.m(onNotificationPermission) ? 256 : 128;
        }
        if ((defaults & 8) != 0) {
            dirty |= 3072;
        } else if ((changed & 7168) == 0) {
            dirty |= restartComposer.m(onBackgroundAccess) ? 2048 : 1024;
        }
        if ((defaults & 16) != 0) {
            dirty |= 24576;
        } else if ((57344 & changed) == 0) {
            dirty |= restartComposer.m(onNext) ? 16384 : 8192;
        }
        PermissionViewModel resolvedViewModel;
        // Example: defaults = 1, changed = 0 and m false for every callback give dirty =
        // 2|16|128|1024|8192 = 9362, unchanged by the 46811 mask, so with t() true only z() is
        // called and nothing is drawn; a passed view model never takes this branch.
        if (viewModelDefault == 1 && (46811 & dirty) == 9362 && restartComposer.t()) {
            restartComposer.z();
            resolvedViewModel = viewModel;
        } else {
            restartComposer.p();
            // On a restart changed has its lowest bit set; unless E() returns true, the passed
            // view model is kept and, if it was defaulted, its 0xe bits are cleared as after a
            // lookup.
            if ((changed & 1) != 0 && !restartComposer.E()) {
                restartComposer.z();
                if (viewModelDefault != 0) {
                    resolvedViewModel = viewModel;
                    dirty &= ~0xe;
                } else {
                    resolvedViewModel = viewModel;
                }
            } else if (viewModelDefault != 0) {
                // Obtain the view model from the current ViewModelStoreOwner
                restartComposer.f(1729797275);
                // A null owner throws IllegalStateException; extras come from i() only when the
                // owner is an androidx.lifecycle.i_2, otherwise q1.a_2.a_3.b is used.
                Z_2 owner = r1.a_2.a_5.a(restartComposer, 6);
                if (owner == null) {
                    throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner".toString());
                }
                q1.a_2 extras = owner instanceof androidx.lifecycle.i_2 ? ((androidx.lifecycle.i_2) owner).i() : q1.a_2.a_3.b;
                U_2 created = r1.c_2.b(D_2.b(PermissionViewModel.class), owner, null, null, extras, restartComposer, 0, 0);
                restartComposer.M();
                resolvedViewModel = (PermissionViewModel) created;
                dirty &= ~0xe;
            } else {
                resolvedViewModel = viewModel;
            }
            restartComposer.O();
            if (H.o_2.G()) {
                H.o_2.S(1202503774, dirty, -1, "com.talvatix.android.sdk.onboarding.PermissionSetupScreen (PermissionSetupScreen.kt:45)");
            }
            // The content uses key -1123755281 in P.c_2.b, the same number PermissionSetupContent
            // passes to H.o_2.S, and receives dirty after the view-model bits were settled.
            I_2.b(androidx.compose.foundation.layout.k_2.e(androidx.compose.ui.d_2.a_5, 0.0F, 1, null), PermissionSetupSingletons.INSTANCE.getPermissionSetupLambda1(), null, null, null, 0, 0L, 0L, null, P.c_2.b(restartComposer, -1123755281, true, new PermissionSetupContent(resolvedViewModel, onNotificationPermission, dirty, onLocationPermission, onBackgroundAccess, onNext)), restartComposer, 805306422, 508);
            if (H.o_2.G()) {
                H.o_2.R();
            }
        }
        // A Restart is passed to scope.a() only when w() returns non-null; its invoke calls
        // PermissionSetupScreen with E0_2.a(changed | 1) and the same defaults.
        O0_2 scope = restartComposer.w();
        if (scope != null) {
            PermissionViewModel currentViewModel = resolvedViewModel;
            // Re-invokes this screen when its scope is recomposed
            final class Restart extends M6.o_2 implements L6.p_2 {
                Restart() {
                    super(2);
                }

                public final void invoke(H.l_2 nextComposer, int ignored) {
                    PermissionSetupScreenKt.PermissionSetupScreen(currentViewModel, onLocationPermission, onNotificationPermission, onBackgroundAccess, onNext, nextComposer, E0_2.a(changed | 1), defaults);
                }

                @Override
                public Object l(Object first, Object second) {
                    invoke((H.l_2) first, ((Number) second).intValue());
                    return z_2.a;
                }
            }
            scope.a(new Restart());
        }
    }
}
