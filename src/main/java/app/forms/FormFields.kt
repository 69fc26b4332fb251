package app.forms

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.LabelStyle
import app.theme.TextColor

/** The caption above a form field, as the login form draws its own ("USUARIO", "PASSWORD"). */
@Composable
fun render(name: String) {
    Text(name, color = TextColor, style = LabelStyle)
    Spacer(Modifier.height(6.dp))
}
