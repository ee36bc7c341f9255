/*
 * Renders the pairing phrase step from the view model's state, recomposing on every change. While
 * the phrase loads, only a centred spinner is drawn. Otherwise a scrolling column shows the
 * instructions, an info toggle, either the phrase box or an error with a retry button, a help link
 * and the QR scanner button. Navigation and pairing work stay with the caller through the three
 * callbacks.
 */
package app.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.components.Headers
import app.components.HelpLinks
import com.salesforce.authenticator.R
import presentation.components.AuthenticatorAppBar
import presentation.components.authenticatorPrimaryButton
import presentation.components.authenticatorSecondaryButton
import theme.AppColors
import viewmodel.PairingPhraseState
import viewmodel.PairingViewModel

/**
 * The pairing phrase screen: the two-word phrase of a new pairing request (a spinner while it is fetched, an error
 * with Retry when that fails), a help link, and the QR code scanner for accounts that show a code instead.
 */
@Composable
fun PairingPhraseScreen(
    viewModel: PairingViewModel,
    launchHelpPage: () -> Unit,
    tryToPair: () -> Unit,
    launchScanner: () -> Unit
) {
    // collectAsState turns the view model's state into Compose state, so a new phraseState redraws
    // the screen from the top.
    val state by viewModel.state.collectAsState()
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = { AuthenticatorAppBar(title = stringResource(R.string.connect_account)) }
    ) { padding ->
        if (state.phraseState == PairingPhraseState.Loading) {
            // Loading replaces the whole body with a 60 dp spinner inside the scaffold padding, so
            // nothing below is composed until the phrase arrives.
            Box(modifier = Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(modifier = Modifier.size(60.dp), color = AppColors.accent)
            }
            // Returning from the content lambda skips the column; the top bar still shows because
            // it belongs to the Scaffold.
            return@Scaffold
        }
        Column(
            modifier = Modifier
                .padding(padding)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.find_two_word_phrase),
                modifier = Modifier.padding(16.dp),
                color = AppColors.text,
                style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold)
            )
            Headers.header(Modifier.fillMaxWidth().background(Color.White).padding(20.dp))
            // The tooltip flag is remembered only while the column is composed, so a pass through
            // Loading, for example after a retry, drops it and the tooltip starts hidden again.
            var showTooltip by remember { mutableStateOf(false) }
            Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(R.string.two_word_phrase_instructions),
                    modifier = Modifier.weight(1f),
                    color = AppColors.text,
                    textAlign = TextAlign.Center
                )
                // Each tap flips the flag, so the icon both opens and closes the tooltip text
                // below.
                IconButton(onClick = { showTooltip = !showTooltip }) {
                    Icon(painterResource(R.drawable.ic_info), contentDescription = null, tint = AppColors.accent)
                }
            }
            if (showTooltip) {
                Text(
                    text = stringResource(R.string.connect_account_tooltip),
                    modifier = Modifier.padding(horizontal = 16.dp).background(AppColors.text).padding(10.dp),
                    color = Color.White
                )
            }
            // Binding the state to a local lets both branches read one snapshot; Loading never
            // reaches here because of the early return.
            when (val phraseState = state.phraseState) {
                PairingPhraseState.Error -> {
                    Text(
                        text = stringResource(R.string.phrase_not_recognized),
                        modifier = Modifier.padding(horizontal = 16.dp),
                        color = AppColors.text,
                        textAlign = TextAlign.Center
                    )
                    // The button only calls tryToPair; the screen changes when the view model
                    // reports a new phraseState.
                    authenticatorPrimaryButton(text = stringResource(R.string.try_again), onClick = tryToPair)
                }
                else -> {
                    // The string is read here because stringResource is composable and cannot be
                    // called inside the semantics lambda.
                    val description = stringResource(R.string.two_word_phrase_description)
                    // Only a Ready state supplies text; any other state that is not Error draws
                    // the same bordered box with empty text, and the semantics modifier gives
                    // screen readers the fixed description.
                    Text(
                        text = (phraseState as? PairingPhraseState.Ready)?.phrase ?: "",
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .fillMaxWidth()
                            .background(Color.White)
                            .border(2.dp, AppColors.accent)
                            .padding(16.dp)
                            .semantics { contentDescription = description },
                        color = Color.Black,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.titleLarge
                    )
                }
            }
            // Whatever the link list reports as clicked, the handler just calls launchHelpPage.
            HelpLinks.helpLinkList(
                listOf(ContentSegment.LinkSegment(stringResource(R.string.how_to_add_account), "")),
                { launchHelpPage() },
                Modifier.padding(32.dp)
            )
            Text(
                text = stringResource(R.string.connect_account_qr_label),
                modifier = Modifier.padding(16.dp),
                color = AppColors.text
            )
            // Scanning is offered in every state but Loading, including Error, so the user can
            // leave the phrase path at any time.
            authenticatorSecondaryButton(
                text = stringResource(R.string.scan_qr_code),
                modifier = Modifier.padding(16.dp),
                onClick = launchScanner
            )
        }
    }
}
