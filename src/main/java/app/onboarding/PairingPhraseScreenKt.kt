/*
 * Renders a screen that branches on the PairingPhraseState held in a PairingViewModel's uiState.
 * Loading draws a progress indicator box and still renders the column below. Error swaps the
 * phrase for a message and a retry button. Ready supplies the phrase text shown in a bordered box.
 * The view model is either passed in or resolved from the current ViewModelStoreOwner before
 * uiState is read. The onHelp, onRetry and onScanQRCode callbacks are called only from click
 * lambdas that are rebuilt only when their key changes. A restart lambda registered at the end
 * re-invokes the function with the resolved model.
 */
package app.onboarding

import F.A_2
import F.F_2
import F.T_2
import F.V_2
import F.W_2
import H.E0_2
import H.O0_2
import H.Q0_2
import H.f1_2
import H.p1_2
import H.u1_2
import H.w_2
import H.z_2
import X6.K_2
import Z.m0_2
import androidx.lifecycle.U_2
import androidx.lifecycle.Z_2
import app.components.Buttons
import app.components.Headers
import app.pairing.PairingEvent
import app.pairing.PairingPhraseState
import app.pairing.PairingViewModel
import com.talvatix.android.sdk.R
import theme.AppColors
import m0.y_2
import s.I_2
import u0.G_2
import u0.v_2
import compose.layout.u_2

/**
 * The three callbacks are only captured here, never called while composing. composer, changed and
 * defaultsFlags drive the skip logic. Bit 0 of defaultsFlags asks for the default view model. Bits
 * 1, 2 and 3 mark onHelp, onRetry and onScanQRCode as defaulted. changed carries the caller's
 * per-parameter marks, three bits each, which seed dirty.
 */
