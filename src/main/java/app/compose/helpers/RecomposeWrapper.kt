package app.compose.helpers

import app.back.ContentHost
import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

/** invoke(): vuelve a llamar a la envoltura principal con el bit 1 añadido a `changed`. */
class RecomposeWrapper(
    @JvmField val flags: Boolean,
    @JvmField val block: () -> Unit,
    @JvmField val changed: Int,
    @JvmField val defaults: Int,
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) {
        // The int argument is ignored, and changed gets bit 1 set. For example, 4 becomes 5.
        ContentHost.render(flags, block, composer, changed or 1, defaults)
    }
}
