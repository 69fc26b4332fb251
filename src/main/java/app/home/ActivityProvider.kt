package app.home

import com.valronia.player.ui.MainActivity

class ActivityProvider(
    private val activity: MainActivity,
    private val index: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        // Indexes 0 and 1 are fixed; any other index yields the creation extras.
        return when (index) {
            0 -> activity.viewModelStore
            1 -> activity.defaultViewModelProviderFactory
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
