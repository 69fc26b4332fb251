@file:JvmName("FormFieldsKt")

package forms

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.Accent
import app.theme.SubtitleColor
import app.theme.TextColor
import app.theme.TextMuted
import app.ui.ActionButton

/**
 * A search form: [title] and [subtitle] over the results. While [loading] a spinner shows; once a
 * search was made ([checked]) and found [count] titles, the count and [content] show; otherwise
 * the [hint]. The "Buscar" button runs [onClick] while [enabled].
 */
@Composable
fun searchForm(
    title: String,
    subtitle: String,
    enabled: Boolean,
    checked: Boolean,
    hint: String,
    count: Int,
    loading: Boolean,
    onClick: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column {
        Text(title, color = TextColor)
        if (subtitle.isNotEmpty()) Text(subtitle, color = SubtitleColor)
        Spacer(Modifier.height(8.dp))
        when {
            loading -> CircularProgressIndicator(color = Accent)
            checked && count > 0 -> {
                Text("$count resultados", color = TextMuted)
                content()
            }
            else -> Text(hint, color = TextMuted)
        }
        if (enabled) ActionButton("Buscar", onClick, true)
    }
}
