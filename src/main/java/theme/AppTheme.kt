/*
 * Gives Compose screens the app's light colour set in two ways: as Material colours through
 * MaterialTheme, and in full through a composition local that AppTheme.colors and appColors read.
 * The local defaults to the same light set, so reading it outside AppTheme yields the same
 * colours.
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

/** The app's colours for Compose screens. */
@Immutable
data class AppColors(
    val primary: Color,
    val onPrimary: Color,
    val surface: Color,
    val surfaceVariant: Color,
    val onSurface: Color,
    val background: Color,
    val buttonContainer: Color,
    val buttonContent: Color,
    val textPrimary: Color,
    val cardBackground: Color,
    val accent: Color,
)

private val LightAppColors = AppColors(
    primary = Color(0xFFFFFFFF),
    onPrimary = Color(0xFF1B1B1F),
    surface = Color(0xFFF4F4F6),
    surfaceVariant = Color(0xFFE1E2EC),
    onSurface = Color(0xFF1B1B1F),
    background = Color(0xFFFFFFFF),
    buttonContainer = Color(0xFF1E5AA8),
    buttonContent = Color(0xFFFFFFFF),
    textPrimary = Color(0xFF1B1B1F),
    cardBackground = Color(0xFFF4F4F6),
    accent = Color(0xFF8DB4E8),
)

/**
 * Static local: changing the provided value recomposes all provided content, and reads are not
 * tracked.
 */
private val LocalAppColors = staticCompositionLocalOf { LightAppColors }

/** Material theme with the app's colours; [AppTheme.colors] reads them inside. */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalAppColors provides LightAppColors) {
        // Only five Material roles are filled. Material's primary takes the button colours rather
        // than AppColors.primary, and other roles keep lightColorScheme's defaults.
        MaterialTheme(
            colorScheme = lightColorScheme(
                primary = LightAppColors.buttonContainer,
                onPrimary = LightAppColors.buttonContent,
                surface = LightAppColors.surface,
                onSurface = LightAppColors.onSurface,
                background = LightAppColors.background,
            ),
            content = content,
        )
    }
}

object AppTheme {
    val colors: AppColors
        /**
         * A plain read of the local, with no composition of its own.
         */
        @Composable @ReadOnlyComposable get() = LocalAppColors.current
}

@Composable
@ReadOnlyComposable
fun appColors(): AppColors = AppTheme.colors
