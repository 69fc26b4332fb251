package app.theme

import androidx.compose.ui.unit.dp

val ScreenPadding = 20.dp
val CardCornerRadius = 8.dp
val FocusBorderWidth = 2.dp

object Dimens {
    // Capitalised spelling (ChannelsScreen). It comes first because screenPadding below reads it;
    // the JVM name keeps the getters apart.
    @get:JvmName("getScreenPaddingCaps")
    val ScreenPadding = app.theme.ScreenPadding
    val SidebarWidth = 200.dp
    val PlayerCornerRadius = 10.dp

    val screenPadding = ScreenPadding
    val cornerRadius = CardCornerRadius
    val focusBorderWidth = FocusBorderWidth
    // Poster cards, 2:3. Five cards of 76 plus four gaps fit the 456 dp movie row of the home screen.
    val cardWidth = 76.dp
    val cardHeight = 114.dp
    val cardSpacing = 8.dp
    val menuWidth = 200.dp
    val categoryWidth = SidebarWidth
    val categoryHeight = 28.dp
    val categoryPadding = 10.dp
    val trackItemWidth = 220.dp
    val trackItemHeight = 28.dp
    val itemPaddingHorizontal = 10.dp
}

object AppDimens {
    val cardRadius = CardCornerRadius
    val focusBorderWidth = FocusBorderWidth
}

/**
 * The [Dimens] that TvScreenContent reads, as plain dp Floats: that code does float arithmetic and
 * calls the float (Java) form of the layout modifiers.
 */
object FloatDimens {
    val cardWidth = Dimens.cardWidth.value
    val cardSpacing = Dimens.cardSpacing.value
    val menuWidth = Dimens.menuWidth.value
    val cornerRadius = Dimens.cornerRadius.value
    val focusBorderWidth = Dimens.focusBorderWidth.value
    val screenPadding = Dimens.screenPadding.value
}
