/*
 * Shows one decorative image centred in a box. The caller's modifier comes first and 8dp of
 * vertical padding after it, so the padding sits inside any size the caller sets.
 */
package app.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.salesforce.authenticator.R

/** The picture above the numbered reconnect steps, centred in [modifier]. */
@Composable
fun SectionBanner(modifier: Modifier = Modifier) {
    Box(modifier = modifier.padding(vertical = 8.dp), contentAlignment = Alignment.Center) {
        Image(painter = painterResource(R.drawable.ic_laptop_connect), contentDescription = null)
    }
}
