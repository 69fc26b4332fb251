package app.player

import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener

import java.util.concurrent.atomic.AtomicLong

// Observa cada transferencia del reproductor: cuenta los bytes recibidos por
// red y guarda el Content-Type de la ultima transferencia de red iniciada.
@UnstableApi
object TransferTracker : TransferListener {
    @JvmField
    val shared: TransferTracker = this
    @JvmField
    val totalBytes = AtomicLong(0)
    @JvmField
    @Volatile var started = false
    // Content-Type de la ultima transferencia de red iniciada.
    @Volatile var contentType: String? = null

    /**
     * Clears all three fields so the next playback starts from zero.
     */
    @JvmStatic
    fun reset() {
        totalBytes.set(0)
        started = false
        contentType = null
    }

    // Other names callers use for the members above.
    val active: Boolean get() = started
    val receivedBytes: AtomicLong get() = totalBytes

    override fun onTransferInitializing(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {}

    /**
     * Only network transfers count. The header name is matched ignoring case, and any failure
     * reading headers leaves contentType null.
     */
    override fun onTransferStart(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
        if (isNetwork) {
            started = true
            contentType = try {
                source.responseHeaders.entries
                    .firstOrNull { it.key?.equals("Content-Type", ignoreCase = true) == true }
                    ?.value?.firstOrNull()
            } catch (t: Throwable) { null }
        }
    }

    override fun onBytesTransferred(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean, bytesTransferred: Int) {
        // Bytes from non-network sources are not counted.
        if (isNetwork) totalBytes.addAndGet(bytesTransferred.toLong())
    }

    override fun onTransferEnd(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {}
}
