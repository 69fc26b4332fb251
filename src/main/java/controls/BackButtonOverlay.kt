package controls

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp

/**
 * Back arrow in the top-right corner of a full-screen overlay, for touch screens: a tap runs onBack.
 * It takes no focus, so D-pad navigation never lands on it. A null modifier means none.
 */
@Composable
fun BackButtonOverlay(onBack: () -> Unit, modifier: Modifier? = null) {
    Box(Modifier.fillMaxSize()) {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Volver",
            modifier = (modifier ?: Modifier)
                .align(Alignment.TopEnd)
                .padding(top = 18.dp, end = 26.dp)
                .size(28.dp)
                .pointerInput(onBack) { detectTapGestures { onBack() } },
            tint = Color.White.copy(alpha = 0.7f),
        )
    }
}
