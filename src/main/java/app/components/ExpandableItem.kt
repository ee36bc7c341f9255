/*
 * Draws a collapsible section: a header row with a chevron that points right when closed and down
 * when open, and a body slot animated in and out below it. The composable keeps no state of its
 * own, so the owner must feed the value from onClick back into expanded, or a tap changes nothing.
 */
package app.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.salesforce.authenticator.R
import theme.AppColors

/**
 * A bordered row with a chevron and [title]; tapping it calls [onClick] with the opposite of [expanded] (the owner
 * keeps the state). While [expanded], [body] is shown below the title, indented, with the modifier to lay it out.
 */
@Composable
fun ExpandableItem(
    title: String,
    body: @Composable (Modifier) -> Unit,
    expanded: Boolean,
    onClick: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    // clickable comes first in the chain, so the whole bordered area, including its 16dp inner
    // padding, is the tap target; the padding after the border keeps the content inside the 0.5dp
    // edge.
    Column(
        modifier = modifier
            .clickable { onClick(!expanded) }
            .background(Color.White)
            .border(0.5.dp, AppColors.borderColor)
            .padding(16.dp)
            .fillMaxWidth()
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // With a null contentDescription, accessibility services skip the chevron and read
            // only the title.
            Image(
                painter = painterResource(if (expanded) R.drawable.ic_chevron_down else R.drawable.ic_chevron_right),
                contentDescription = null,
                modifier = Modifier.size(12.dp)
            )
            Spacer(Modifier.width(8.dp))
            Text(text = title, color = AppColors.text, style = MaterialTheme.typography.titleMedium)
        }
        AnimatedVisibility(visible = expanded, modifier = Modifier.fillMaxWidth()) {
            // The body gets 16dp on every side plus 4dp more at the start, 20dp there in all, and
            // applies that modifier wherever it chooses.
            body(Modifier.padding(16.dp).padding(start = 4.dp))
        }
    }
}
