/*
 * Groups screen header composables in one object. header centres a single decorative image in a
 * box whose size the caller's modifier sets.
 */
package app.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.salesforce.authenticator.R

/** Screen headers. */
object Headers {

    /** The picture at the top of the pairing phrase screen; the caller sets size, background and padding. */
    @Composable
    fun header(modifier: Modifier = Modifier) {
        // When the caller makes the box larger than the image, the image is centred; with no size
        // given, the box wraps the image.
        Box(modifier = modifier, contentAlignment = Alignment.Center) {
            Image(painter = painterResource(R.drawable.ic_browser_phrase), contentDescription = null)
        }
    }
}
