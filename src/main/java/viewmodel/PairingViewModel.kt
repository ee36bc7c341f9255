/*
 * Drives the pairing phrase screen through one StateFlow. handle sets Loading, asks PairingClient
 * for a new pairing request and moves to Ready with its phrase or to Error, then starts the SDK
 * polling coordinator, which stop pauses. The screen collects state and calls handle again for
 * Retry.
 */
package viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import app.backupclient.PairingClient
import com.talvatix.android.sdk.TalvatixSDK
import com.talvatix.android.sdk.interfaces.data.PairingRequest as PairingInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** What the pairing phrase screen shows: a spinner, the phrase, or the error with Retry. */
sealed class PairingPhraseState {
    object Loading : PairingPhraseState()
    object Error : PairingPhraseState()
    data class Ready(val phrase: String) : PairingPhraseState()
}

/** What the host does: nothing yet, or close the screen. */
enum class PairingEvent { None, Cancelled }

data class PairingUiState(
    val event: PairingEvent = PairingEvent.None,
    val phraseState: PairingPhraseState = PairingPhraseState.Loading
)

/**
 * Creates a pairing request on the server and holds its phrase; while the phrase is shown it polls for the
 * pairing intent that the server queues once the phrase is entered on the computer.
 */
class PairingViewModel : ViewModel() {

    private val uiState = MutableStateFlow(PairingUiState())

    val state: StateFlow<PairingUiState> = uiState.asStateFlow()

    private var pollingCoordinator: com.talvatix.android.sdk.interfaces.TalvatixServicesClassProvider.TalvatixPollingCoordinator? = null

    /** Asks the server for a new pairing request (first show, and Retry). */
    fun handle(context: Context) {
        // Resetting to Loading first shows the spinner again on Retry; copy leaves the event field
        // as it was.
        uiState.value = uiState.value.copy(phraseState = PairingPhraseState.Loading)
        PairingClient(context).createPairingRequest(object : PairingClient.PairingCreateCallback {
            override fun onSuccess(pairingInfo: PairingInfo) {
                uiState.value = uiState.value.copy(phraseState = PairingPhraseState.Ready(pairingInfo.pairingPhrase))
            }

            override fun onFailure(reason: String, e: Exception) {
                uiState.value = uiState.value.copy(phraseState = PairingPhraseState.Error)
            }
        })
        // The coordinator is fetched once and reused, so repeated calls to handle set the period
        // and ask for polling on the same object. Polling starts whether or not the request
        // succeeds.
        val coordinator = pollingCoordinator ?: TalvatixSDK.getServicesProvider().getPollingCoordinator(context)
        pollingCoordinator = coordinator
        coordinator.setPollingPeriod(POLLING_PERIOD_MS)
        coordinator.pollingDesired()
    }

    /** Stops polling when the screen is no longer shown. */
    fun stop() {
        pollingCoordinator?.pollingNotDesired()
    }

    companion object {
        /**
         * One poll every 5000 ms, which is twelve a minute while polling is desired.
         */
        private const val POLLING_PERIOD_MS = 5000L
    }
}
