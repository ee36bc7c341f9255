/*
 * Holds the composable building blocks of the reconnect onboarding screen.
 * OnboardingReconnectScreen keeps one remembered state that holds the index of the open entry, and
 * passes it with the URL and next callbacks to ReconnectScreenContent. That content lays out three
 * ExpandableItem entries whose bodies use ClickableLink to show tappable help links. Each entry
 * shows open only when the stored index equals its own index, so at most one entry is open at a
 * time, and toggledIndex closes an entry that is tapped while open. The toggle handler classes in
 * other files reach the private index helpers only through the public access$ wrappers.
 */
package app.onboarding;

import F.A_2;
import F.I_2;
import F.T_2;
import F.x_2;

import H.E0_2;
import H.O0_2;
import H.Q0_2;
import H.f1_2;
import H.k0_2;
import H.u1_2;
import H.w_2;

import Z.m0_2;

import app.theme.ColorKt;

import com.talvatix.android.sdk.R;
import java.util.List;

import m0.y_2;

import u0.G_2;

import v.B_2;
import v.D_2;
import v.F_2;

import z6.z_2;

/**
 * Every member here is static, and the class holds no state of its own.
 */
public abstract class OnboardingReconnectKt {
    /**
     * Builds one annotated string from the segments and shows it as text. A click at a character
     * offset looks for a "URL" annotation at that offset and passes its value to onUrlClicked. Bit
     * 4 of defaults means the modifier was left out.
     */
    public static final void ClickableLink(List linkables, L6.l_2 onUrlClicked, androidx.compose.ui.d_2 modifier, H.l_2 composer,
            int changed, int defaults) {
        M6.n_2.h(linkables, "linkables");
        M6.n_2.h(onUrlClicked, "onUrlClicked");
        // restartGroup is the composer returned by composer.q(-1763822290), and every later call
        // in this function goes through it.
        H.l_2 restartGroup = composer.q(-1763822290);
        androidx.compose.ui.d_2 actualModifier;
        // Example: the section bodies call ClickableLink(list, handler, null, composer, 0, 4). 4 &
        // 4 is not 0, so the null modifier becomes d_2.a_5.
        if ((defaults & 4) != 0) {
            actualModifier = androidx.compose.ui.d_2.a_5;
        } else {
            actualModifier = modifier;
        }
        if (H.o_2.G()) {
            H.o_2.S(-1763822290, changed, -1, "com.talvatix.android.sdk.onboarding.ClickableLink (OnboardingReconnect.kt:236)");
        }
        restartGroup.f(-1418288897);
        // Segments are appended in list order, so the text offsets that the click lookup uses
        // follow the order of the list.
        u0.d_2.a_2 builder = new u0.d_2.a_2(0, 1, null);
        // The unchecked cast expects every element to be a ContentSegment. Any other element
        // throws ClassCastException when the loop assigns it.
        for (ContentSegment segment : (List<ContentSegment>) linkables) {
            // Each of the three branches calls restartGroup.f with its own key and restartGroup.M
            // at its end, including the branch that appends nothing.
            if (segment instanceof ContentSegment.LinkSegment) {
                restartGroup.f(894440989);
                // The "URL" annotation is looked up again when the text is clicked
                int urlIndex = builder.k("URL", ((ContentSegment.LinkSegment) segment).getUrl());
                // The link style is built by u0.A_2.b from the theme value A_2.a.c(restartGroup,
                // A_2.b).a().M(), together with ColorKt.getLinkColor() and F0.j_2.b.c().
                int styleIndex = builder.l(u0.A_2.b(A_2.a.c(restartGroup, A_2.b).a().M(), ColorKt.getLinkColor(), 0L, null, null,
                        null, null, null, 0L, null, null, null, 0L, F0.j_2.b.c(), null, null, null, 61438, null));
                // The finally block gives styleIndex and then urlIndex to builder.j, the reverse
                // of the order they were obtained. This happens even if builder.f throws.
                try {
                    builder.f(((ContentSegment.LinkSegment) segment).getText());
                    z_2 unit = z_2.a;
                } finally {
                    builder.j(styleIndex);
                    builder.j(urlIndex);
                }
                restartGroup.M();
                continue;
            }
            // An EmptySegment appends a single space in the theme's base style and carries no
            // "URL" annotation.
            if (M6.n_2.c(segment, ContentSegment.EmptySegment.INSTANCE)) {
                restartGroup.f(894441443);
                // The style comes from the same theme value as the link style, but without the
                // link color.
                int styleIndex = builder.l(A_2.a.c(restartGroup, A_2.b).a().M());
                try {
                    builder.f(" ");
                    z_2 unit = z_2.a;
                } finally {
                    builder.j(styleIndex);
                }
                restartGroup.M();
                continue;
            }
            // Any other segment type only calls f and M with key 894441547 and adds no characters,
            // so it shifts no offsets.
            restartGroup.f(894441547);
            restartGroup.M();
        }
        // builder.m() yields the finished text. The text call and the click handler below both
        // read this same object.
        u0.d_2 annotatedText = builder.m();
        restartGroup.M();
        // The plain text color comes from ColorKt.getTextColor() on the theme value .o(). Link
        // segments carry ColorKt.getLinkColor() in their own style.
        G_2 textStyle = G_2.c(A_2.a.c(restartGroup, A_2.b).o(), ColorKt.getTextColor(), 0L, null, null, null, null, null, 0L, null,
                null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777214, null);
        restartGroup.f(511388516);
        // The bitwise | makes both restartGroup.Q checks run on every pass. A new text or a new
        // callback leads to a new handler.
        boolean invalid = restartGroup.Q(annotatedText) | restartGroup.Q(onUrlClicked);
        Object clickHandler = restartGroup.g();
        if (invalid || clickHandler == H.l_2.a.a()) {
            // The handler captures this pass's annotatedText and onUrlClicked and receives the
            // character offset of a click.
            final class OffsetClickHandler extends M6.o_2 implements L6.l_2 {
                OffsetClickHandler() {
                    super(1);
                }

                public final void onClick(int offset) {
                    // The lookup uses the same "URL" tag given to builder.k, with a zero-length
                    // range at the clicked offset. The tag strings must match for a click to find
                    // anything.
                    u0.d_2.b_2 range = (u0.d_2.b_2) A6.q_2.Y(annotatedText.h("URL", offset, offset));
                    // When the value taken by A6.q_2.Y is null, the click is dropped and
                    // onUrlClicked is not called.
                    if (range != null) {
                        onUrlClicked.invoke(range.e());
                    }
                }

                @Override
                public Object invoke(Object o) {
                    onClick(((Number) o).intValue());
                    return z_2.a;
                }
            }
            clickHandler = new OffsetClickHandler();
            restartGroup.H(clickHandler);
        }
        restartGroup.M();
        // changed >> 3 & 0x70 moves the caller's third three-bit slot, where modifier sits, to the
        // 0x70 position that matches actualModifier as the second argument. Example: 0x100 becomes
        // 0x20.
        z.c_2.a(annotatedText, actualModifier, textStyle, false, 0, 0, null, (L6.l_2) clickHandler, restartGroup,
                changed >> 3 & 0x70, 120);
        if (H.o_2.G()) {
            H.o_2.R();
        }
        // The re-run lambda is registered only when restartGroup.w() returns a non-null scope.
        O0_2 scope = restartGroup.w();
        if (scope != null) {
            androidx.compose.ui.d_2 finalModifier = actualModifier;
            // Calls ClickableLink again with the captured list, callback and modifier, passing
            // E0_2.a(changed | 1) and the same defaults. When bit 4 was set, the captured fallback
            // modifier is replaced by d_2.a_5 again.
            final class RecomposeClickableLink extends M6.o_2 implements L6.p_2 {
                RecomposeClickableLink() {
                    super(2);
                }

                public final void recompose(H.l_2 nextComposer, int changedFlags) {
                    OnboardingReconnectKt.ClickableLink(linkables, onUrlClicked, finalModifier, nextComposer, E0_2.a(changed | 1),
                            defaults);
                }

                @Override
                public Object l(Object o, Object o1) {
                    recompose((H.l_2) o, ((Number) o1).intValue());
                    return z_2.a;
                }
            }
            scope.a(new RecomposeClickableLink());
        }
    }

