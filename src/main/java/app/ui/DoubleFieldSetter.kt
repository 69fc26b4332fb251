package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.theme.AppColors
import app.theme.CardMetaStyle
import java.util.Locale

object DoubleFieldSetter {
    /**
     * A score (out of 10, as the panel gives ratings) as text with one decimal, after a star.
     * A missing or zero score shows nothing.
     */
    @JvmStatic
    @Composable
    fun valueText(value: Double?) {
        if (value == null || value <= 0.0 || value.isNaN()) return
        Text(
            text = "★ " + String.format(Locale.US, "%.1f", value),
            color = AppColors.star,
            maxLines = 1,
            style = CardMetaStyle,
        )
    }
}
