/*
 * A Material 3 Switch in the app palette whose state the caller owns: it shows checked and reports
 * taps through onCheckedChange, and it does not flip itself until the caller passes the new value.
 */
@file:JvmName("AuthenticatorSwitch")

package presentation.components

import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import theme.AppColors

/** An on/off switch in the app's colours. */
@Composable
fun authenticatorSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        colors = SwitchDefaults.colors(
            checkedThumbColor = Color.White,
            checkedTrackColor = AppColors.primary,
            uncheckedThumbColor = Color.White,
            uncheckedTrackColor = AppColors.inactive,
            uncheckedBorderColor = AppColors.inactive
        )
    )
}
