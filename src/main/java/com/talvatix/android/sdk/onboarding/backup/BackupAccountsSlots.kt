/*
 * Each slot is a val holding a composable lambda, so it is created once along with the object and
 * handed to the screen as a value. The strings are resolved by stringResource only when a slot is
 * composed, not when it is stored, so the text follows the resources that are current at that
 * point.
 */
package com.talvatix.android.sdk.onboarding.backup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.salesforce.authenticator.R
import presentation.components.AuthenticatorAppBar
import theme.ItemText

/** The fixed parts of the backup screen (BackupAccountsScreen.kt): top bar, row labels, row chevrons, Next label. */
object BackupAccountsSlots {

    val topBarSlot: @Composable () -> Unit = {
        AuthenticatorAppBar(title = stringResource(R.string.enable_backups))
    }

    /** The intro row of the Backup section. */
    val backupSlot: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.backup_and_restore_hassle_free_intro),
            color = ItemText,
            style = MaterialTheme.typography.bodyLarge
        )
    }

    /** The label of the backup switch row. */
    val toggleSlot: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.backup_and_restore_enable_backup),
            color = ItemText,
            style = MaterialTheme.typography.titleSmall
        )
    }

    /** The chevron of the passcode row. */
    val titleSlot: @Composable () -> Unit = { Chevron() }

    /** The chevron of the email row. */
    val verifySlot: @Composable () -> Unit = { Chevron() }

    /**
     * This lambda has a RowScope receiver, so it fits wherever a RowScope content lambda is
     * expected, such as a Material3 button's content, and it is laid out inside that row.
     */
    val nextSlot: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.next))
    }

    /**
     * titleSlot and verifySlot share this one icon, so a change here changes the chevron on both
     * rows.
     */
    @Composable
    private fun Chevron() {
        // The auto-mirrored arrow flips in right-to-left layouts. A null contentDescription marks
        // the icon as decorative for accessibility services.
        Icon(imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = ItemText)
    }
}
