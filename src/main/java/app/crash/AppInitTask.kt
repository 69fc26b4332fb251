/*
 * Builds one piece of startup state chosen by index: 0 returns a Coil memory cache, 1 returns a
 * Coil disk cache, and any other value registers a connectivity callback and returns Unit. Callers
 * must cast the Any result to the type their index produces.
 */
package app.crash

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import com.valronia.player.App
import app.player.NetworkState
import coil.disk.DiskCache
import coil.memory.MemoryCache

@Suppress("UNUSED_VARIABLE")
class AppInitTask(private val app: App,private val index: Int) : () -> Any {
    override fun invoke(): Any {
        return when (index) {
            0 -> {
                val builder = MemoryCache.Builder(app)
                // Caps the memory cache at 0.12, that is 12 percent, of the memory Coil sizes it
                // against.
                builder.maxSizePercent(0.12)
                builder.build()
            }

            1 -> {
                val builder = DiskCache.Builder()
                // mkdirs ensures the cache directory exists before Coil writes to it.
                val cacheDir = app.cacheDir.apply { mkdirs() }
                builder.directory(cacheDir)
                builder.maxSizePercent(0.0)
                // 50331648 bytes is 48 MiB (48 * 1024 * 1024), a fixed cap used in place of the
                // zero percentage.
                builder.maxSizeBytes(50331648L)
                builder.build()
            }

            else -> {
                // Registra el callback de red una sola vez
                if (!NetworkState.callbackRegistered) {
                    // The flag is set before registering and reset when no ConnectivityManager
                    // exists or registration throws, so a later call can try again.
                    NetworkState.callbackRegistered = true
                    val manager = app.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                    if (manager == null) {
                        NetworkState.callbackRegistered = false
                    } else {
                        val callback = ConnectivityCallback(1, app)
                        runCatching {
                            // API 24 and up follow the default network; older versions listen to
                            // any network that has internet capability.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                manager.registerDefaultNetworkCallback(callback)
                            } else {
                                manager.registerNetworkCallback(
                                    NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(),
                                    callback
                                )
                            }
                        }.onFailure { NetworkState.callbackRegistered = false }
                    }
                }
                Unit
            }
        }
    }
}
