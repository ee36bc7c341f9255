/*
 * Renders the backup-and-restore settings screen as a scrolling column of bordered rows, each
 * built by ActionableItem from a left slot and an optional right slot. BackupAccountsScreen draws
 * everything from a BackupAccountsState and reports each user action, and each lifecycle resume,
 * to the caller through onEvent. It keeps no state of its own beyond the scroll position, so the
 * screen only changes when the caller passes a new state. Whether the passcode row appears, and
 * which email row text is shown, depends on whether state.email is null. The top bar, several row
 * labels and the button content come from BackupAccountsSlots.
 */
package com.talvatix.android.sdk.onboarding.backup

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.onboarding.backup.BackupAccountsState
import app.onboarding.backup.BackupEvent
import com.salesforce.authenticator.R
import presentation.components.authenticatorSwitch
import theme.ActionableItemBorder
import theme.DescriptionText
import theme.HeaderText
import theme.ItemText

/**
 * Lays out one settings row. Background goes before border and padding so the white fill and the
 * 0.5 dp outline cover the whole padded area. The two padding calls add up: 16 dp on each side
 * plus 12 dp more vertically gives 16 dp left and right and 28 dp top and bottom. SpaceBetween
 * pins left to the start and right to the end.
 */
@Composable
fun ActionableItem(
    left: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    right: @Composable (() -> Unit)? = null
) {
    Row(
        modifier = modifier
            .background(Color.White)
            .border(0.5.dp, ActionableItemBorder)
            .padding(16.dp)
            .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        left()
        // With right null nothing is drawn here, so the row holds only the left content at its
        // start edge.
        right?.invoke()
    }
}

@Composable
fun BackupAccountsScreen(
    state: BackupAccountsState,
    onEvent: (BackupEvent) -> Unit,
) {

    // Routing after the switch is turned on (state.routeReady) is done by the host, which then sends Routed.

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on lifecycleOwner, so if the owner changes, the old observer is removed and a new one
    // is added. Lifecycle replays events up to the current state when an observer is added, so a
    // screen that is already resumed sends Resume once when it first appears. It then sends Resume
    // again on every later return to the foreground.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                onEvent(BackupEvent.Resume)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)

        // Removing the observer when the screen leaves composition or the key changes stops Resume
        // events going to a screen that is gone.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }


    Scaffold(modifier = Modifier.fillMaxSize(),
        topBar = BackupAccountsSlots.topBarSlot,
        content ={ innerPadding ->
            Column(modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
            ) {
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = stringResource(R.string.backup_accounts_description),
                    color = DescriptionText,
                    style = MaterialTheme.typography.bodyLarge,
                    modifier = Modifier.padding(horizontal = 16.dp)
                )
                Spacer(modifier = Modifier.height(36.dp))
                Text(
                    text = stringResource(R.string.backup_and_restore_header),
                    color = HeaderText,
                    style = MaterialTheme.typography.titleLarge,
                    modifier = Modifier.padding(horizontal = 16.dp)
                )
                Spacer(modifier = Modifier.height(12.dp))
                ActionableItem(
                    modifier = Modifier.fillMaxWidth(),
                    left = BackupAccountsSlots.backupSlot,
                    right = null
                )
                // The switch's new checked value is ignored: the event only says "toggle", and the
                // position shown always follows state.isBackupEnabled. For example, tapping while
                // it is false sends ToggleBackup and the switch stays off until a state with true
                // arrives. The context is read inside the slot so it can be carried in the event.
                ActionableItem(
                    modifier = Modifier.fillMaxWidth(),
                    left = BackupAccountsSlots.toggleSlot,
                    right = {
                        val context = LocalContext.current
                        authenticatorSwitch(
                            checked = state.isBackupEnabled,
                            onCheckedChange = {
                                onEvent(BackupEvent.ToggleBackup(context))
                            }
                        )
                    }
                )
                // The passcode row exists only once an email is known. Its label depends on
                // hasBackupPasscode: true shows the change-passcode text, false shows the
                // set-passcode text.
                state.email?.let {
                    val passcodeScreenTitle =
                        if (state.hasBackupPasscode) stringResource(R.string.change_backup_passcode)
                        else "Set Backup Passcode"
                    ActionableItem(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onEvent(BackupEvent.OpenTypeScreen) },
                        left = {
                            Text(
                                text = passcodeScreenTitle,
                                color = ItemText,
                                style = MaterialTheme.typography.titleSmall,
                            )
                        },
                        right = BackupAccountsSlots.titleSlot
                    )
                }
                // This row is always present and always sends OpenEmail. Only its text depends on
                // state.email: null shows the verify prompt, a value shows the change label plus
                // the verified address.
                ActionableItem(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onEvent(BackupEvent.OpenEmail) },
                    left = {
                        Column {
                            if (state.email == null) {
                                Text(
                                    text = stringResource(R.string.verify_email),
                                    color = ItemText,
                                    style = MaterialTheme.typography.titleSmall
                                )
                            } else {
                                Text(
                                    text = stringResource(R.string.change_email_address),
                                    color = ItemText,
                                    style = MaterialTheme.typography.titleSmall
                                )
                                Spacer(modifier = Modifier.height(4.dp))
                                Text(
                                    text = stringResource(R.string.verified_email, state.email),
                                    color = ItemText,
                                    style = MaterialTheme.typography.bodyLarge,
                                    fontSize = 12.sp
                                )
                            }
                        }
                    },
                    right = BackupAccountsSlots.verifySlot
                )
                Spacer(modifier = Modifier.weight(1f))
                // Sends GoHome on click and is centred horizontally in the column; its label comes
                // from nextSlot.
                Button(
                    onClick = { onEvent(BackupEvent.GoHome) },
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    content = BackupAccountsSlots.nextSlot
                )
            }
        }
    )
}