fun PairingPhraseScreen(
    viewModel: PairingViewModel?,
    onHelp: () -> Unit,
    onRetry: () -> Unit,
    onScanQRCode: () -> Unit,
    composer: H.l_2,
    changed: Int,
    defaultsFlags: Int
) {
    // dirty starts from the caller's marks and gains bits below; only the skip test, the
    // bit-clearing steps and the trace call read it.
    var dirty: Int = changed
    val composerImpl: H.l_2 = composer.q(398397679)
    // Bit 0 set means the caller left viewModel to be resolved here; the skip test below also
    // demands exactly this value being 1.
    val defaultViewModel = defaultsFlags and 1
    if (defaultViewModel != 0) {
        dirty = changed or 2
    }
    // Each lambda owns a three-bit slot in dirty: onHelp bits 3–5, onRetry 6–8, onScanQRCode 9–11.
    // A defaulted onHelp gets 0x30, so bits 3–4 read binary 10. Otherwise, when changed has
    // nothing in 0x70, composerImpl.m(onHelp) picks 32 (bits 3–4 read 00) or 16 (bits 3–4 read
    // 10).
    if ((defaultsFlags and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or if (composerImpl.m(onHelp)) 32 else 16
    }
    // Same scheme for onRetry, one slot higher: 0x180 when defaulted, else 256 or 128 from
    // composerImpl.m(onRetry).
    if ((defaultsFlags and 4) != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or if (composerImpl.m(onRetry)) 256 else 128
    }
    // Same scheme for onScanQRCode: 0xc00 when defaulted, else 2048 or 1024.
    if ((defaultsFlags and 8) != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0x1c00) == 0) {
        dirty = dirty or if (composerImpl.m(onScanQRCode)) 2048 else 1024
    }
    // Skipping needs bit 0 of defaultsFlags, composerImpl.t() true, and dirty masked by 0x16db
    // (bits 0,1,3,4,6,7,9,10,12) equal to 1170 (bits 1,4,7,10). Example: the default model
    // contributes 2, and onHelp, onRetry and onScanQRCode scoring 16, 128 and 1024 sum to 1170, so
    // the skip branch runs. A 32 for onHelp breaks the match.
    val currentViewModel: PairingViewModel?
    if (defaultViewModel == 1 && (dirty and 0x16db) == 1170 && composerImpl.t()) {
        // nothing changed: skip this composition
        composerImpl.z()
        currentViewModel = viewModel
    } else {
        composerImpl.p()
        // With bit 0 of changed set and composerImpl.E() false, the incoming viewModel is kept
        // even if defaultsFlags asked for a default. The restart lambda at the end supplies
        // changed or 1, after E0_2.a, together with currentViewModel.
        if ((changed and 1) != 0 && !composerImpl.E()) {
            composerImpl.z()
            if (defaultViewModel != 0) {
                currentViewModel = viewModel
                // Mask 0xe clears bits 1–3, dropping the view-model slot's marks, including the 2
                // set for the default, once a concrete model is chosen.
                dirty = dirty and 0xe.inv()
            } else {
                currentViewModel = viewModel
            }
        } else if (defaultViewModel != 0) {
            // default view model from the current ViewModelStoreOwner
            composerImpl.f(1729797275)
            // A missing owner is fatal: a null from r1.a_2.a_5.a throws IllegalStateException
            // instead of falling back to the passed viewModel.
            val storeOwner: Z_2 = r1.a_2.a_5.a(composerImpl, 6)
                ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            // Owners that are androidx.lifecycle.i_2 provide their own extras through i(); any
            // other owner gets q1.a_2.a_3.b.
            val extras: q1.a_2 =
                if (storeOwner is androidx.lifecycle.i_2) storeOwner.i() else q1.a_2.a_3.b
            // The model is requested by the PairingViewModel class with this owner and extras. The
            // result is cast on the next lines, so a stored instance of another type fails there
            // with ClassCastException.
            val created: U_2 = r1.c_2.b(PairingViewModel::class, storeOwner, null, null, extras, composerImpl, 0, 0)
            composerImpl.M()
            currentViewModel = created as PairingViewModel
            dirty = dirty and 0xe.inv()
        } else {
            currentViewModel = viewModel
        }
        composerImpl.O()
        // H.o_2.S runs only when H.o_2.G() is true and is matched by H.o_2.R at the end of this
        // branch; the same S/R pairing recurs in every lambda below, so a moved body must keep
        // both ends.
        if (H.o_2.G()) {
            H.o_2.S(
                398397679, dirty, -1,
                "com.talvatix.android.sdk.onboarding.PairingPhraseScreen (PairingPhraseScreen.kt:66)"
            )
        }
        // The !! requires a model here: a null viewModel without bit 0 of defaultsFlags throws
        // NullPointerException. uiState comes from f1_2.b over the model's uiState, and every
        // later phraseState read goes through getUiState.
        val uiState: p1_2 = f1_2.b(currentViewModel!!.uiState, null, composerImpl, 8, 1)
        val screenModifier: androidx.compose.ui.d_2 =
            androidx.compose.foundation.layout.k_2.e(androidx.compose.ui.d_2.a_5, 0.0f, 1, null)
        // topBar, like the info button's content further down, is taken from
        // PairingPhraseScreenSingletons instead of being built in this function.
        val topBar = PairingPhraseScreenSingletons.topBar()
        // The body lambda receives padding. contentDirty fills bits 1–3 only when contentChanged
        // left them empty: Q(padding) true gives 4, false gives 2. The skip test wants bits
        // 0,1,3,4,6 (0x5b) to equal 18 (bits 1 and 4). For example, contentChanged 16 with Q false
        // gives 18, and contentComposer.t() then decides.
        val content = P.c_2.b(composerImpl, 1728429312, true, { padding: u_2, contentComposer: H.l_2, contentChanged: Int ->
            val contentDirty =
                if ((contentChanged and 0xe) == 0) (if (contentComposer.Q(padding)) 4 else 2) or contentChanged else contentChanged
            if ((contentDirty and 0x5b) == 18 && contentComposer.t()) {
                contentComposer.z()
            } else {
                if (H.o_2.G()) {
                    H.o_2.S(
                        1728429312, contentChanged, -1,
                        "com.talvatix.android.sdk.onboarding.PairingPhraseScreen.<anonymous> (PairingPhraseScreen.kt:77)"
                    )
                }
                // Group -1852485965 wraps the Loading check and is closed by the M() right after
                // the if, so it stays balanced whether or not the indicator is emitted.
                contentComposer.f(-1852485965)
                // progress indicator while the phrase is loading
                if (getUiState(uiState).phraseState == PairingPhraseState.Loading) {
                    // Loading does not return early: this box is emitted first and the whole
                    // column below is still composed, with an empty phrase because Loading is not
                    // Ready.
                    val companion = androidx.compose.ui.d_2.a_5
                    val boxModifier: androidx.compose.ui.d_2 =
                        T.i_2.a(androidx.compose.foundation.layout.k_2.e(companion, 0.0f, 1, null), 1.0f)
                    val boxAlignment = T.b_2.a.c()
                    contentComposer.f(733328855)
                    // Node emission pattern reused for the column, the phrase box and the tooltip.
                    // A policy and locals are written through u1_2.b with nodeFactory setters. The
                    // three f calls and the s() opened here are closed in reverse by the M, N, M,
                    // M run after the content.
                    val boxPolicy: y_2 = androidx.compose.foundation.layout.b_2.g(boxAlignment, false, contentComposer, 6)
                    contentComposer.f(-1323940314)
                    val boxHash = H.i_2.a(contentComposer, 0)
                    val boxLocals: w_2 = contentComposer.D()
                    val nodeFactory = o0.g_2.t
                    val boxConstructor = nodeFactory.a()
                    val boxUpdate = m0.q_2.a(boxModifier)
                    if (contentComposer.u() !is H.e_2) {
                        H.i_2.b()
                    }
                    contentComposer.s()
                    if (contentComposer.n()) {
                        contentComposer.l(boxConstructor)
                    } else {
                        contentComposer.F()
                    }
                    val boxUpdater: H.l_2 = u1_2.a(contentComposer)
                    u1_2.b(boxUpdater, boxPolicy, nodeFactory.c())
                    u1_2.b(boxUpdater, boxLocals, nodeFactory.e())
                    val boxSetHash = nodeFactory.b()
                    // boxHash is written only when n() is true or the value read by g() differs,
                    // so an unchanged hash causes no write.
                    if (boxUpdater.n() || boxUpdater.g() != boxHash) {
                        boxUpdater.H(boxHash)
                        boxUpdater.G(boxHash, boxSetHash)
                    }
                    boxUpdate(Q0_2.a(Q0_2.b(contentComposer)), contentComposer, 0)
                    contentComposer.f(2058660585)
                    // The indicator is sized 60 dp through k_2.k and gets AppColors.accent() as
                    // its color argument.
                    F_2.a(
                        androidx.compose.foundation.layout.k_2.k(companion, G0.h_2.n(60f)), AppColors.accent(), 0.0f,
                        A_2.a.a(contentComposer, A_2.b).M(), 0, contentComposer, 54, 20
                    )
                    contentComposer.M()
                    contentComposer.N()
                    contentComposer.M()
                    contentComposer.M()
                }
                // Closes group -1852485965 from the Loading check.
                contentComposer.M()
                val companion = androidx.compose.ui.d_2.a_5
                // The column's modifier applies the body lambda's padding through h_2.f first,
                // then is wrapped by I_2.d with the state from I_2.a.
                val columnModifier: androidx.compose.ui.d_2 = I_2.d(
                    androidx.compose.foundation.layout.h_2.f(companion, padding),
                    I_2.a(0, contentComposer, 0, 1), false, null, false, 14, null
                )
                val alignments = T.b_2.a
                val centerHorizontally = alignments.d()
                contentComposer.f(-483455358)
                val arrangements = v.b_2.a
                // centerHorizontally (alignments.d()) is the column's horizontal alignment, so
                // children without their own alignment are laid out by it.
                val columnPolicy: y_2 = v.d_2.a(arrangements.f(), centerHorizontally, contentComposer, 48)
                contentComposer.f(-1323940314)
                val columnHash = H.i_2.a(contentComposer, 0)
                val columnLocals: w_2 = contentComposer.D()
                val nodeFactory = o0.g_2.t
                val columnConstructor = nodeFactory.a()
                val columnUpdate = m0.q_2.a(columnModifier)
                if (contentComposer.u() !is H.e_2) {
                    H.i_2.b()
                }
                contentComposer.s()
                if (contentComposer.n()) {
                    contentComposer.l(columnConstructor)
                } else {
                    contentComposer.F()
                }
                val columnUpdater: H.l_2 = u1_2.a(contentComposer)
                u1_2.b(columnUpdater, columnPolicy, nodeFactory.c())
                u1_2.b(columnUpdater, columnLocals, nodeFactory.e())
                val columnSetHash = nodeFactory.b()
                if (columnUpdater.n() || columnUpdater.g() != columnHash) {
                    columnUpdater.H(columnHash)
                    columnUpdater.G(columnHash, columnSetHash)
                }
                columnUpdate(Q0_2.a(Q0_2.b(contentComposer)), contentComposer, 0)
                contentComposer.f(2058660585)
                val columnScope = v.f_2.a
                // 16 dp is the shared unit for paddings and spacers in this body; other sizes are
                // written as literals where used.
                val spacing = 16f
                v.F_2.a(androidx.compose.foundation.layout.k_2.h(companion, G0.h_2.n(spacing)), contentComposer, 6)
                val titleModifier: androidx.compose.ui.d_2 =
                    androidx.compose.foundation.layout.h_2.g(companion, G0.h_2.n(spacing))
                val title = r0.f_2.a(R.string.find_two_word_phrase, contentComposer, 0)
                val theme = A_2.a
                val themeKey = A_2.b
                val titleBaseStyle: G_2 = theme.c(contentComposer, themeKey).m()
                val fontWeights = z0.A_2.v
                // Copies the theme style with fontWeights.a() passed in; the instruction, phrase
                // and scan-label styles use the same copy call with their own base style.
                val titleStyle: G_2 = G_2.c(
                    titleBaseStyle, 0L, 0L, fontWeights.a(), null, null, null, null, 0L, null, null, null, 0L, null,
                    null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777211, null
                )
                T_2.b(
                    title, titleModifier, AppColors.text(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    titleStyle, contentComposer, 432, 0, 65528
                )
                val colors = m0_2.b
                val phraseBoxModifier: androidx.compose.ui.d_2 = androidx.compose.ui.draw.b_2.b(
                    androidx.compose.foundation.c_2.b(companion, colors.g(), null, 2, null),
                    { drawScope: b0.f_2 ->
                        // lines along the bottom and the top edge
                        val lineColors = m0_2.b
                        val lineColor = lineColors.a()
                        // Both bottom points share y = Y.l_2.g of the draw size while x runs from
                        // 0 to Y.l_2.i of it; the second line repeats this at y = 0, so the pair
                        // frames the box above and below.
                        val bottomStart = Y.g_2.a(0.0f, Y.l_2.g(drawScope.b()))
                        val bottomEnd = Y.g_2.a(Y.l_2.i(drawScope.b()), Y.l_2.g(drawScope.b()))
                        val strokeWidth = 4f
                        b0.f_2.U(
                            drawScope, lineColor, bottomStart, bottomEnd, drawScope.w0(G0.h_2.n(strokeWidth)), 0, null,
                            0.0f, null, 0, 496, null
                        )
                        b0.f_2.U(
                            drawScope, lineColors.a(), Y.g_2.a(0.0f, 0.0f), Y.g_2.a(Y.l_2.i(drawScope.b()), 0.0f),
                            drawScope.w0(G0.h_2.n(strokeWidth)), 0, null, 0.0f, null, 0, 496, null
                        )
                    }
                )
                // Nested column for the phrase box, using alignments.h(). It closes at the M, N,
                // M, M run after the help links, so the QR label and button fall outside the
                // framed box.
                contentComposer.f(-483455358)
                val phraseBoxPolicy: y_2 = v.d_2.a(arrangements.f(), alignments.h(), contentComposer, 0)
                contentComposer.f(-1323940314)
                val phraseBoxHash = H.i_2.a(contentComposer, 0)
                val phraseBoxLocals: w_2 = contentComposer.D()
                val phraseBoxConstructor = nodeFactory.a()
                val phraseBoxUpdate = m0.q_2.a(phraseBoxModifier)
                if (contentComposer.u() !is H.e_2) {
                    H.i_2.b()
                }
                contentComposer.s()
                if (contentComposer.n()) {
                    contentComposer.l(phraseBoxConstructor)
                } else {
                    contentComposer.F()
                }
                val phraseBoxUpdater: H.l_2 = u1_2.a(contentComposer)
                u1_2.b(phraseBoxUpdater, phraseBoxPolicy, nodeFactory.c())
                u1_2.b(phraseBoxUpdater, phraseBoxLocals, nodeFactory.e())
                val phraseBoxSetHash = nodeFactory.b()
                if (phraseBoxUpdater.n() || phraseBoxUpdater.g() != phraseBoxHash) {
                    phraseBoxUpdater.H(phraseBoxHash)
                    phraseBoxUpdater.G(phraseBoxHash, phraseBoxSetHash)
                }
                phraseBoxUpdate(Q0_2.a(Q0_2.b(contentComposer)), contentComposer, 0)
                contentComposer.f(2058660585)
                // Full-width header with colors.e() as background and 20 dp padding, placed first
                // inside the phrase box.
                Headers.header(
                    androidx.compose.foundation.layout.h_2.g(
                        androidx.compose.foundation.c_2.b(
                            androidx.compose.foundation.layout.k_2.g(companion, 0.0f, 1, null), colors.e(), null, 2, null
                        ), G0.h_2.n(20f)
                    ), contentComposer, 6, 0
                )
                contentComposer.f(1641240766)
                // instructions is the resource text followed by an inline placeholder whose id
                // "info_icon" must equal the key in inlineContent below, or the info button has
                // nothing to attach to.
                val instructionsBuilder = u0.d_2.a_2(0, 1, null)
                instructionsBuilder.f(r0.f_2.a(R.string.two_word_phrase_instructions, contentComposer, 0))
                z.g_2.b(instructionsBuilder, "info_icon", null, 2, null)
                val instructions: u0.d_2 = instructionsBuilder.m()
                contentComposer.M()
                contentComposer.f(-492369756)
                // tooltipState is created only when the slot still holds the composerCompanion.a()
                // sentinel, i.e. on first composition, then stored with H; later compositions read
                // back the same W_2 instance.
                var tooltipStateSlot = contentComposer.g()
                val composerCompanion = H.l_2.a
                if (tooltipStateSlot == composerCompanion.a()) {
                    tooltipStateSlot = V_2.d(false, false, null, 7, null)
                    contentComposer.H(tooltipStateSlot)
                }
                contentComposer.M()
                val tooltipState = tooltipStateSlot as W_2
                contentComposer.f(773894976)
                contentComposer.f(-492369756)
                // The coroutine scope follows the same once-only rule: built from H.K_2.g with
                // D6.h_2.s, stored wrapped in z_2, and unwrapped with c() on every composition
                // instead of being recreated.
                var scopeSlot = contentComposer.g()
                if (scopeSlot == composerCompanion.a()) {
                    val createdScope: K_2 = H.K_2.g(D6.h_2.s, contentComposer)
                    val scopeHolder = z_2(createdScope)
                    contentComposer.H(scopeHolder)
                    scopeSlot = scopeHolder
                }
                contentComposer.M()
                val coroutineScope: K_2 = (scopeSlot as z_2).c()
                contentComposer.M()
                // the "info_icon" placeholder in the instructions opens a tooltip
                val inlineContent = mapOf(
                    "info_icon" to z.f_2(
                        u0.u_2(G0.w_2.e(30), G0.w_2.e(20), v_2.a.c(), null),
                        P.c_2.b(contentComposer, -263650541, true, { _: String, tooltipComposer: H.l_2, tooltipChanged: Int ->
                            if ((tooltipChanged and 0x51) == 16 && tooltipComposer.t()) {
                                tooltipComposer.z()
                            } else {
                                if (H.o_2.G()) {
                                    H.o_2.S(
                                        -263650541, tooltipChanged, -1,
                                        "com.talvatix.android.sdk.onboarding.PairingPhraseScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PairingPhraseScreen.kt:142)"
                                    )
                                }
                                val positionProvider: androidx.compose.ui.window.o_2 =
                                    F.U_2.a.a(0.0f, tooltipComposer, F.U_2.c shl 3, 1)
                                // Tooltip body: a column whose modifier passes 300 dp to k_2.m,
                                // holding the connect_account_tooltip text and the
                                // ic_browser_phrase image. It aligns through columnScope, the
                                // outer column's scope, with tooltipAlignments.d().
                                val tooltip = P.c_2.b(tooltipComposer, -12687480, true, { _: F.j_2, tooltipBodyComposer: H.l_2, tooltipBodyChanged: Int ->
                                    if (H.o_2.G()) {
                                        H.o_2.S(
                                            -12687480, tooltipBodyChanged, -1,
                                            "com.talvatix.android.sdk.onboarding.PairingPhraseScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PairingPhraseScreen.kt:144)"
                                        )
                                    }
                                    val tooltipCompanion = androidx.compose.ui.d_2.a_5
                                    val tooltipAlignments = T.b_2.a
                                    val tooltipModifier: androidx.compose.ui.d_2 = androidx.compose.foundation.layout.k_2.m(
                                        columnScope.c(tooltipCompanion, tooltipAlignments.d()), G0.h_2.n(300f)
                                    )
                                    tooltipBodyComposer.f(-483455358)
                                    val tooltipPolicy: y_2 =
                                        v.d_2.a(v.b_2.a.f(), tooltipAlignments.h(), tooltipBodyComposer, 0)
                                    tooltipBodyComposer.f(-1323940314)
                                    val tooltipHash = H.i_2.a(tooltipBodyComposer, 0)
                                    val tooltipLocals: w_2 = tooltipBodyComposer.D()
                                    val tooltipNodeFactory = o0.g_2.t
                                    val tooltipConstructor = tooltipNodeFactory.a()
                                    val tooltipUpdate = m0.q_2.a(tooltipModifier)
                                    if (tooltipBodyComposer.u() !is H.e_2) {
                                        H.i_2.b()
                                    }
                                    tooltipBodyComposer.s()
                                    if (tooltipBodyComposer.n()) {
                                        tooltipBodyComposer.l(tooltipConstructor)
                                    } else {
                                        tooltipBodyComposer.F()
                                    }
                                    val tooltipUpdater: H.l_2 = u1_2.a(tooltipBodyComposer)
                                    u1_2.b(tooltipUpdater, tooltipPolicy, tooltipNodeFactory.c())
                                    u1_2.b(tooltipUpdater, tooltipLocals, tooltipNodeFactory.e())
                                    val tooltipSetHash = tooltipNodeFactory.b()
                                    if (tooltipUpdater.n() || tooltipUpdater.g() != tooltipHash) {
                                        tooltipUpdater.H(tooltipHash)
                                        tooltipUpdater.G(tooltipHash, tooltipSetHash)
                                    }
                                    tooltipUpdate(Q0_2.a(Q0_2.b(tooltipBodyComposer)), tooltipBodyComposer, 0)
                                    tooltipBodyComposer.f(2058660585)
                                    val tooltipColumnScope = v.f_2.a
                                    val tooltipTextColor = m0_2.b.g()
                                    val tooltipStyle: G_2 = A_2.a.c(tooltipBodyComposer, A_2.b).b()
                                    // Colors are swapped against the body text: the background is
                                    // AppColors.text(), while the text color is m0_2.b.g(), with
                                    // 10 dp padding.
                                    T_2.b(
                                        r0.f_2.a(R.string.connect_account_tooltip, tooltipBodyComposer, 0),
                                        androidx.compose.foundation.layout.h_2.g(
                                            androidx.compose.foundation.c_2.b(tooltipCompanion, AppColors.text(), null, 2, null),
                                            G0.h_2.n(10f)
                                        ),
                                        tooltipTextColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                                        tooltipStyle, tooltipBodyComposer, 432, 0, 65528
                                    )
                                    val imageModifier: androidx.compose.ui.d_2 =
                                        tooltipColumnScope.c(tooltipCompanion, tooltipAlignments.d())
                                    s.s_2.a(
                                        r0.c_2.d(R.drawable.ic_browser_phrase, tooltipBodyComposer, 0), null, imageModifier, null, null, 0.0f,
                                        null, tooltipBodyComposer, 56, 120
                                    )
                                    tooltipBodyComposer.M()
                                    tooltipBodyComposer.N()
                                    tooltipBodyComposer.M()
                                    tooltipBodyComposer.M()
                                    if (H.o_2.G()) {
                                        H.o_2.R()
                                    }
                                })
                                // One state object is captured both by V_2.a and by the button's
                                // click, so the click acts on the state the tooltip was given.
                                val boxTooltipState: W_2 = tooltipState
                                V_2.a(
                                    positionProvider, tooltip, boxTooltipState, null, false, false,
                                    P.c_2.b(tooltipComposer, 1235986542, true, { anchorComposer: H.l_2, anchorChanged: Int ->
                                        if ((anchorChanged and 0xb) == 2 && anchorComposer.t()) {
                                            anchorComposer.z()
                                        } else {
                                            if (H.o_2.G()) {
                                                H.o_2.S(
                                                    1235986542, anchorChanged, -1,
                                                    "com.talvatix.android.sdk.onboarding.PairingPhraseScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PairingPhraseScreen.kt:167)"
                                                )
                                            }
                                            // The button's click does not touch the state inline:
                                            // it hands X6.g_2.d the remembered coroutineScope and
                                            // a block that passes boxTooltipState to F.c_2.a.
                                            F.w_2.a(
                                                {
                                                    X6.g_2.d(coroutineScope, null, null, {
                                                        F.c_2.a(boxTooltipState)
                                                    }, 3, null)
                                                },
                                                null, false, null, null, PairingPhraseScreenSingletons.infoButtonContent(),
                                                anchorComposer, 196608, 30
                                            )
                                            if (H.o_2.G()) {
                                                H.o_2.R()
                                            }
                                        }
                                    }),
                                    tooltipComposer, 1573296, 56
                                )
                                if (H.o_2.G()) {
                                    H.o_2.R()
                                }
                            }
                        })
                    )
                )
                val instructionsModifier: androidx.compose.ui.d_2 =
                    androidx.compose.foundation.layout.h_2.g(companion, G0.h_2.n(spacing))
                val textAligns = F0.i_2.b
                val instructionsAlign = textAligns.a()
                val instructionsStyle: G_2 = G_2.c(
                    theme.c(contentComposer, themeKey).n(), 0L, 0L, fontWeights.a(), null, null, null, null, 0L, null,
                    null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777211, null
                )
                // T_2.c takes the annotated instructions plus inlineContent, so the "info_icon"
                // placeholder is filled by the anchor sized with G0.w_2.e(30) and G0.w_2.e(20),
                // text-centered through instructionsAlign.
                T_2.c(
                    instructions, instructionsModifier, AppColors.text(), 0L, null, null, null, 0L, null,
                    F0.i_2.h(instructionsAlign), 0L, 0, false, 0, 0, inlineContent, null, instructionsStyle,
                    contentComposer, 432, 0, 97784
                )
                // Only Error replaces the phrase with the phrase_not_recognized message and a
                // retry button; Loading and Ready both take the else branch. The distinct group
                // keys 1641242558 and 1641243107 keep the two branches' slots apart.
                if (getUiState(uiState).phraseState == PairingPhraseState.Error) {
                    contentComposer.f(1641242558)
                    val errorModifier: androidx.compose.ui.d_2 = columnScope.c(
                        androidx.compose.foundation.layout.h_2.i(companion, G0.h_2.n(spacing), 0.0f, 2, null),
                        alignments.d()
                    )
                    val errorAlign = textAligns.f()
                    val errorText = r0.f_2.a(R.string.phrase_not_recognized, contentComposer, 0)
                    val errorStyle: G_2 = theme.c(contentComposer, themeKey).n()
                    T_2.b(
                        errorText, errorModifier, AppColors.text(), 0L, null, null, null, 0L, null, F0.i_2.h(errorAlign),
                        0L, 0, false, 0, 0, null, errorStyle, contentComposer, 384, 0, 65016
                    )
                    v.F_2.a(androidx.compose.foundation.layout.k_2.h(companion, G0.h_2.n(spacing)), contentComposer, 6)
                    val retryModifier: androidx.compose.ui.d_2 = columnScope.c(companion, alignments.d())
                    val retryText = r0.f_2.a(R.string.try_again, contentComposer, 0)
                    // retryClick is rebuilt only when Q(onRetry) is true or the slot still holds
                    // the sentinel; otherwise the stored lambda is reused. The same keyed pattern
                    // recurs for the phrase semantics, help, scan semantics and scan click.
                    contentComposer.f(1157296644)
                    val retryChanged = contentComposer.Q(onRetry)
                    var retryClick = contentComposer.g()
                    if (retryChanged || retryClick == composerCompanion.a()) {
                        retryClick = { onRetry() }
                        contentComposer.H(retryClick)
                    }
                    contentComposer.M()
                    Buttons.primaryButton(
                        retryModifier, retryText, null, false, null, null, retryClick as () -> Unit, contentComposer, 0, 60
                    )
                    contentComposer.M()
                } else {
                    contentComposer.f(1641243107)
                    // An 11 dp gap, narrower than spacing, separates the instructions from the
                    // phrase.
                    v.F_2.a(androidx.compose.foundation.layout.k_2.h(companion, G0.h_2.n(11f)), contentComposer, 6)
                    val phraseDescription = r0.f_2.a(R.string.two_word_phrase_description, contentComposer, 0)
                    // Built inside out: 16 dp horizontal padding, start alignment via
                    // alignments.h(), full width, colors.g() background, a 2 dp AppColors.accent()
                    // border through s.e_2.f, then 16 dp inner padding.
                    val phraseModifier: androidx.compose.ui.d_2 = androidx.compose.foundation.layout.h_2.g(
                        s.e_2.f(
                            androidx.compose.foundation.c_2.b(
                                androidx.compose.foundation.layout.k_2.g(
                                    columnScope.c(
                                        androidx.compose.foundation.layout.h_2.i(companion, G0.h_2.n(spacing), 0.0f, 2, null),
                                        alignments.h()
                                    ), 0.0f, 1, null
                                ), colors.g(), null, 2, null
                            ),
                            G0.h_2.n(2f), AppColors.accent(), null, 4, null
                        ), G0.h_2.n(spacing)
                    )
                    contentComposer.f(1157296644)
                    // The semantics lambda is keyed on phraseDescription and passes it to
                    // s0.s_2.q; s0.l_2.d attaches it to the phrase text's modifier.
                    val descriptionChanged = contentComposer.Q(phraseDescription)
                    var phraseSemantics = contentComposer.g()
                    if (descriptionChanged || phraseSemantics == composerCompanion.a()) {
                        phraseSemantics = { semanticsScope: s0.u_2 -> s0.s_2.q(semanticsScope, phraseDescription) }
                        contentComposer.H(phraseSemantics)
                    }
                    contentComposer.M()
                    val phraseTextModifier: androidx.compose.ui.d_2 =
                        s0.l_2.d(phraseModifier, false, phraseSemantics as (s0.u_2) -> Unit, 1, null)
                    val phraseAlign = textAligns.a()
                    val phraseState = getUiState(uiState).phraseState
                    val readyState: PairingPhraseState.Ready? =
                        if (phraseState is PairingPhraseState.Ready) phraseState else null
                    // Only Ready carries a phrase; Loading or any other non-Error state leaves the
                    // text empty, so the box shows no phrase while loading.
                    val phrase: String = readyState?.phrase ?: ""
                    val phraseStyle: G_2 = G_2.c(
                        theme.c(contentComposer, themeKey).m(), 0L, 0L, fontWeights.a(), null, null, null, null, 0L, null,
                        null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777211, null
                    )
                    // The phrase uses colors.a(), the same color the frame lines read from
                    // m0_2.b.a(), not AppColors.text().
                    T_2.b(
                        phrase, phraseTextModifier, colors.a(), 0L, null, null, null, 0L, null, F0.i_2.h(phraseAlign), 0L,
                        0, false, 0, 0, null, phraseStyle, contentComposer, 384, 0, 65016
                    )
                    contentComposer.M()
                }
                // 32 dp gaps go before and after the help links.
                val largeSpacing = 32f
                v.F_2.a(androidx.compose.foundation.layout.k_2.h(companion, G0.h_2.n(largeSpacing)), contentComposer, 6)
                val helpModifier: androidx.compose.ui.d_2 = columnScope.c(companion, alignments.d())
                // A single link labelled by how_to_add_account. Its address string is given to
                // HelpLinks but never reaches onHelp, because helpClick drops its argument.
                val helpLinks = listOf(
                    LinkedText.Link(
                        r0.f_2.a(R.string.how_to_add_account, contentComposer, 0),
                        "https://help.example/articles/add-account"
                    )
                )
                contentComposer.f(1157296644)
                val helpChanged = contentComposer.Q(onHelp)
                var helpClick = contentComposer.g()
                if (helpChanged || helpClick == composerCompanion.a()) {
                    // Any link tapped leads to the same onHelp call; the String is ignored.
                    helpClick = { _: String -> onHelp() }
                    contentComposer.H(helpClick)
                }
                contentComposer.M()
                HelpLinks.helpLinkList(helpLinks, helpClick as (String) -> Unit, helpModifier, contentComposer, 0, 0)
                v.F_2.a(androidx.compose.foundation.layout.k_2.h(companion, G0.h_2.n(largeSpacing)), contentComposer, 6)
                // Closes the phrase box column opened at the -483455358 group; what follows
                // belongs to the outer column.
                contentComposer.M()
                contentComposer.N()
                contentComposer.M()
                contentComposer.M()
                // A 64 dp gap separates the framed box from the QR label and button.
                v.F_2.a(androidx.compose.foundation.layout.k_2.h(companion, G0.h_2.n(64f)), contentComposer, 6)
                val scanLabelModifier: androidx.compose.ui.d_2 =
                    androidx.compose.foundation.layout.h_2.g(companion, G0.h_2.n(spacing))
                val scanLabelAlign = textAligns.a()
                val scanLabel = r0.f_2.a(R.string.connect_account_qr_label, contentComposer, 0)
                val scanLabelStyle: G_2 = G_2.c(
                    theme.c(contentComposer, themeKey).m(), 0L, 0L, fontWeights.a(), null, null, null, null, 0L, null,
                    null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777211, null
                )
                T_2.b(
                    scanLabel, scanLabelModifier, AppColors.text(), 0L, null, null, null, 0L, null,
                    F0.i_2.h(scanLabelAlign), 0L, 0, false, 0, 0, null, scanLabelStyle, contentComposer, 432, 0, 65016
                )
                val scanText = r0.f_2.a(R.string.scan_qr_code, contentComposer, 0)
                val scanModifier: androidx.compose.ui.d_2 =
                    androidx.compose.foundation.layout.h_2.g(companion, G0.h_2.n(spacing))
                contentComposer.f(1157296644)
                val scanTextChanged = contentComposer.Q(scanText)
                var scanSemantics = contentComposer.g()
                if (scanTextChanged || scanSemantics == composerCompanion.a()) {
                    // Keyed on scanText, so the semantics string follows the current resource
                    // text.
                    scanSemantics = { semanticsScope: s0.u_2 -> s0.s_2.q(semanticsScope, scanText) }
                    contentComposer.H(scanSemantics)
                }
                contentComposer.M()
                val scanButtonModifier: androidx.compose.ui.d_2 =
                    s0.l_2.d(scanModifier, false, scanSemantics as (s0.u_2) -> Unit, 1, null)
                // scanClick calls onScanQRCode and is rebuilt only when Q(onScanQRCode) is true or
                // the slot is still the sentinel.
                contentComposer.f(1157296644)
                val scanChanged = contentComposer.Q(onScanQRCode)
                var scanClick = contentComposer.g()
                if (scanChanged || scanClick == composerCompanion.a()) {
                    scanClick = { onScanQRCode() }
                    contentComposer.H(scanClick)
                }
                contentComposer.M()
                Buttons.textButton(scanText, scanButtonModifier, scanClick as () -> Unit, contentComposer, 0, 0)
                // Closes the outer column; after this only the trace end remains in the body
                // lambda.
                contentComposer.M()
                contentComposer.N()
                contentComposer.M()
                contentComposer.M()
                if (H.o_2.G()) {
                    H.o_2.R()
                }
            }
        })
        // screenModifier, topBar and the body lambda go to F.I_2.b, which composes them; this is
        // the only place content is used.
        F.I_2.b(screenModifier, topBar, null, null, null, 0, 0L, 0L, null, content, composerImpl, 805306422, 508)
        if (H.o_2.G()) {
            H.o_2.R()
        }
    }
    // When composerImpl.w() returns a scope, it gets a lambda that re-invokes this function with
    // currentViewModel, not the original viewModel, so a model resolved from the store owner is
    // passed on. changed or 1 goes through E0_2.a, and defaultsFlags is passed unchanged. A null
    // scope registers nothing.
    val restartScope: O0_2? = composerImpl.w()
    if (restartScope != null) {
        restartScope.a { nextComposer: H.l_2, _: Int ->
            PairingPhraseScreen(
                currentViewModel, onHelp, onRetry, onScanQRCode, nextComposer, E0_2.a(changed or 1), defaultsFlags
            )
        }
    }
}

/**
 * Casts the collected state's value to PairingEvent for every phraseState read above; a value of
 * any other type throws ClassCastException.
 */
private fun getUiState(state: p1_2): PairingEvent {
    return state.getValue() as PairingEvent
}
