/*
 * Adapts a buffered source into a character Reader, building the decoding reader lazily on first
 * read; close shuts that reader, or the source itself if nothing was read.
 */
package app.http

import okhttp3.internal.readBomAsCharset
import okio.BufferedSource
import java.io.IOException
import java.io.InputStreamReader
import java.io.Reader
import java.nio.charset.Charset

internal class SourceReader(
  private val source: BufferedSource,
  private val charset: Charset,
) : Reader() {
  private var closed: Boolean = false
  private var delegate: InputStreamReader? = null

  override fun read(cbuf: CharArray, offset: Int, length: Int): Int {
    if (closed) throw IOException("Stream closed")

    // A byte-order mark at the source's head, if present, overrides the given charset.
    return (delegate ?: InputStreamReader(source.inputStream(), source.readBomAsCharset(charset))
      .also {
        delegate = it
      })
      .read(cbuf, offset, length)
  }

  override fun close() {
    closed = true
    if (delegate != null) delegate!!.close() else source.close()
  }
}
