/*
 * Wraps the Material 3 TopAppBar in the app's fixed colours and title style, so each onboarding
 * screen passes only its title text, an optional navigation icon and its action slot. The bar is
 * white, the title and navigation icon take the heading colour, and the action icons take the
 * primary colour.
 */
package presentation.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import theme.AppColors

/** The top bar of the onboarding screens: a one-line title, an optional navigation icon and actions. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AuthenticatorAppBar(
    title: String,
    modifier: Modifier = Modifier,
    navigationIcon: (@Composable () -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {}
) {
    // TopAppBar is an experimental Material 3 API, which is why the function opts in; its
    // navigationIcon slot takes a non-null lambda, so a null navigationIcon here becomes a slot
    // that emits nothing.
    TopAppBar(
        title = {
            Text(
                text = title,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        },
        modifier = modifier,
        navigationIcon = { navigationIcon?.invoke() },
        actions = actions,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color.White,
            titleContentColor = AppColors.headingText,
            navigationIconContentColor = AppColors.headingText,
            actionIconContentColor = AppColors.primary
        )
    )
}
