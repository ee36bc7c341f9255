/*
 * Lays out the permission setup screen from the view model's ui state: an outer column holding a
 * title, an intro text, a notification card, a location heading, a card with the location and
 * background access buttons, an F_2.a element and a bottom row with the next button. Each
 * permission button is enabled only while unwrapState shows its permission as not granted. Each of
 * the four column and row blocks begins with three f calls and one s call and ends with three M
 * calls and one N call, so these counts must stay matched.
 */
package app.onboarding;

import F.A_2;
import F.T_2;

import H.Q0_2;
import H.f1_2;
import H.p1_2;
import H.u1_2;
import H.w_2;

import Z.m0_2;

import com.talvatix.android.sdk.R;
import m0.y_2;

import s.I_2;

import u0.G_2;

import v.B_2;
import v.C_2;
import v.D_2;
import v.F_2;
import v.u_2;

import components.PermissionButtonKt;

import permissions.PermissionState;
import permissions.PermissionViewModel;

import theme.AppColors;

import z6.z_2;

final class PermissionSetupContent extends M6.o_2 implements L6.q_2 {
    /**
     * Its getUiState() is passed to f1_2.b at the start of every Content call to get the p1_2
     * holder that unwrapState reads.
     */
    final PermissionViewModel viewModel;
    /**
     * Each of the four callbacks is wrapped in its own On* class, and a new wrapper is built only
     * when composer.Q returns true for that callback.
     */
    final L6.a_2 onNotificationPermission;
    /**
     * The dirty flags PermissionSetupScreen had computed when it built this object.
     */
    final int parentChanged;
    final L6.a_2 onLocationPermission;
    final L6.a_2 onBackgroundAccess;
    final L6.a_2 onNext;

    PermissionSetupContent(PermissionViewModel viewModel, L6.a_2 onNotificationPermission, int parentChanged, L6.a_2 onLocationPermission, L6.a_2 onBackgroundAccess, L6.a_2 onNext) {
        super(3);
        this.viewModel = viewModel;
        this.onNotificationPermission = onNotificationPermission;
        this.parentChanged = parentChanged;
        this.onLocationPermission = onLocationPermission;
        this.onBackgroundAccess = onBackgroundAccess;
        this.onNext = onNext;
    }

    /**
     * Returns the holder's current value cast to PermissionState; a non-null value of any other
     * type throws ClassCastException.
     */
    private static final PermissionState unwrapState(p1_2 stateHolder) {
        return (PermissionState) stateHolder.getValue();
    }

