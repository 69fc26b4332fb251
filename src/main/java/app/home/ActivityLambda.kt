package app.home

import androidx.activity.viewModels
import androidx.lifecycle.ViewModel
import com.valronia.player.ui.PlayerActivity

// ViewModel perezoso con el almacén, la fábrica y los extras por defecto de la actividad.
internal inline fun <reified VM : ViewModel> PlayerActivity.activityViewModel(): Lazy<VM> = viewModels()
