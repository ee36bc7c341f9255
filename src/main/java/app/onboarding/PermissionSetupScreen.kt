/*
 * Lays out the permission step as one scrolling column: a title and intro text, a notifications
 * card, a card with the foreground and background location buttons, then Next at the end. The
 * screen only reflects permission state. It collects the view model's ui state and enables each
 * button only while its granted flag is false. The requests themselves and the navigation happen
 * in the callbacks the caller passes in. The JvmName annotation exposes the file to Java as
 * PermissionSetupScreenUi.
 */
@file:JvmName("PermissionSetupScreenUi")

package app.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.salesforce.authenticator.R
import components.PermissionButton
import presentation.components.AuthenticatorAppBar
import presentation.components.authenticatorPrimaryButton
import theme.AppColors
import viewmodel.PermissionViewModel

/**
 * The permission setup screen: a card for notifications, a card for location and background location, and Next.
 * A permission's button is active only while it is not granted.
 */
@Composable
fun PermissionSetupScreen(
    viewModel: PermissionViewModel,
    onFineLocationClick: () -> Unit,
    onNotificationsClick: () -> Unit,
    onLearnMoreClick: () -> Unit,
    onNextClick: () -> Unit
) {
    // Collecting the ui state means any change to a granted flag recomposes the screen and flips
    // the matching button.
    val state by viewModel.uiState.collectAsState()
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = { AuthenticatorAppBar(title = stringResource(R.string.enable_permissions)) }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(AppColors.screenBackground)
                .verticalScroll(rememberScrollState())
        ) {
            Text(
                text = stringResource(R.string.permission_setup_title),
                modifier = Modifier.padding(16.dp),
                color = AppColors.headingText,
                style = MaterialTheme.typography.headlineSmall
            )
            Text(
                text = stringResource(R.string.notification_permission_description),
                modifier = Modifier.padding(16.dp),
                color = AppColors.headingText,
                style = MaterialTheme.typography.bodyLarge
            )
            // Each card receives its rows as a ColumnScope lambda; PermissionCard adds the white
            // background, the border and a trailing 8 dp gap.
            PermissionCard {
                CardText(stringResource(R.string.push_notifications_header), header = true)
                CardText(stringResource(R.string.notification_permission_description), header = false)
                // enabled is true only while isNotificationGranted is false.
                PermissionButton(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    title = stringResource(R.string.get_notifications),
                    text = stringResource(R.string.notification_permission_subtitle),
                    enabled = !state.isNotificationGranted,
                    icon = R.drawable.ic_permission_needed,
                    grantedIcon = R.drawable.ic_renew_check,
                    onClick = onNotificationsClick
                )
            }
            Spacer(Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.automate_with_location),
                modifier = Modifier.padding(16.dp),
                color = AppColors.headingText,
                style = MaterialTheme.typography.bodyLarge
            )
            // The location card holds two buttons, each driven by its own flag, so foreground and
            // background access can show different states at once.
            PermissionCard {
                CardText(stringResource(R.string.automate_with_location_title), header = true)
                CardText(stringResource(R.string.location_body), header = false)
                PermissionButton(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    title = stringResource(R.string.location_button),
                    text = stringResource(R.string.location_button_description),
                    enabled = !state.isLocationGranted,
                    icon = R.drawable.ic_permission_needed,
                    grantedIcon = R.drawable.ic_renew_check,
                    onClick = onFineLocationClick
                )
                Spacer(Modifier.height(8.dp))
                CardText(stringResource(R.string.background_location_body), header = false)
                // This button depends on isBackgroundAccessGranted alone, so it can be enabled
                // whether or not foreground location is granted.
                PermissionButton(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    title = stringResource(R.string.background_location_button),
                    text = stringResource(R.string.background_location_button_description),
                    enabled = !state.isBackgroundAccessGranted,
                    icon = R.drawable.ic_permission_needed,
                    grantedIcon = R.drawable.ic_renew_check,
                    onClick = onLearnMoreClick
                )
            }
            Spacer(Modifier.weight(1f))
            // The leading weighted spacer takes the free width, pushing Next to the right edge of
            // the row.
            Row(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
                Spacer(Modifier.weight(1f))
                authenticatorPrimaryButton(text = stringResource(R.string.next), onClick = onNextClick)
            }
        }
    }
}

/** A white, bordered, full-width card. */
@Composable
private fun PermissionCard(content: @Composable ColumnScope.() -> Unit) {
    // The caller's content is wrapped in a new lambda, so every card ends with the same 8 dp
    // spacer after its last row.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .border(1.dp, AppColors.cardBorder)
            .padding(vertical = 16.dp),
        content = {
            content()
            Spacer(Modifier.height(8.dp))
        }
    )
}

/**
 * Draws one block of card text with 16 dp side and bottom padding; header picks titleMedium,
 * otherwise bodyMedium, both in the card text colour.
 */
@Composable
private fun CardText(text: String, header: Boolean) {
    Text(
        text = text,
        modifier = Modifier.padding(horizontal = 16.dp).padding(bottom = 16.dp),
        color = AppColors.cardText,
        style = if (header) MaterialTheme.typography.titleMedium else MaterialTheme.typography.bodyMedium
    )
}