    /**
     * Shows a column with a chevron-and-title row followed by body, which goes to q.d_2.d together
     * with expanded. A tap calls onClick with !expanded. changed holds three-bit slots: title 0xe,
     * body 0x70, expanded 0x380, onClick 0x1c00 and modifier 0xe000. Defaults bits 1, 2, 4, 8 and
     * 16 mark the matching parameter as omitted.
     */
    public static final void ExpandableItem(String title, L6.q_2 body, boolean expanded, L6.l_2 onClick,
            androidx.compose.ui.d_2 modifier, H.l_2 composer, int changed, int defaults) {
        int dirty = changed;
        M6.n_2.h(title, "title");
        M6.n_2.h(body, "body");
        M6.n_2.h(onClick, "onClick");
        H.l_2 restartGroup = composer.q(-1681805223);
        // Defaults bits 1, 2, 4 and 8 set their slot to 6, 0x30, 0x180 or 0xc00. A slot the caller
        // left at 0 is filled from the composer check instead: title 4/2, body 32/16, expanded
        // 256/128, onClick 2048/1024.
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 0xe) == 0) {
            dirty = (restartGroup.Q(title) ? 4 : 2) | changed;
        }
        if ((defaults & 2) != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x70) == 0) {
            dirty |= restartGroup.m(body) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x380) == 0) {
            dirty |= restartGroup.c(expanded) ? 256 : 128;
        }
        if ((defaults & 8) != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0x1c00) == 0) {
            dirty |= restartGroup.m(onClick) ? 2048 : 1024;
        }
        // ReconnectScreenContent calls this with changed 48 and defaults 16. The body slot
        // therefore arrives as 0x30, and the modifier takes this branch, setting 0x6000.
        int modifierDefault = defaults & 0x10;
        androidx.compose.ui.d_2 actualModifier;
        if (modifierDefault != 0) {
            dirty |= 0x6000;
            actualModifier = modifier;
        } else if ((0xe000 & changed) == 0) {
            actualModifier = modifier;
            dirty |= restartGroup.Q(modifier) ? 16384 : 8192;
        } else {
            actualModifier = modifier;
        }
        int finalDirty = dirty;
        // 9362 = 2 + 16 + 128 + 1024 + 8192, which is 2 in each of the five slots. Example: for
        // the screen's call, body 0x30 & 0x50 = 0x10 and modifier 0x6000 & 0xa000 = 0x2000 both
        // match. The skip then depends only on the title, expanded and onClick slots and on
        // restartGroup.t().
        if ((0xb6db & finalDirty) == 9362 && restartGroup.t()) {
            restartGroup.z();
        } else {
            // actualModifier becomes d_2.a_5 only on this non-skipped path. On the skipped path,
            // finalModifier keeps the caller's value, which is null from the screen.
            if (modifierDefault != 0) {
                actualModifier = androidx.compose.ui.d_2.a_5;
            }
            if (H.o_2.G()) {
                H.o_2.S(-1681805223, finalDirty, -1,
                        "com.talvatix.android.sdk.onboarding.ExpandableItem (OnboardingReconnect.kt:291)");
            }
            // expanded is boxed so that restartGroup.Q can compare it together with onClick.
            Boolean expandedBoxed = expanded;
            // Moves expanded's slot (0x380) to 0x70, its second-argument position in q.d_2.d.
            // Example: 256 >> 3 = 32.
            int animatedChanged = finalDirty >> 3 & 0x70;
            restartGroup.f(511388516);
            boolean onClickChanged = restartGroup.Q(onClick);
            boolean invalid = restartGroup.Q(expandedBoxed) | onClickChanged;
            Object toggleHandler = restartGroup.g();
            if (invalid || toggleHandler == H.l_2.a.a()) {
                // The tap handler takes no argument. It captures this pass's expanded and calls
                // onClick with its negation, so it must be rebuilt whenever expanded changes,
                // which is why expandedBoxed is part of the check.
                final class ExpandToggle extends M6.o_2 implements L6.a_2 {
                    @Override
                    public Object invoke() {
                        toggle();
                        return z_2.a;
                    }

                    public final void toggle() {
                        onClick.invoke(!expanded);
                    }

                    ExpandToggle() {
                        super(0);
                    }
                }
                toggleHandler = new ExpandToggle();
                restartGroup.H(toggleHandler);
            }
            restartGroup.M();
            // toggleHandler goes into the innermost wrap of actualModifier, so the caller's
            // modifier comes first in the chain. The outer wraps add m0_2.b.g(), the value 0.5
            // with ColorKt.getBorderColor(), the value 16 and a final k_2.g.
            androidx.compose.ui.d_2 itemModifier = androidx.compose.foundation.layout.k_2.g(androidx.compose.foundation.layout.h_2.g(
                    s.e_2.f(androidx.compose.foundation.c_2.b(androidx.compose.foundation.e_2.e(actualModifier, false, null, null,
                    (L6.a_2) toggleHandler, 7, null), m0_2.b.g(), null, 2, null), G0.h_2.n((float) 0.5), ColorKt.getBorderColor(),
                    null, 4, null), G0.h_2.n(16)), 0.0F, 1, null);
            restartGroup.f(-483455358);
            v.b_2 arrangement = v.b_2.a;
            v.b_2.k_2 top = arrangement.f();
            T.b_2.a_2 alignment = T.b_2.a;
            y_2 columnMeasurePolicy = v.d_2.a(top, alignment.h(), restartGroup, 0);
            restartGroup.f(-1323940314);
            int hash = H.i_2.a(restartGroup, 0);
            w_2 localMap = restartGroup.D();
            o0.g_2.a_2 nodeCompanion = o0.g_2.t;
            L6.a_2 constructor = nodeCompanion.a();
            L6.q_2 materializer = m0.q_2.a(itemModifier);
            if (!(restartGroup.u() instanceof H.e_2)) {
                H.i_2.b();
            }
            restartGroup.s();
            if (restartGroup.n()) {
                restartGroup.l(constructor);
            } else {
                restartGroup.F();
            }
            H.l_2 updater = u1_2.a(restartGroup);
            u1_2.b(updater, columnMeasurePolicy, nodeCompanion.c());
            u1_2.b(updater, localMap, nodeCompanion.e());
            L6.p_2 setCompositeKeyHash = nodeCompanion.b();
            if (updater.n() || !M6.n_2.c(updater.g(), hash)) {
                updater.H(hash);
                updater.G(hash, setCompositeKeyHash);
            }
            materializer.e(Q0_2.a(Q0_2.b(restartGroup)), restartGroup, 0);
            restartGroup.f(2058660585);
            v.f_2 columnScope = v.f_2.a;
            // The header row pairs arrangement.d() with alignment.f() and passes flags 54, unlike
            // the rows in the section bodies.
            T.b_2.c_2 centerVertically = alignment.f();
            v.b_2.e_2 start = arrangement.d();
            restartGroup.f(693286680);
            androidx.compose.ui.d_2.a_2 companion = androidx.compose.ui.d_2.a_5;
            y_2 rowMeasurePolicy = B_2.a(start, centerVertically, restartGroup, 54);
            restartGroup.f(-1323940314);
            int hash2 = H.i_2.a(restartGroup, 0);
            w_2 localMap2 = restartGroup.D();
            L6.a_2 constructor2 = nodeCompanion.a();
            L6.q_2 materializer2 = m0.q_2.a(companion);
            if (!(restartGroup.u() instanceof H.e_2)) {
                H.i_2.b();
            }
            restartGroup.s();
            if (restartGroup.n()) {
                restartGroup.l(constructor2);
            } else {
                restartGroup.F();
            }
            H.l_2 updater2 = u1_2.a(restartGroup);
            u1_2.b(updater2, rowMeasurePolicy, nodeCompanion.c());
            u1_2.b(updater2, localMap2, nodeCompanion.e());
            L6.p_2 setCompositeKeyHash2 = nodeCompanion.b();
            if (updater2.n() || !M6.n_2.c(updater2.g(), hash2)) {
                updater2.H(hash2);
                updater2.G(hash2, setCompositeKeyHash2);
            }
            materializer2.e(Q0_2.a(Q0_2.b(restartGroup)), restartGroup, 0);
            restartGroup.f(2058660585);
            D_2 rowScope = D_2.a;
            // The drawable follows expanded: ic_chevron_down when true and ic_chevron_right when
            // false. k_2.k receives 12.
            x_2.a(r0.c_2.d(expanded ? R.drawable.ic_chevron_down : R.drawable.ic_chevron_right, restartGroup, 0), null,
                    androidx.compose.foundation.layout.k_2.k(companion, G0.h_2.n(12)), 0L, restartGroup, 440, 8);
            // The spacer built from the value 8 through k_2.m separates the chevron from the
            // title.
            F_2.a(androidx.compose.foundation.layout.k_2.m(companion, G0.h_2.n(8)), restartGroup, 6);
            G_2 titleStyle = A_2.a.c(restartGroup, A_2.b).a();
            // finalDirty & 0xe | 0x180 passes the title's slot bits through as the text's first
            // argument. Example: a title slot of 4 gives 388.
            T_2.b(title, null, ColorKt.getTextColor(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleStyle,
                    restartGroup, finalDirty & 0xe | 0x180, 0, 65530);
            // These calls close the header row. The outer column stays open until after the body.
            restartGroup.M();
            restartGroup.N();
            restartGroup.M();
            restartGroup.M();
            // Content lambda given to q.d_2.d. It calls body with a modifier built from d_2.a_5
            // using the values 16 and 4, and with flags finalDirty & 0x70 | 6, which keep body's
            // own slot bits at 0x70.
            final class ExpandedBody extends M6.o_2 implements L6.q_2 {
                ExpandedBody() {
                    super(3);
                }

                public final void content(q.e_2 $this$AnimatedVisibility, H.l_2 bodyComposer, int bodyChanged) {
                    M6.n_2.h($this$AnimatedVisibility, "$this$AnimatedVisibility");
                    if (H.o_2.G()) {
                        H.o_2.S(-414651189, bodyChanged, -1,
                                "com.talvatix.android.sdk.onboarding.ExpandableItem.<anonymous>.<anonymous> (OnboardingReconnect.kt:327)");
                    }
                    body.e(androidx.compose.foundation.layout.h_2.k(androidx.compose.foundation.layout.h_2.g(
                            androidx.compose.ui.d_2.a_5, G0.h_2.n(16)), G0.h_2.n(4), 0.0F, 0.0F, 0.0F, 14, null), bodyComposer,
                            finalDirty & 0x70 | 6);
                    if (H.o_2.G()) {
                        H.o_2.R();
                    }
                }

                @Override
                public Object e(Object o, Object o1, Object o2) {
                    content((q.e_2) o, (H.l_2) o1, ((Number) o2).intValue());
                    return z_2.a;
                }
            }
            // P.c_2.b wraps ExpandedBody under key -414651189, the same key ExpandedBody reports
            // to H.o_2.S. q.d_2.d receives expanded, the column scope and the wrapped body.
            q.d_2.d(columnScope, expanded, androidx.compose.foundation.layout.k_2.g(companion, 0.0F, 1, null), null, null, null,
                    P.c_2.b(restartGroup, -414651189, true, new ExpandedBody()), restartGroup, 0x180186 | animatedChanged, 28);
            // These calls close the outer column in reverse opening order.
            restartGroup.M();
            restartGroup.N();
            restartGroup.M();
            restartGroup.M();
            if (H.o_2.G()) {
                H.o_2.R();
            }
        }
        O0_2 scope = restartGroup.w();
        // finalModifier is the value current at this point: d_2.a_5 on a non-skipped pass with bit
        // 16 set, otherwise the caller's modifier.
        if (scope != null) {
            androidx.compose.ui.d_2 finalModifier = actualModifier;
            // The re-run passes the captured title, body, expanded, onClick and modifier with
            // E0_2.a(changed | 1) and the same defaults. Bit 16 therefore triggers the fallback
            // again.
            final class RecomposeExpandableItem extends M6.o_2 implements L6.p_2 {
                RecomposeExpandableItem() {
                    super(2);
                }

                public final void recompose(H.l_2 nextComposer, int changedFlags) {
                    OnboardingReconnectKt.ExpandableItem(title, body, expanded, onClick, finalModifier, nextComposer,
                            E0_2.a(changed | 1), defaults);
                }

                @Override
                public Object l(Object o, Object o1) {
                    recompose((H.l_2) o, ((Number) o1).intValue());
                    return z_2.a;
                }
            }
            scope.a(new RecomposeExpandableItem());
        }
    }

    /**
     * Entry point of the screen. onUrlClicked receives every help URL and onNext is reached from
     * the bottom button. Both callbacks are checked with restartGroup.m: 4/2 for onUrlClicked and
     * 32/16 for onNext. The body is skipped when (dirty & 0x5b) == 18 and restartGroup.t() is
     * true.
     */
    public static final void OnboardingReconnectScreen(L6.l_2 onUrlClicked, L6.a_2 onNext, H.l_2 composer, int changed) {
        int dirty = changed;
        M6.n_2.h(onUrlClicked, "onUrlClicked");
        M6.n_2.h(onNext, "onNext");
        H.l_2 restartGroup = composer.q(-1798333433);
        if ((changed & 0xe) == 0) {
            dirty = (restartGroup.m(onUrlClicked) ? 4 : 2) | changed;
        }
        if ((changed & 0x70) == 0) {
            dirty |= restartGroup.m(onNext) ? 32 : 16;
        }
        if ((dirty & 0x5b) == 18 && restartGroup.t()) {
            restartGroup.z();
        } else {
            if (H.o_2.G()) {
                H.o_2.S(-1798333433, dirty, -1,
                        "com.talvatix.android.sdk.onboarding.OnboardingReconnectScreen (OnboardingReconnect.kt:75)");
            }
            // The index state is built only when restartGroup.g() returns H.l_2.a.a(). f1_2.i is
            // then given 0 as the starting index, and the object is stored with restartGroup.H so
            // later passes read it back. Because entry i shows open when the index equals i, entry
            // 0 starts open.
            restartGroup.f(-492369756);
            Object objRememberedValue = restartGroup.g();
            if (objRememberedValue == H.l_2.a.a()) {
                objRememberedValue = f1_2.i(0, null, 2, null);
                restartGroup.H(objRememberedValue);
            }
            restartGroup.M();
            k0_2 mutableState = (k0_2) objRememberedValue;
            // I_2.b receives the top bar from ComposableSingletons$OnboardingReconnectKt and
            // ReconnectScreenContent wrapped under key -2053321066, the key that the content
            // reports to H.o_2.S. All three toggle handlers share this single mutableState.
            I_2.b(androidx.compose.foundation.layout.k_2.e(androidx.compose.ui.d_2.a_5, 0.0F, 1, null),
                    ComposableSingletons$OnboardingReconnectKt.INSTANCE.getTopBar(), null, null, null, 0, 0L, 0L, null,
                    P.c_2.b(restartGroup, -2053321066, true, new ReconnectScreenContent(mutableState, onNext, dirty, onUrlClicked)),
                    restartGroup, 805306422, 508);
            if (H.o_2.G()) {
                H.o_2.R();
            }
        }
        O0_2 scopeUpdateScopeEndRestartGroup = restartGroup.w();
        if (scopeUpdateScopeEndRestartGroup != null) {
            // Re-runs the screen with the same two callbacks and E0_2.a(changed | 1). The index
            // state is not among the captured values.
            final class RecomposeScreen extends M6.o_2 implements L6.p_2 {
                RecomposeScreen() {
                    super(2);
                }

                public final void recompose(H.l_2 nextComposer, int changedFlags) {
                    OnboardingReconnectKt.OnboardingReconnectScreen(onUrlClicked, onNext, nextComposer, E0_2.a(changed | 1));
                }

                @Override
                public Object l(Object o, Object o1) {
                    recompose((H.l_2) o, ((Number) o1).intValue());
                    return z_2.a;
                }
            }
            scopeUpdateScopeEndRestartGroup.a(new RecomposeScreen());
        }
    }

    /**
     * Reads the value as a Number and throws ClassCastException for anything else. The values
     * written here are -1 when no entry is open, and 0, 1 or 2.
     */
    private static final int getExpandedIndex(k0_2 state) {
        return ((Number) state.getValue()).intValue();
    }

    /**
     * index is autoboxed to Integer, which getExpandedIndex reads back through Number.
     */
    private static final void setExpandedIndex(k0_2 state, int index) {
        state.setValue(index);
    }

    /**
     * The toggle handler classes in other files call these public wrappers, because they cannot
     * call the private helpers directly. Each wrapper only delegates.
     */
    public static final int access$getExpandedIndex(k0_2 state) {
        return getExpandedIndex(state);
    }

    public static final void access$setExpandedIndex(k0_2 state, int index) {
        setExpandedIndex(state, index);
    }

    public static final int access$toggledIndex(int current, int index) {
        return toggledIndex(current, index);
    }

    // Tapping the open item collapses it (-1); any other item becomes the open one
    private static final int toggledIndex(int current, int index) {
        // Example: current 1 with index 1 gives -1. Current -1 or 2 with index 1 gives 1.
        if (current == index) {
            return -1;
        }
        return index;
    }
}
