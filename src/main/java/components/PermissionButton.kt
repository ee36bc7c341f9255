/*
 * Draws one permission row in Compose: an optional icon beside a column holding the title and the
 * text. The single enabled flag drives three things together: whether the row reacts to taps,
 * which icon is shown and the title colour. Callers therefore pass the permission's not-granted
 * state as enabled.
 */
package components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import theme.AppColors

/**
 * A permission row: a status icon, a title and a line of text. While [enabled] (the permission is not granted yet)
 * it shows [icon] and is clickable; once granted it shows [grantedIcon] and ignores taps.
 */
@Composable
fun PermissionButton(
    modifier: Modifier = Modifier,
    title: String,
    text: String,
    enabled: Boolean,
    icon: Int? = null,
    grantedIcon: Int? = null,
    onClick: () -> Unit
) {
    // Padding comes after clickable, so the whole padded row, not only its content, takes taps.
    Row(
        modifier = modifier
            .clickable(enabled = enabled, onClick = onClick)
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        val shown = if (enabled) icon else grantedIcon
        // When there is no icon for the current state nothing is drawn, and the text column starts
        // at the row's edge.
        if (shown != null) {
            Image(painter = painterResource(shown), contentDescription = null, modifier = Modifier.size(24.dp))
        }
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            // The primary colour marks a row still to be granted; cardText marks a granted one.
            Text(
                text = title,
                color = if (enabled) AppColors.primary else AppColors.cardText,
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.SemiBold
            )
            Text(text = text, color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall)
        }
    }
}
