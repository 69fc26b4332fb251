/*
 * Draws the home background picture over the whole screen, cropped to fill it, through a function
 * that takes its Composer and changed flags from the caller.
 */
package app.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import app.R

/**
 * Kept as a stored lambda so ItemList can run it with that Composer.
 */
private val background: @Composable () -> Unit = {
    Image(painterResource(R.drawable.home_background), null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
}

/** Fondo de pantalla completa bajo el contenido (driven by hand, with its composer). */
@Suppress("UNCHECKED_CAST")
fun ItemList(changed: Int, composer: Composer) {
    (background as (Composer, Int) -> Unit)(composer, changed)
}
