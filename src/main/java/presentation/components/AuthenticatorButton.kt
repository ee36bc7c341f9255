/*
 * Gives the onboarding screens two button styles with semi-bold labels: a filled primary button
 * that can be disabled, and a plain text button in the primary colour. JvmName makes Java code
 * reach these functions through a class named AuthenticatorButton instead of the default
 * AuthenticatorButtonKt.
 */
@file:JvmName("AuthenticatorButton")

package presentation.components

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import theme.AppColors

/** The filled main action of a screen (e.g. Next, Retry). */
@Composable
fun authenticatorPrimaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            containerColor = AppColors.primary,
            contentColor = AppColors.buttonContent,
            disabledContainerColor = AppColors.disabled,
            disabledContentColor = AppColors.buttonContent
        )
    ) {
        Text(text = text, fontWeight = FontWeight.SemiBold)
    }
}

/** A text-only secondary action in the primary colour (e.g. Scan QR code). */
@Composable
fun authenticatorSecondaryButton(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // No enabled flag is passed, so this button always takes clicks.
    TextButton(
        onClick = onClick,
        modifier = modifier,
        colors = ButtonDefaults.textButtonColors(contentColor = AppColors.primary)
    ) {
        Text(text = text, fontWeight = FontWeight.SemiBold)
    }
}
