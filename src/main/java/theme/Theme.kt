/*
 * Holds the app's colour constants and feeds them to Compose two ways: AppTheme(content) sets a
 * Material light colour scheme from them and also provides a ThemeColors value through a
 * composition local, which AppTheme.colors reads back. The local's default is built from the same
 * primary colour, so AppTheme.colors gives the same answer even where content is not wrapped in
 * AppTheme.
 */
package theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

// The app's one Compose theme: the palette (AppColors), the colours the onboarding screens read, and the
// AppTheme wrapper that the Compose activities put around their content.

/** A theme colour handed to components (e.g. OnboardingPrompt.Bar) that take a colour as a value. */
@Immutable
class ThemeColor(val color: Color)

/** The colours read through AppTheme.colors inside composition. */
@Immutable
class ThemeColors(val primary: ThemeColor)

/** The palette. Names are the ones the screens read. */
object AppColors {
    val primary = Color(0xFF0070D2)
    /**
     * Aliases share one Color value, so screens that read different names stay in step; changing
     * primary also changes accent and accentColor.
     */
    val accent = primary
    val accentColor = primary
    val disabled = Color(0xFFC9C7C5)
    val inactive = Color(0xFFB0ADAB)
    val screenBackground = Color(0xFFF3F2F2)
    val buttonContent = Color.White
    val buttonTextColor = Color.White

    /**
     * headingText backs three aliases as well as the app bar's title and navigation icon;
     * textSecondary and cardBorder back the aliases below them.
     */
    val headingText = Color(0xFF16325C)
    val headingColor = headingText
    val headerColor = headingText
    val titleColor = headingText
    val text = Color(0xFF181818)
    val textPrimary = text
    val textSecondary = Color(0xFF5C5C5C)
    val bodyColor = textSecondary
    val descriptionColor = textSecondary
    val cardText = Color(0xFF3E3E3C)
    val cardBorder = Color(0xFFDDDBDA)
    val borderColor = cardBorder
}

// Colours of the backup screen (sdk/onboarding/backup/BackupAccountsScreen.kt).
val ActionableItemBorder = AppColors.cardBorder
val DescriptionText = AppColors.textSecondary
val HeaderText = AppColors.headingText
val ItemText = AppColors.text

/**
 * A static local: a new provided value would recompose everything below the provider, not only its
 * readers, which costs nothing here because AppTheme always provides the same colour.
 */
private val LocalThemeColors = staticCompositionLocalOf { ThemeColors(primary = ThemeColor(AppColors.primary)) }

/**
 * The object and the AppTheme function share a name; AppTheme.colors resolves to this object and
 * AppTheme { } to the function.
 */
object AppTheme {
    val colors: ThemeColors
        @Composable
        @ReadOnlyComposable
        get() = LocalThemeColors.current
}

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    // Roles that are not listed keep their lightColorScheme defaults.
    val scheme = lightColorScheme(
        primary = AppColors.primary,
        onPrimary = AppColors.buttonContent,
        background = AppColors.screenBackground,
        onBackground = AppColors.text,
        surface = Color.White,
        onSurface = AppColors.text,
        outline = AppColors.cardBorder
    )
    CompositionLocalProvider(LocalThemeColors provides ThemeColors(primary = ThemeColor(AppColors.primary))) {
        MaterialTheme(colorScheme = scheme, content = content)
    }
}
