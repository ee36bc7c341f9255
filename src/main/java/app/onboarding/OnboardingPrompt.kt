/*
 * Draws a centred onboarding question, with an optional image above it and a row of No and Yes
 * buttons below. The caller owns the answer: each button only invokes its callback. The accent
 * chosen once at the top tints both the outlined No label and the filled Yes button.
 */
package app.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.salesforce.authenticator.R
import theme.AppColors
import theme.AppTheme
import theme.ThemeColor

/** The yes/no question of an onboarding step. */
object OnboardingPrompt {

    /**
     * Shows [text] with Yes and No buttons; [image] (a drawable id, 0 for none) is drawn above the text, and
     * [color] colours the Yes button (the theme's primary colour when null).
     */
    @JvmStatic
    @Composable
    fun Bar(
        text: String,
        onYes: () -> Unit,
        onNo: () -> Unit,
        image: Int = 0,
        color: ThemeColor? = null
    ) {
        // A null color falls back to the theme primary, and the ThemeColor is unwrapped once so
        // both buttons share the same value.
        val accent = (color ?: AppTheme.colors.primary).color
        Column(
            modifier = Modifier.fillMaxWidth().padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(24.dp)
        ) {
            // Zero means no image; any other value goes to painterResource as a drawable id, and
            // the null content description makes screen readers skip it.
            if (image != 0) {
                Image(painter = painterResource(image), contentDescription = null)
            }
            Text(
                text = text,
                color = AppColors.headingText,
                style = MaterialTheme.typography.titleLarge,
                textAlign = TextAlign.Center
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Equal weights split the row in half, so No on the left and Yes on the right
                // always get the same width whatever their label length.
                OutlinedButton(onClick = onNo, modifier = Modifier.weight(1f)) {
                    Text(text = stringResource(R.string.no), color = accent)
                }
                Button(
                    onClick = onYes,
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = accent,
                        contentColor = AppColors.buttonContent
                    )
                ) {
                    Text(text = stringResource(R.string.yes))
                }
            }
        }
    }
}
