package app.home

import com.valronia.player.ui.MainActivity

class ActivityProvider(
    private val activity: MainActivity,
    private val index: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        // Indexes 0 and 1 are fixed; any other index yields the channel flow.
        return when (index) {
            0 -> activity.getViewModelStoreOwner()
            1 -> activity.sessionFlow()
            else -> activity.channelFlow()
        }
    }
}
