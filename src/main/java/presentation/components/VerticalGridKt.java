/*
 * Lays out content as a grid of equal-width columns filled round-robin: child n goes to column n %
 * columns, below the earlier children of that column. VerticalGrid first builds a dirty mask from
 * the change flags and default bits. Unless it calls z(), it fills in defaults
 * (Modifier.Companion, 2 columns), builds a measure policy, sets up a node with that policy, the
 * local map and the key hash, and runs content inside it. The policy measures every child at the
 * column width and passes the list to VerticalGridPlaceLambda, which places the children. A
 * restart function calls VerticalGrid again with the same arguments.
 */
package presentation.components;

import A6.k_2;
import A6.q_2;

import H.E0_2;
import H.O0_2;
import H.Q0_2;
import H.i_2;
import H.l_2;
import H.o_2;
import H.u1_2;
import H.w_2;

import L6.p_2;

import M6.n_2;

import S6.j_2;

import androidx.compose.ui.Modifier;

import java.util.ArrayList;
import java.util.List;

import m0.A_2;
import m0.K_2;
import m0.x_2;
import m0.y_2;
import m0.z_2;

/* compiled from: Grid.kt */
public abstract class VerticalGridKt {
    public static final void VerticalGrid(Modifier modifier, int columnCount, final p_2 content, l_2 composer, final int changed, final int defaults) {
        n_2.h(content, "content");
        l_2 composerStartRestartGroup = composer.q(-1998156360);
        // Each argument has a three-bit slot in changed (masks 14, 112, 896) and a default bit in
        // defaults (1, 2, 4). A defaulted argument forces its slot to 6, 48 or 384. Otherwise an
        // unset slot is filled from Q, i or m with 4/2, 32/16 or 256/128.
        int defaultModifier = defaults & 1;
        int dirty;
        if (defaultModifier != 0) {
            dirty = changed | 6;
        } else if ((changed & 14) == 0) {
            dirty = (composerStartRestartGroup.Q(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int defaultColumns = defaults & 2;
        if (defaultColumns != 0) {
            dirty |= 48;
        } else if ((changed & 112) == 0) {
            dirty |= composerStartRestartGroup.i(columnCount) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 384;
        } else if ((changed & 896) == 0) {
            dirty |= composerStartRestartGroup.m(content) ? 256 : 128;
        }
        // 731 keeps bit 0 plus the low two bits of each slot; 146 = 2 + 16 + 128 is the value when
        // Q, i and m all returned false. Only then, and only if t() is true, is the body replaced
        // by z().
        if ((dirty & 731) == 146 && composerStartRestartGroup.t()) {
            composerStartRestartGroup.z();
        } else {
            // Defaults are applied only on this path, before the values are captured for the
            // restart function below.
            if (defaultModifier != 0) {
                modifier = Modifier.Companion;
            }
            if (defaultColumns != 0) {
                columnCount = 2;
            }
            if (o_2.G()) {
                o_2.S(-1998156360, dirty, -1, "com.talvatix.android.sdk.core.presentation.components.VerticalGrid (Grid.kt:9)");
            }
            final int columns = columnCount;
            y_2 measurePolicy = new y_2() {
                @Override
                public final z_2 a(A_2 Layout, List measurables, long constraints) {
                    n_2.h(Layout, "$this$Layout");
                    n_2.h(measurables, "measurables");
                    // columns must be positive, since 0 throws ArithmeticException here. The
                    // remainder is dropped: 1000 from n(constraints) across 3 columns gives a
                    // columnWidth of 333, with 1 left over.
                    int columnWidth = G0.b_2.n(constraints) / columns;
                    // columnWidth is passed as both the second and third arguments, so every child
                    // receives the same constraints.
                    long itemConstraints = G0.b_2.e(constraints, columnWidth, columnWidth, 0, 0, 12, null);
                    Iterable iterable = (Iterable) measurables;
                    // Every child is measured with A exactly once, in list order, before any
                    // heights are summed; 10 is only a fallback capacity for q_2.t.
                    ArrayList placeables = new ArrayList<>(q_2.t(iterable, 10));
                    for (x_2 measurable : (Iterable<x_2>) iterable) {
                        placeables.add(measurable.A(itemConstraints));
                    }
                    // A new Integer[] holds nulls, so each slot is set to 0 before intValue() is
                    // called on it below.
                    Integer[] columnHeights = new Integer[columns];
                    int index = 0;
                    for (int column = 0; column < columns; column++) {
                        columnHeights[column] = 0;
                    }
                    for (Object item : placeables) {
                        int nextIndex = index + 1;
                        if (index < 0) {
                            q_2.s();
                        }
                        K_2 placeable = (K_2) item;
                        // Round-robin example: with 3 columns, children 0 to 5 go to columns 0, 1,
                        // 2, 0, 1, 2. If children 0 and 3 have j0() values of 40 and 50, column 0
                        // totals 90.
                        int column = index % columns;
                        columnHeights[column] = columnHeights[column].intValue() + placeable.j0();
                        index = nextIndex;
                    }
                    // A null from k_2.N falls back to G0.b_2.o(constraints), and the chosen value
                    // is then passed with G0.b_2.m(constraints) through j_2.g to give the height.
                    Integer maxHeight = (Integer) k_2.N((Comparable[]) columnHeights);
                    int height = j_2.g(maxHeight != null ? maxHeight.intValue() : G0.b_2.o(constraints), G0.b_2.m(constraints));
                    // The reported width is n(constraints), not columns * columnWidth, so any
                    // dropped remainder stays inside the layout. VerticalGridPlaceLambda receives
                    // the same columns, placeables and columnWidth used for measuring.
                    return A_2.k1(Layout, G0.b_2.n(constraints), height, null, new VerticalGridPlaceLambda(columns, placeables, columnWidth), 4, null);
                }
            };
            composerStartRestartGroup.f(-1323940314);
            int compoundKeyHash = i_2.a(composerStartRestartGroup, 0);
            w_2 currentCompositionLocalMap = composerStartRestartGroup.D();
            o0.g_2.a_2 companion = o0.g_2.t;
            L6.a_2 constructor = companion.a();
            L6.q_2 materializerOf = m0.q_2.a(modifier);
            // layoutFlags moves the content slot down: after the shifts, layoutFlags >> 9 & 14
            // equals dirty >> 6 & 14. For example, content bits 256 become 4 and 384 become 6.
            int layoutFlags = (dirty >> 6 & 14 | dirty << 3 & 112) << 9 & 7168 | 6;
            // u() is expected to be an H.e_2; if it is not, i_2.b() is called before continuing.
            if (!(composerStartRestartGroup.u() instanceof H.e_2)) {
                i_2.b();
            }
            composerStartRestartGroup.s();
            // When n() is true, the factory from companion.a() is handed to l; otherwise F() is
            // called instead.
            if (composerStartRestartGroup.n()) {
                composerStartRestartGroup.l(constructor);
            } else {
                composerStartRestartGroup.F();
            }
            l_2 updater = u1_2.a(composerStartRestartGroup);
            u1_2.b(updater, measurePolicy, companion.c());
            u1_2.b(updater, currentCompositionLocalMap, companion.e());
            p_2 setCompositeKeyHash = companion.b();
            // The key hash is written only when n() is true or g() differs from compoundKeyHash,
            // so an unchanged hash is not rewritten.
            if (updater.n() || !n_2.c(updater.g(), compoundKeyHash)) {
                updater.H(compoundKeyHash);
                updater.G(compoundKeyHash, setCompositeKeyHash);
            }
            // The f, s, M and N calls are nested in pairs, f(-1323940314) … s … f(2058660585) with
            // content innermost, and their count and order should be kept when editing.
            materializerOf.e(Q0_2.a(Q0_2.b(composerStartRestartGroup)), composerStartRestartGroup, 0);
            composerStartRestartGroup.f(2058660585);
            content.l(composerStartRestartGroup, layoutFlags >> 9 & 14);
            composerStartRestartGroup.M();
            composerStartRestartGroup.N();
            composerStartRestartGroup.M();
            if (o_2.G()) {
                o_2.R();
            }
        }
        // The restart function captures the modifier and column count after defaults, plus
        // content, so the re-run sees the same values; defaults is passed unchanged.
        final Modifier modifier3 = modifier;
        final int finalColumnCount = columnCount;
        O0_2 scopeUpdateScopeEndRestartGroup = composerStartRestartGroup.w();
        if (scopeUpdateScopeEndRestartGroup != null) {
            final class VerticalGridRestart extends M6.o_2 implements p_2 {
                VerticalGridRestart() {
                    super(2);
                }

                public final void invoke(l_2 composer2, int i6) {
                    // Bit 0 is set on the original changed through E0_2.a before the call.
                    VerticalGridKt.VerticalGrid(modifier3, finalColumnCount, content, composer2, E0_2.a(changed | 1), defaults);
                }

                @Override
                public Object l(Object obj, Object obj2) {
                    invoke((l_2) obj, ((Number) obj2).intValue());
                    return z6.z_2.a;
                }
            }
            scopeUpdateScopeEndRestartGroup.a(new VerticalGridRestart());
        }
    }
}
