package app.theme

import androidx.compose.ui.graphics.Color

// Dark TV palette: near-black backgrounds, white/grey text, one cyan accent for focus (black text
// on it), a warm highlight for "now playing", a red for danger and errors.

val BackgroundColor = Color(0xFF0A0C12)
val SurfaceColor = Color(0xFF1A1E27)

val Accent = Color(0xFF22C3E6)
val AccentColor = Accent
// Accent dark enough to carry white text (focused track rows).
val AccentDark = Color(0xFF0E7C93)
val Highlight = Color(0xFFFFC94A)

val TextPrimary = Color.White
val TextSecondary = Color(0xFFB8BECB)
val TextMuted = Color(0xFF7D8494)
val BodyTextColor = Color(0xFFD0D4DC)

val Danger = Color(0xFFEF5350)
val WarningColor = Color(0xFFFF8A3D)

val OutlineColor = Color(0x40FFFFFF)
val TrackColor = Color(0x33FFFFFF)
val SelectedColor = Color(0xFF243040)
val StarColor = Color(0xFFFFC107)

// Other names the callers give to the same roles.
val TextPrimaryColor = TextPrimary
val TextSecondaryColor = TextSecondary
val TextMutedColor = TextMuted
val TextColor = TextPrimary
val TitleColor = TextPrimary
val SubtitleColor = TextSecondary
val SubtleTextColor = TextSecondary
val CaptionColor = TextMuted
val MutedColor = TextMuted
val DangerColor = Danger
val ErrorColor = Danger
val ButtonColor = SurfaceColor
val CinemaCard = SurfaceColor
val CinemaPrimary = Accent
val CinemaText = TextPrimary

object AppColors {
    // Capitalised spellings (ShowDetailContent). They come first because the members below read
    // them (inside the object these names mean the members); the JVM names keep the getters apart.
    @get:JvmName("getTextPrimaryCaps")
    val TextPrimary = app.theme.TextPrimary
    @get:JvmName("getTextSecondaryCaps")
    val TextSecondary = app.theme.TextSecondary
    val TextMuted = app.theme.TextMuted
    val BadgeBackground = Color(0x33FFFFFF)
    val Favorite = StarColor

    val accent = Accent
    val surface = SurfaceColor
    val text = TextPrimary
    val textPrimary = TextPrimary
    val textSecondary = TextSecondary
    val secondaryText = TextSecondary
    val mutedText = TextMuted
    val iconMuted = TextMuted
    val bodyText = BodyTextColor
    val highlight = Highlight
    val selected = SelectedColor
    val star = StarColor
    val titleColor = TextPrimary
    val subtitleColor = TextSecondary
    val messageColor = TextPrimary
    val focusedBackground = AccentDark
    val selectedBackground = SelectedColor
    val itemBackground = Color(0x14FFFFFF)
    val selectedText = Accent
    val itemText = TextSecondary
}

object HomeColors {
    val Background = BackgroundColor
    // Darkens the background picture under the home content.
    val Scrim = Color(0x99000000)
}

object Palette {
    val accent = Accent
    val highlight = Highlight
    val textSecondary = TextSecondary
    val textBody = BodyTextColor
    val error = Danger
}
