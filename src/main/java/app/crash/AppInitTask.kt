package app.crash

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import callbacks.ConnectivityCallback
import com.valronia.player.App
import app.player.NetworkState
import disk.DiskCacheBuilder
import filepaths.PathUtils
import files.FileIO
import memory.ImageLoaderBuilder
import storage.FileConstants

@Suppress("UNUSED_VARIABLE")
class AppInitTask(private val app: App,private val index: Int) : () -> Any {
    override fun invoke(): Any {
        return when (index) {
            0 -> {
                val builder = ImageLoaderBuilder(app)
                builder.memoryCachePercent = 0.12
                builder.build()
            }

            1 -> {
                val builder = DiskCacheBuilder()
                val cacheDir = FileIO.ensureDirectory(app.cacheDir)
                val defaultName = FileConstants.defaultName
                builder.directory = PathUtils.toPath(cacheDir)
                builder.percent = 0.0
                builder.maxSize = 50331648L
                builder.build()
            }

            else -> {
                // Registra el callback de red una sola vez
                if (!NetworkState.isRegistered) {
                    NetworkState.isRegistered = true
                    val manager = app.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                    if (manager == null) {
                        NetworkState.isRegistered = false
                    } else {
                        val callback = ConnectivityCallback(1, app)
                        runCatching {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                manager.registerDefaultNetworkCallback(callback)
                            } else {
                                manager.registerNetworkCallback(
                                    NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(),
                                    callback
                                )
                            }
                        }.onFailure { NetworkState.isRegistered = false }
                    }
                }
                Unit
            }
        }
    }
}
