/*
 * After a startup delay, fetches a program item on the IO dispatcher and, if one comes back,
 * publishes it along with whether its id is among the stored favorites.
 */
package app.home

import android.content.Context
import androidx.compose.runtime.MutableState
import app.update.ProgramInfo
import app.update.ProgramRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class InitialStateCoroutine(
    private val context: Context,
    private val currentItemState: MutableState<ProgramInfo?>,
    private val favoriteState: MutableState<Boolean?>,
    private val autoplayState: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        delay(2500)
        withContext(Dispatchers.IO, asBlock<ProgramInfo?>(FetchConfigCoroutine(2, null)))?.also { item ->
            currentItemState.value = item
            favoriteState.value = ProgramRepository.getFavoriteIds(context).contains(item.id)
            // Autoplay is only ever switched on here, never off, and only when the item has its
            // autoplay flag and the favorite state is not true.
            if (item.autoplay && favoriteState.value != true) autoplayState.value = true
        }
    }
}
