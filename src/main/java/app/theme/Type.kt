/*
 * Defines the app's text styles as top-level TextStyle values, all on the system sans-serif family
 * and differing only in size, weight and, for a few, letter spacing or digit features. Several
 * holder objects then regroup these styles under the names different callers use. Every holder
 * member points at a top-level value rather than building a style of its own. Editing a top-level
 * style therefore changes all of its aliases at once.
 */
package app.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// No font file is named anywhere, so the app uses the system sans-serif family.
val AppFontFamily: FontFamily = FontFamily.SansSerif

// Sizes are for a TV screen of about 960 x 540 dp. Every style sets fontSize, since callers scale
// it (TextStyles.caption.fontSize * 1.15f).
val TitleStyle = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.Bold, fontFamily = AppFontFamily)
/**
 * These two titles step down from TitleStyle's 15 sp by 2 and 3 sp and stay bold.
 */
val SettingsTitleStyle = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.Bold, fontFamily = AppFontFamily)
val CompactTitleStyle = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Bold, fontFamily = AppFontFamily)
/**
 * At 18 sp, the largest size in the file.
 */
val HeadlineStyle = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold, fontFamily = AppFontFamily)
val SectionTitleStyle = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.SemiBold, fontFamily = AppFontFamily)
val ChannelTitleStyle = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.SemiBold, fontFamily = AppFontFamily)
val DialogTitleStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold, fontFamily = AppFontFamily)
/**
 * SubtitleStyle and BodyStyle share 11.5 sp and differ only in weight, Medium against Normal.
 */
val SubtitleStyle = TextStyle(fontSize = 11.5.sp, fontWeight = FontWeight.Medium, fontFamily = AppFontFamily)
val BodyStyle = TextStyle(fontSize = 11.5.sp, fontWeight = FontWeight.Normal, fontFamily = AppFontFamily)
val DialogMessageStyle = TextStyle(fontSize = 11.sp, fontWeight = FontWeight.Medium, fontFamily = AppFontFamily)
val MessageStyle = TextStyle(fontSize = 10.5.sp, fontWeight = FontWeight.Medium, fontFamily = AppFontFamily)
val EmphasisText = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Bold, fontFamily = AppFontFamily)
val ButtonText = TextStyle(fontSize = 11.sp, fontWeight = FontWeight.SemiBold, fontFamily = AppFontFamily)
val LabelStyle = TextStyle(fontSize = 10.sp, fontWeight = FontWeight.Medium, fontFamily = AppFontFamily)
/**
 * Holds the same values as LabelStyle but as a separate instance, so editing one leaves the other
 * as it is.
 */
val TrackLabelStyle = TextStyle(fontSize = 10.sp, fontWeight = FontWeight.Medium, fontFamily = AppFontFamily)
val CardTitleStyle = TextStyle(fontSize = 10.sp, fontWeight = FontWeight.SemiBold, fontFamily = AppFontFamily)
/**
 * LogLineRenderer copies this style with a monospace family, so a size change here also resizes
 * the log text.
 */
val CaptionStyle = TextStyle(fontSize = 9.5.sp, fontWeight = FontWeight.Normal, fontFamily = AppFontFamily)
/**
 * At 8.5 sp, the smallest size here.
 */
val CardMetaStyle = TextStyle(fontSize = 8.5.sp, fontWeight = FontWeight.Medium, fontFamily = AppFontFamily)
// Tabular digits, so a running time keeps its width.
val TimeStyle = TextStyle(fontSize = 10.sp, fontWeight = FontWeight.Medium, fontFamily = AppFontFamily, fontFeatureSettings = "tnum")
/**
 * Same size as CaptionStyle, one weight step heavier.
 */
val TabStyle = TextStyle(fontSize = 9.5.sp, fontWeight = FontWeight.SemiBold, fontFamily = AppFontFamily)
/**
 * SectionStyle and NowPlayingStyle carry identical values; the uppercased side-list labels use
 * SectionStyle.
 */
val SectionStyle = TextStyle(fontSize = 9.sp, fontWeight = FontWeight.Bold, fontFamily = AppFontFamily, letterSpacing = 1.sp)
val NowPlayingStyle = TextStyle(fontSize = 9.sp, fontWeight = FontWeight.Bold, fontFamily = AppFontFamily, letterSpacing = 1.sp)

// Other names the callers give to the same roles.
val TitleText = TitleStyle

/**
 * Lowercase and capitalised members resolve to the same instances. For example, both sectionTitle
 * and SectionTitle are SectionTitleStyle.
 */
object AppTypography {
    val headline = HeadlineStyle
    val title = TitleStyle
    val sectionTitle = SectionTitleStyle
    val body = BodyStyle
    /**
     * body and bodyText are both BodyStyle.
     */
    val bodyText = BodyStyle
    val caption = CaptionStyle
    val button = ButtonText
    val trackLabel = TrackLabelStyle
    /**
     * Label has no lowercase twin, so its getter getLabel clashes with nothing and needs no JVM
     * name.
     */
    val Label = LabelStyle

    // Capitalised spellings (ShowDetailContent); the JVM names keep the getters apart.
    @get:JvmName("getHeadlineCaps")
    val Headline = HeadlineStyle
    /**
     * Without this name, SectionTitle and sectionTitle would both compile to getSectionTitle and
     * clash.
     */
    @get:JvmName("getSectionTitleCaps")
    val SectionTitle = SectionTitleStyle
    @get:JvmName("getBodyCaps")
    val Body = BodyStyle
}

/**
 * A smaller set of the same styles; its label is the instance AppTypography exposes as Label.
 */
object AppType {
    val title = TitleStyle
    val body = BodyStyle
    val caption = CaptionStyle
    val label = LabelStyle
}

object AppTextStyles {
    val label = LabelStyle
}

/**
 * TextStyles.button and AppTypography.button are the same ButtonText instance.
 */
object TextStyles {
    val caption = CaptionStyle
    val button = ButtonText
    val tab = TabStyle
}