    public final void Content(u_2 paddingValues, H.l_2 composer, int changed) {
        M6.n_2.h(paddingValues, "it");
        // When changed has no bits inside 14, composer.Q(paddingValues) first adds 4 or 2; the
        // result masked with 91 must equal 18 and composer.t() return true to skip. Example:
        // changed = 16 with Q false gives 18, so only z() is called; with Q true it gives 20,
        // masked 16, so the screen is drawn.
        if ((((changed & 14) == 0 ? changed | (composer.Q(paddingValues) ? 4 : 2) : changed) & 91) == 18 && composer.t()) {
            composer.z();
            return;
        }
        // Paired with the H.o_2.R() call at the end of Content; both run only when H.o_2.G()
        // returns true.
        if (H.o_2.G()) {
            H.o_2.S(-1123755281, changed, -1, "com.talvatix.android.sdk.onboarding.PermissionSetupScreen.<anonymous> (PermissionSetupScreen.kt:57)");
        }
        // All three enabled flags below read unwrapState on this one holder, so they come from the
        // same PermissionState value.
        p1_2 state = f1_2.b(this.viewModel.getUiState(), null, composer, 8, 1);
        androidx.compose.ui.d_2.a_2 modifierCompanion = androidx.compose.ui.d_2.a_5;
        // Modifier chain, innermost first: k_2.e on the companion, h_2.f with paddingValues, c_2.b
        // with AppColors.getScreenBackground(), then I_2.d with the value from I_2.a(0);
        // paddingValues is used only here.
        androidx.compose.ui.d_2 screenModifier = I_2.d(androidx.compose.foundation.c_2.b(androidx.compose.foundation.layout.h_2.f(androidx.compose.foundation.layout.k_2.e(modifierCompanion,
                0.0F, 1, null), paddingValues), AppColors.getScreenBackground(), null, 2, null), I_2.a(0, composer, 0, 1), false, null, false, 14, null);
        // Local copies of the four callbacks; the composer.Q checks further down compare these
        // references.
        L6.a_2 notificationCallback = this.onNotificationPermission;
        L6.a_2 locationCallback = this.onLocationPermission;
        L6.a_2 backgroundCallback = this.onBackgroundAccess;
        L6.a_2 nextCallback = this.onNext;

        // Outer column
        composer.f(-483455358);
        // The outer column and both cards take their policy from v.d_2.a with arrangements.f() and
        // alignments.h(); the bottom row uses B_2.a with e() and i() instead.
        v.b_2 arrangements = v.b_2.a;
        v.b_2.k_2 columnArrangement = arrangements.f();
        T.b_2.a_2 alignments = T.b_2.a;
        y_2 columnPolicy = v.d_2.a(columnArrangement, alignments.h(), composer, 0);
        composer.f(-1323940314);
        int compositeKey = H.i_2.a(composer, 0);
        w_2 localMap = composer.D();
        o0.g_2.a_2 nodeFactory = o0.g_2.t;
        L6.a_2 nodeConstructor = nodeFactory.a();
        L6.q_2 skippableContent = m0.q_2.a(screenModifier);
        // The guard on composer.u(), the choice between composer.l and composer.F on composer.n(),
        // and the updater calls repeat unchanged in all four blocks; only the policy, modifier,
        // key and local map differ.
        if (!(composer.u() instanceof H.e_2)) {
            H.i_2.b();
        }
        composer.s();
        if (composer.n()) {
            composer.l(nodeConstructor);
        } else {
            composer.F();
        }
        H.l_2 updater = u1_2.a(composer);
        u1_2.b(updater, columnPolicy, nodeFactory.c());
        u1_2.b(updater, localMap, nodeFactory.e());
        L6.p_2 setCompositeKey = nodeFactory.b();
        if (updater.n() || !M6.n_2.c(updater.g(), compositeKey)) {
            updater.H(compositeKey);
            updater.G(compositeKey, setCompositeKey);
        }
        skippableContent.e(Q0_2.a(Q0_2.b(composer)), composer, 0);
        composer.f(2058660585);
        v.f_2 columnScope = v.f_2.a;
        // Every padding built with G0.h_2.n(spacing) and each F_2.a element of that size reads
        // this 16, so changing it moves the title, intro, card texts, buttons and card gaps
        // together.
        float spacing = 16;
        androidx.compose.ui.d_2 titleModifier = androidx.compose.foundation.layout.h_2.g(modifierCompanion, G0.h_2.n(spacing));
        String title = r0.f_2.a(R.string.permission_setup_title, composer, 0);
        A_2 theme = A_2.a;
        int themeKey = A_2.b;
        G_2 titleStyle = theme.c(composer, themeKey).a();
        T_2.b(title, titleModifier, AppColors.getHeadingText(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 432, 0,
                65528);
        androidx.compose.ui.d_2 introModifier = androidx.compose.foundation.layout.h_2.g(modifierCompanion, G0.h_2.n(spacing));
        String intro = r0.f_2.a(R.string.notification_permission_description, composer, 0);
        G_2 introStyle = theme.c(composer, themeKey).m();
        // Every text except the title passes F0.i_2.h(textAligns.d()) as its alignment argument;
        // the title passes null there.
        F0.i_2.a_2 textAligns = F0.i_2.b;
        int introAlign = textAligns.d();
        T_2.b(intro, introModifier, AppColors.getHeadingText(), 0L, null, null, null, 0L, null, F0.i_2.h(introAlign), 0L, 0, false, 0, 0, null, introStyle, composer,
                432, 0, 65016);
        // Card modifier chain: k_2.g on the companion, c_2.b with colors.g(), then s.e_2.f with
        // borderWidth 1 and AppColors.getCardBorder(); the location card rebuilds the same chain
        // inline.
        androidx.compose.ui.d_2 fullWidth = androidx.compose.foundation.layout.k_2.g(modifierCompanion, 0.0F, 1, null);
        m0_2.a_2 colors = m0_2.b;
        androidx.compose.ui.d_2 cardBackground = androidx.compose.foundation.c_2.b(fullWidth, colors.g(), null, 2, null);
        float borderWidth = 1;
        androidx.compose.ui.d_2 notificationCardModifier = s.e_2.f(cardBackground, G0.h_2.n(borderWidth), AppColors.getCardBorder(), null, 4, null);

        // Notification permission card
        composer.f(-483455358);
        // Same node sequence as the outer column, with this card's own key, local map, constructor
        // and modifier.
        y_2 notificationColumnPolicy = v.d_2.a(arrangements.f(), alignments.h(), composer, 0);
        composer.f(-1323940314);
        int notificationKey = H.i_2.a(composer, 0);
        w_2 notificationMap = composer.D();
        L6.a_2 notificationConstructor = nodeFactory.a();
        L6.q_2 notificationContent = m0.q_2.a(notificationCardModifier);
        if (!(composer.u() instanceof H.e_2)) {
            H.i_2.b();
        }
        composer.s();
        if (composer.n()) {
            composer.l(notificationConstructor);
        } else {
            composer.F();
        }
        H.l_2 notificationUpdater = u1_2.a(composer);
        u1_2.b(notificationUpdater, notificationColumnPolicy, nodeFactory.c());
        u1_2.b(notificationUpdater, notificationMap, nodeFactory.e());
        L6.p_2 notificationSetKey = nodeFactory.b();
        if (notificationUpdater.n() || !M6.n_2.c(notificationUpdater.g(), notificationKey)) {
            notificationUpdater.H(notificationKey);
            notificationUpdater.G(notificationKey, notificationSetKey);
        }
        notificationContent.e(Q0_2.a(Q0_2.b(composer)), composer, 0);
        composer.f(2058660585);
        // The F_2.a calls sized through k_2.h use 16 before each card header and body, 24 after
        // each card's last button, and 8 after the notification card and between the location
        // button and background text.
        F_2.a(androidx.compose.foundation.layout.k_2.h(modifierCompanion, G0.h_2.n(spacing)), composer, 6);
        // Card texts use h_2.i with 16 and 0F, while the title, intro and location heading outside
        // the cards use h_2.g with 16.
        androidx.compose.ui.d_2 notificationHeaderModifier = androidx.compose.foundation.layout.h_2.i(modifierCompanion, G0.h_2.n(spacing), 0.0F, 2, null);
        String notificationHeader = r0.f_2.a(R.string.push_notifications_header, composer, 0);
        G_2 notificationHeaderStyle = theme.c(composer, themeKey).a();
        int notificationHeaderAlign = textAligns.d();
        // Texts inside the cards use AppColors.getCardText(); texts outside them use
        // AppColors.getHeadingText().
        T_2.b(notificationHeader, notificationHeaderModifier, AppColors.getCardText(), 0L, null, null, null, 0L, null, F0.i_2.h(notificationHeaderAlign), 0L, 0, false, 0, 0, null, notificationHeaderStyle, composer,
                432, 0, 65016);
        F_2.a(androidx.compose.foundation.layout.k_2.h(modifierCompanion, G0.h_2.n(spacing)), composer, 6);
        androidx.compose.ui.d_2 notificationBodyModifier = androidx.compose.foundation.layout.h_2.i(modifierCompanion, G0.h_2.n(spacing), 0.0F, 2, null);
        String notificationBody = r0.f_2.a(R.string.notification_permission_description, composer, 0);
        G_2 notificationBodyStyle = theme.c(composer, themeKey).n();
        int notificationBodyAlign = textAligns.d();
        T_2.b(notificationBody, notificationBodyModifier, AppColors.getCardText(), 0L, null, null, null, 0L, null, F0.i_2.h(notificationBodyAlign), 0L, 0, false, 0, 0, null, notificationBodyStyle, composer,
                432, 0, 65016);
        String notificationTitle = r0.f_2.a(R.string.get_notifications, composer, 0);
        // Inverted grant flag: a state whose isNotificationGranted() is true passes false, so the
        // button is enabled only while the permission is missing.
        boolean notificationEnabled = !unwrapState(state).isNotificationGranted();
        String notificationSubtitle = r0.f_2.a(R.string.notification_permission_subtitle, composer, 0);
        androidx.compose.ui.d_2 notificationButtonModifier = androidx.compose.foundation.layout.h_2.i(androidx.compose.foundation.layout.k_2.g(modifierCompanion,
                0.0F, 1, null), G0.h_2.n(spacing), 0.0F, 2, null);
        // The PermissionTitleSemantics from composer.g() is reused unless
        // composer.Q(notificationTitle) returns true or it equals H.l_2.a.a(); only then is a new
        // one built and passed to composer.H.
        composer.f(1157296644);
        boolean notificationTitleChanged = composer.Q(notificationTitle);
        Object notificationSemantics = composer.g();
        if (notificationTitleChanged || notificationSemantics == H.l_2.a.a()) {
            notificationSemantics = new PermissionTitleSemantics(notificationTitle);
            composer.H(notificationSemantics);
        }
        composer.M();
        androidx.compose.ui.d_2 notificationSemanticsModifier = s0.l_2.d(notificationButtonModifier, false, (L6.l_2) notificationSemantics, 1, null);
        // All three permission buttons receive the same two drawables, ic_permission_needed first
        // and ic_renew_check second.
        Integer notificationIcon = R.drawable.ic_permission_needed;
        Integer notificationAltIcon = R.drawable.ic_renew_check;
        // OnNotificationClick follows the same pattern keyed on the callback, so PermissionButton
        // gets the earlier wrapper while Q returns false and the value is not H.l_2.a.a().
        composer.f(1157296644);
        boolean notificationClickChanged = composer.Q(notificationCallback);
        Object notificationOnClick = composer.g();
        if (notificationClickChanged || notificationOnClick == H.l_2.a.a()) {
            notificationOnClick = new OnNotificationClick(notificationCallback);
            composer.H(notificationOnClick);
        }
        composer.M();
        // Argument order: modifier carrying the text tag, title, subtitle, enabled flag, the two
        // icons, then the click wrapper.
        PermissionButtonKt.PermissionButton(notificationSemanticsModifier, notificationTitle, notificationSubtitle, notificationEnabled, notificationIcon, notificationAltIcon, (L6.a_2) notificationOnClick, composer, 0, 0);
        float largeSpacing = 24;
        F_2.a(androidx.compose.foundation.layout.k_2.h(modifierCompanion, G0.h_2.n(largeSpacing)), composer, 6);
        // Ends the notification card block with three M calls and one N, matching the three f
        // calls and one s call that began it.
        composer.M();
        composer.N();
        composer.M();
        composer.M();
        float smallSpacing = 8;
        F_2.a(androidx.compose.foundation.layout.k_2.h(modifierCompanion, G0.h_2.n(smallSpacing)), composer, 6);
        androidx.compose.ui.d_2 locationHeadingModifier = androidx.compose.foundation.layout.h_2.g(modifierCompanion, G0.h_2.n(spacing));
        String locationHeading = r0.f_2.a(R.string.automate_with_location, composer, 0);
        G_2 locationHeadingStyle = theme.c(composer, themeKey).m();
        int locationHeadingAlign = textAligns.d();
        T_2.b(locationHeading, locationHeadingModifier, AppColors.getHeadingText(), 0L, null, null, null, 0L, null, F0.i_2.h(locationHeadingAlign), 0L, 0, false, 0, 0, null, locationHeadingStyle, composer,
                432, 0, 65016);
        androidx.compose.ui.d_2 locationCardModifier = s.e_2.f(androidx.compose.foundation.c_2.b(androidx.compose.foundation.layout.k_2.g(modifierCompanion,
                0.0F, 1, null), colors.g(), null, 2, null), G0.h_2.n(borderWidth), AppColors.getCardBorder(), null, 4, null);

        // Location and background access card
        composer.f(-483455358);
        // Third block, for the location card; it stays open while both the location and background
        // access buttons are added.
        y_2 locationColumnPolicy = v.d_2.a(arrangements.f(), alignments.h(), composer, 0);
        composer.f(-1323940314);
        int locationKey = H.i_2.a(composer, 0);
        w_2 locationMap = composer.D();
        L6.a_2 locationConstructor = nodeFactory.a();
        L6.q_2 locationContent = m0.q_2.a(locationCardModifier);
        if (!(composer.u() instanceof H.e_2)) {
            H.i_2.b();
        }
        composer.s();
        if (composer.n()) {
            composer.l(locationConstructor);
        } else {
            composer.F();
        }
        H.l_2 locationUpdater = u1_2.a(composer);
        u1_2.b(locationUpdater, locationColumnPolicy, nodeFactory.c());
        u1_2.b(locationUpdater, locationMap, nodeFactory.e());
        L6.p_2 locationSetKey = nodeFactory.b();
        if (locationUpdater.n() || !M6.n_2.c(locationUpdater.g(), locationKey)) {
            locationUpdater.H(locationKey);
            locationUpdater.G(locationKey, locationSetKey);
        }
        locationContent.e(Q0_2.a(Q0_2.b(composer)), composer, 0);
        composer.f(2058660585);
        F_2.a(androidx.compose.foundation.layout.k_2.h(modifierCompanion, G0.h_2.n(spacing)), composer, 6);
        androidx.compose.ui.d_2 locationHeaderModifier = androidx.compose.foundation.layout.h_2.i(modifierCompanion, G0.h_2.n(spacing), 0.0F, 2, null);
        String locationHeader = r0.f_2.a(R.string.automate_with_location_title, composer, 0);
        G_2 locationHeaderStyle = theme.c(composer, themeKey).a();
        int locationHeaderAlign = textAligns.d();
        T_2.b(locationHeader, locationHeaderModifier, AppColors.getCardText(), 0L, null, null, null, 0L, null, F0.i_2.h(locationHeaderAlign), 0L, 0, false, 0, 0, null, locationHeaderStyle, composer,
                432, 0, 65016);
        F_2.a(androidx.compose.foundation.layout.k_2.h(modifierCompanion, G0.h_2.n(spacing)), composer, 6);
        androidx.compose.ui.d_2 locationBodyModifier = androidx.compose.foundation.layout.h_2.i(modifierCompanion, G0.h_2.n(spacing), 0.0F, 2, null);
        String locationBody = r0.f_2.a(R.string.location_body, composer, 0);
        G_2 locationBodyStyle = theme.c(composer, themeKey).n();
        int locationBodyAlign = textAligns.d();
        T_2.b(locationBody, locationBodyModifier, AppColors.getCardText(), 0L, null, null, null, 0L, null, F0.i_2.h(locationBodyAlign), 0L, 0, false, 0, 0, null, locationBodyStyle, composer,
                432, 0, 65016);
        String locationTitle = r0.f_2.a(R.string.location_button, composer, 0);
        // Inverted like the notification flag: enabled only while isLocationGranted() returns
        // false.
        boolean locationEnabled = !unwrapState(state).isLocationGranted();
        String locationSubtitle = r0.f_2.a(R.string.location_button_description, composer, 0);
        androidx.compose.ui.d_2 locationButtonModifier = androidx.compose.foundation.layout.h_2.i(androidx.compose.foundation.layout.k_2.g(modifierCompanion,
                0.0F, 1, null), G0.h_2.n(spacing), 0.0F, 2, null);
        composer.f(1157296644);
        boolean locationTitleChanged = composer.Q(locationTitle);
        Object locationSemantics = composer.g();
        if (locationTitleChanged || locationSemantics == H.l_2.a.a()) {
            // PermissionSecondSemantics tags the location button with its title and is kept on the
            // title the same way as the notification one.
            locationSemantics = new PermissionSecondSemantics(locationTitle);
            composer.H(locationSemantics);
        }
        composer.M();
        androidx.compose.ui.d_2 locationSemanticsModifier = s0.l_2.d(locationButtonModifier, false, (L6.l_2) locationSemantics, 1, null);
        Integer locationIcon = R.drawable.ic_permission_needed;
        Integer locationAltIcon = R.drawable.ic_renew_check;
        composer.f(1157296644);
        boolean locationClickChanged = composer.Q(locationCallback);
        Object locationOnClick = composer.g();
        if (locationClickChanged || locationOnClick == H.l_2.a.a()) {
            locationOnClick = new OnLocationClick(locationCallback);
            composer.H(locationOnClick);
        }
        composer.M();
        PermissionButtonKt.PermissionButton(locationSemanticsModifier, locationTitle, locationSubtitle, locationEnabled, locationIcon, locationAltIcon, (L6.a_2) locationOnClick, composer, 0, 0);
        // A gap of 8 between the location button and the background text, still inside the
        // location card.
        F_2.a(androidx.compose.foundation.layout.k_2.h(modifierCompanion, G0.h_2.n(smallSpacing)), composer, 6);
        androidx.compose.ui.d_2 backgroundBodyModifier = androidx.compose.foundation.layout.h_2.i(modifierCompanion, G0.h_2.n(spacing), 0.0F, 2, null);
        String backgroundBody = r0.f_2.a(R.string.background_location_body, composer, 0);
        G_2 backgroundBodyStyle = theme.c(composer, themeKey).n();
        int backgroundBodyAlign = textAligns.d();
        T_2.b(backgroundBody, backgroundBodyModifier, AppColors.getCardText(), 0L, null, null, null, 0L, null, F0.i_2.h(backgroundBodyAlign), 0L, 0, false, 0, 0, null, backgroundBodyStyle,
                composer, 432, 0, 65016);
        String backgroundTitle = r0.f_2.a(R.string.background_location_button, composer, 0);
        // Computed from isBackgroundAccessGranted() alone; the location grant is not read here.
        boolean backgroundEnabled = !unwrapState(state).isBackgroundAccessGranted();
        String backgroundSubtitle = r0.f_2.a(R.string.background_location_button_description, composer, 0);
        androidx.compose.ui.d_2 backgroundButtonModifier = androidx.compose.foundation.layout.h_2.i(androidx.compose.foundation.layout.k_2.g(modifierCompanion,
                0.0F, 1, null), G0.h_2.n(spacing), 0.0F, 2, null);
        composer.f(1157296644);
        boolean backgroundTitleChanged = composer.Q(backgroundTitle);
        Object backgroundSemantics = composer.g();
        if (backgroundTitleChanged || backgroundSemantics == H.l_2.a.a()) {
            // PermissionThirdSemantics tags the background button and is kept on backgroundTitle
            // as above.
            backgroundSemantics = new PermissionThirdSemantics(backgroundTitle);
            composer.H(backgroundSemantics);
        }
        composer.M();
        androidx.compose.ui.d_2 backgroundSemanticsModifier = s0.l_2.d(backgroundButtonModifier, false, (L6.l_2) backgroundSemantics, 1, null);
        Integer backgroundIcon = R.drawable.ic_permission_needed;
        Integer backgroundAltIcon = R.drawable.ic_renew_check;
        composer.f(1157296644);
        boolean backgroundClickChanged = composer.Q(backgroundCallback);
        Object backgroundOnClick = composer.g();
        if (backgroundClickChanged || backgroundOnClick == H.l_2.a.a()) {
            backgroundOnClick = new OnBackgroundClick(backgroundCallback);
            composer.H(backgroundOnClick);
        }
        composer.M();
        PermissionButtonKt.PermissionButton(backgroundSemanticsModifier, backgroundTitle, backgroundSubtitle, backgroundEnabled, backgroundIcon, backgroundAltIcon, (L6.a_2) backgroundOnClick, composer, 0, 0);
        // A gap of 24 after the background button, then the location card block ends in the same
        // M, N, M, M order.
        F_2.a(androidx.compose.foundation.layout.k_2.h(modifierCompanion, G0.h_2.n(largeSpacing)), composer, 6);
        composer.M();
        composer.N();
        composer.M();
        composer.M();
        // Added through v.e_2.b on the outer column's scope with factor 1.0F, between the location
        // card and the bottom row.
        F_2.a(v.e_2.b(columnScope, modifierCompanion, 1.0F, false, 2, null), composer, 0);
        androidx.compose.ui.d_2 rowModifier = androidx.compose.foundation.layout.k_2.g(modifierCompanion, 0.0F, 1, null);

        // Bottom row holding the next button
        composer.f(693286680);
        // Row block: B_2.a with arrangements.e() and alignments.i() replaces the column policy;
        // the rest of the node sequence is unchanged.
        y_2 rowPolicy = B_2.a(arrangements.e(), alignments.i(), composer, 0);
        composer.f(-1323940314);
        int rowKey = H.i_2.a(composer, 0);
        w_2 rowMap = composer.D();
        L6.a_2 rowConstructor = nodeFactory.a();
        L6.q_2 rowContent = m0.q_2.a(rowModifier);
        if (!(composer.u() instanceof H.e_2)) {
            H.i_2.b();
        }
        composer.s();
        if (composer.n()) {
            composer.l(rowConstructor);
        } else {
            composer.F();
        }
        H.l_2 rowUpdater = u1_2.a(composer);
        u1_2.b(rowUpdater, rowPolicy, nodeFactory.c());
        u1_2.b(rowUpdater, rowMap, nodeFactory.e());
        L6.p_2 rowSetKey = nodeFactory.b();
        if (rowUpdater.n() || !M6.n_2.c(rowUpdater.g(), rowKey)) {
            rowUpdater.H(rowKey);
            rowUpdater.G(rowKey, rowSetKey);
        }
        rowContent.e(Q0_2.a(Q0_2.b(composer)), composer, 0);
        composer.f(2058660585);
        // C_2.b with D_2.a and factor 1.0F is emitted before the button, so the button comes
        // second in the row.
        F_2.a(C_2.b(D_2.a, modifierCompanion, 1.0F, false, 2, null), composer, 0);
        String nextLabel = r0.f_2.a(R.string.next, composer, 0);
        F.e_2 nextColors = F.f_2.a.b(colors.e(), AppColors.getButtonContent(), 0L, 0L, composer, F.f_2.o << 12 | 0x36, 12);
        // OnNextClick is kept on nextCallback the same way as the permission click wrappers.
        composer.f(1157296644);
        boolean nextClickChanged = composer.Q(nextCallback);
        Object nextOnClick = composer.g();
        if (nextClickChanged || nextOnClick == H.l_2.a.a()) {
            nextOnClick = new OnNextClick(nextCallback);
            composer.H(nextOnClick);
        }
        composer.M();
        // P.c_2.b gets key 913296390, the same number NextButtonContent passes to H.o_2.S; the
        // label string is read once as nextLabel above.
        F.h_2.b((L6.a_2) nextOnClick, null, false, null, nextColors, null, null, null, null,
                P.c_2.b(composer, 913296390, true, new NextButtonContent(nextLabel)), composer, 805306368, 494);
        // The first four calls end the row block and the last four the outer column block, each as
        // M, N, M, M.
        composer.M();
        composer.N();
        composer.M();
        composer.M();
        composer.M();
        composer.N();
        composer.M();
        composer.M();
        // Paired with the H.o_2.S call at the start of Content.
        if (H.o_2.G()) {
            H.o_2.R();
        }
    }

    /**
     * Unboxes the arguments and calls Content; a third argument that is not a Number throws
     * ClassCastException.
     */
    @Override
    public Object e(Object first, Object second, Object third) {
        Content((u_2) first, (H.l_2) second, ((Number) third).intValue());
        return z_2.a;
    }
}
