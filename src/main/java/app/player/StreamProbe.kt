/*
 * Downloads up to 400,000 bytes of a stream on a background daemon thread and reports whether they
 * form MPEG-TS with an AAC track that is declared but never carries packets. startFetch creates
 * the call and starts FetchTask, which runs probeResponse to read the body; analyzeTs then rejects
 * known non-TS signatures, finds the packet size, and reads the PAT and PMT through findSection
 * before counting packets per PID. The running flag allows one fetch at a time. A result is
 * published to lastStatus and lastOk only if generation still equals the value captured when the
 * fetch began.
 */
package app.player

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Call as i_2

import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min

// Diagnostico de un stream: baja un trozo, lo parsea como MPEG-TS, saca las
// pistas declaradas en la PMT y cuenta cuantos paquetes trae cada una (por PID).
// Asi se detecta la pista FANTASMA: declarada en la PMT pero sin ningun paquete.
object StreamProbe {

    /**
     * Written only by FetchTask, and only when its captured generation still matches; holds the
     * full description of the last fetch that was published.
     */
    @JvmField
    @Volatile var lastStatus: String? = null
    // Veredicto de la ultima comprobacion; null = sin veredicto.
    @Volatile var lastOk: Boolean? = null
    /**
     * Set by compareAndSet in startFetch and cleared in FetchTask's finally block, so even a
     * failed or stale fetch frees the slot.
     */
    private val running     = AtomicBoolean(false)
    @Volatile var generation = 0
    @Volatile var lastUrl: String? = null
    @Volatile var currentCall: i_2? = null

    /**
     * callTimeout covers the whole call, including reading the body, so the 400,000-byte read loop
     * is bounded to 9 seconds; a timeout surfaces as an exception that FetchTask turns into status
     * text.
     */
    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).callTimeout(9, TimeUnit.SECONDS).build()

    private data class TrackInfo(val pid: Int, val type: Int, val label: String)

    // Detecta el formato, busca PAT y PMT y cuenta los paquetes por PID.
    // Devuelve (descripcion, hayFantasma), con null si no hay veredicto.
    private fun analyzeTs(bytes: ByteArray, len: Int): Pair<String, Boolean?> {
        // Kotlin bytes are signed, so the 0xFF mask turns each one into 0..255 before it is
        // shifted into multi-byte fields.
        fun c(o: Int) = bytes[o].toInt() and 0xFF

        // ISO-8859-1 maps each byte to exactly one char, so these string comparisons act as raw
        // byte-signature checks.
        val fmt = when {
            bytes.size > 3 && readText(bytes, 0, 3) == "FLV" -> "FLV"
            bytes.size > 8 && readText(bytes, 4, 4) == "ftyp" -> "MP4/fMP4"
            bytes.size > 4 && readText(bytes, 0, 4) == "\u001AE\u00DF\u00A3" -> "Matroska/WebM"
            bytes.size > 7 && readText(bytes, 0, 7) == "#EXTM3U" -> "una lista M3U, no video"
            (bytes.size > 5 && readText(bytes, 0, 5) == "<html") || (bytes.size > 5 && readText(bytes, 0, 5) == "<!DOC") ->
                "una pagina web (error del panel)"
            bytes.size > 4 && readText(bytes, 0, 4) == "{\"us" -> "texto JSON, no video"
            else -> null
        }
        if (fmt != null) {
            return "NO es MPEG-TS, es $fmt" to null
        }

        // Prueba los tamaños de paquete 188, 192 (M2TS) y 204, y no se fia de
        // un 0x47 suelto: exige varios seguidos al mismo paso.
        var pktSize = -1
        // 188 is tried first and wins if it matches. For len=400000 and ps=188, n=min(12, 2126)=12
        // and scanLimit=min(376, 397744)=376, so 12 sync bytes spaced 188 apart must start within
        // the first 376 bytes.
        for (ps in intArrayOf(188, 192, 204)) {
            // M2TS puts a 4-byte header before each sync byte, so the 0x47 is checked 4 bytes into
            // each 192-byte packet.
            val offset = if (ps == 192) 4 else 0
            val n = min(12, len / ps - 1).let { if (it < 3) 3 else it }
            // Clamped to at least 1 so start 0 is always tried, even when the data is shorter than
            // n packets.
            val scanLimit = min(ps * 2, len - ps * n).let { if (it < 1) 1 else it }
            for (start in 0 until scanLimit) {
                var ok = 0
                var i = start
                // Running out of data before n hits leaves ok below n, so that start offset fails.
                while (i + offset < len && ok < n) {
                    if (bytes[i + offset] != 0x47.toByte()) break
                    ok++
                    i += ps
                }
                if (ok >= n) { pktSize = ps; break }
            }
            if (pktSize != -1) break
        }
        if (pktSize == -1) return "NO es MPEG-TS (no aparece el byte 0x47 acompasado)" to null
        val offset = if (pktSize == 192) 4 else 0
        val fmtLabel = when (pktSize) {
            204 -> "TS de 204 (con FEC) · EL REPRODUCTOR NO LEE ESTE"
            192 -> "TS de 192 (M2TS) · EL REPRODUCTOR NO LEE ESTE"
            else -> "TS de 188"
        }

        // --- PAT (PID 0) -> pmtPid ---
        val pat = findSection(bytes, len, pktSize, offset, 0)
        var pmtPid = -1
        if (pat != null) {
            val patOff = pat.first
            // section_length is 12 bits taken from bytes 1-2. The entry loop starts at byte 8, and
            // patEnd drops the 3 header bytes and the 4-byte CRC. For example, patLen=13 leaves
            // one 4-byte entry at patOff+8.
            val patLen = ((c(patOff + 1) and 0x0F) shl 8) or c(patOff + 2)
            var e = patOff + 8
            val patEnd = min(patOff + 3 + patLen - 4, len - 4)
            while (e + 3 < patEnd) {
                val pn = (c(e) shl 8) or c(e + 1)
                val pid = ((c(e + 2) and 0x1F) shl 8) or c(e + 3)
                // Program number 0 is skipped. The PID of the first nonzero program is used, and
                // any later programs are ignored.
                if (pn != 0) { pmtPid = pid; break }
                e += 4
            }
        }
        if (pmtPid == -1) return "$fmtLabel · no manda tabla PAT" to null

        // --- PMT -> pistas declaradas ---
        val pmtTracks = run {
            val pmt = findSection(bytes, len, pktSize, offset, pmtPid)
                ?: return@run null
            val o = pmt.first
            val limit = min(len, bytes.size)
            // The PMT header needs 12 bytes, because program_info_length sits at bytes 10-11 and
            // the stream loop begins after it.
            if (o < 0 || o + 12 > limit) return@run null
            val pmtLenSec = ((c(o + 1) and 0x0F) shl 8) or c(o + 2)
            val progInfoLen = ((c(o + 10) and 0x0F) shl 8) or c(o + 11)
            var es = o + 12 + progInfoLen
            // Subtracting 5 from limit keeps every 5-byte entry read inside the filled data.
            val pmtEnd = min(o + 3 + pmtLenSec - 4, limit - 5)
            val tracks = ArrayList<TrackInfo>()
            // Each entry has a 1-byte stream_type, a 13-bit PID and a 12-bit ES_info_length; es
            // then skips that entry's descriptors.
            while (es + 4 < pmtEnd) {
                val st = c(es)
                val elemPid = ((c(es + 1) and 0x1F) shl 8) or c(es + 2)
                val esInfoLen = ((c(es + 3) and 0x0F) shl 8) or c(es + 4)
                val typeName = when (st) {
                    1 -> "MPEG-1 video"
                    2 -> "MPEG-2 video"
                    3 -> "MPEG-1 audio"
                    4 -> "MPEG-2 audio"
                    6 -> "privado (AC3/subtitulos)"
                    15 -> "AAC ADTS"
                    17 -> "AAC LATM"
                    21 -> "metadatos"
                    27 -> "H.264"
                    36 -> "H.265/HEVC"
                    129 -> "AC-3"
                    135 -> "E-AC-3"
                    else -> String.format("tipo 0x%02X (?)", st)
                }
                tracks.add(TrackInfo(elemPid, st, typeName))
                es += 5 + esInfoLen
            }
            tracks
        } ?: return "$fmtLabel · PAT ok (PMT en PID $pmtPid) pero la PMT no llego" to null
        if (pmtTracks.isEmpty()) return "$fmtLabel · la PMT no declara ninguna pista" to null

        // --- Recuento real por PID en lo que SI hay en el trozo ---
        val counts = HashMap<Int, Int>()
        var p = offset
        // Aligns to the first sync byte, then steps by pktSize without resyncing. Slots that lack
        // 0x47 are skipped but still advance p.
        while (p < len && bytes[p] != 0x47.toByte()) p++
        while (p + pktSize <= len) {
            if (bytes[p] == 0x47.toByte()) {
                val pid = ((c(p + 1) and 0x1F) shl 8) or c(p + 2)
                counts[pid] = (counts[pid] ?: 0) + 1
            }
            p += pktSize
        }

        // Pistas AAC (ADTS o LATM) declaradas sin ningun paquete: la pista FANTASMA.
        val audios = pmtTracks.filter { it.type == 0x0F || it.type == 0x11 }
        // True only if at least one AAC track is declared and every AAC track has zero packets.
        // With two AAC tracks, one of them carrying 50 packets, the result is false.
        val ghost = audios.isNotEmpty() && audios.all { (counts[it.pid] ?: 0) == 0 }

        val listed = pmtTracks.joinToString(", ") { t ->
            val n = counts[t.pid] ?: 0
            val tag = when {
                n == 0 && (t.type == 0x0F || t.type == 0x11) -> "VACIA=FANTASMA"
                n == 0 -> "VACIA"
                else -> "$n paq"
            }
            "${t.label} pid=${t.pid} → $tag"
        }
        // The ghost-audio message takes priority; otherwise any empty declared track gets the
        // milder note, and if no track is empty nothing is appended.
        val verdict = buildString {
            if (ghost) append(" ← el audio esta declarado y vacio: por eso no arranca")
            else if (pmtTracks.any { (counts[it.pid] ?: 0) == 0 })
                append(" ← hay una pista declarada y vacia (no es el audio)")
        }
        return "$fmtLabel · $listed$verdict" to ghost
    }

    private fun readText(bytes: ByteArray, offset: Int, length: Int): String =
        String(bytes, offset, length, Charsets.ISO_8859_1)

    // Localiza el inicio de la seccion PSI del PID pedido mirando los bytes de
    // cada paquete. Devuelve (offset de la seccion, fin de su paquete).
    private fun findSection(bytes: ByteArray, len: Int, pktSize: Int, offset: Int, pid: Int): Pair<Int, Int>? {
        fun c(o: Int) = bytes[o].toInt() and 0xFF
        var base = offset
        // Uses the same alignment and fixed stride as the counting loop in analyzeTs.
        while (base < len && bytes[base] != 0x47.toByte()) base++
        var seen = base
        while (seen + pktSize <= len) {
            if (bytes[seen] == 0x47.toByte()) {
                val p1 = c(seen + 1)
                val pidX = ((p1 and 0x1F) shl 8) or c(seen + 2)
                val pusi = (p1 and 0x40) != 0
                // adaptation_field_control is bits 4-5 of byte 3. Value 1 means payload only and
                // value 3 means adaptation field plus payload; packets with no payload are
                // skipped.
                val adaption = (c(seen + 3) and 0x30) shr 4
                if (pidX == pid && pusi && (adaption == 0x01 || adaption == 0x03)) {
                    var pos = seen + 4
                    // Skips the adaptation_field_length byte plus the field it counts.
                    if (adaption == 0x03) pos += 1 + c(pos)
                    if (pos >= len) { seen += pktSize; continue }
                    // Skips the pointer_field and the bytes it counts, landing on the section's
                    // table_id. A pointer of 0 advances pos by 1.
                    pos += 1 + c(pos)
                    // Llego al inicio de la seccion PSI; se devuelve como offset
                    // para leer desde aqui su cabecera.
                    if (pos + 8 >= len) { seen += pktSize; continue }
                    return Pair(pos, seen + pktSize)
                }
            }
            seen += pktSize
        }
        return null
    }

    // Baja el trozo y lo analiza. Devuelve (descripcion, hayFantasma).
    @Throws(IOException::class)
    private fun probeResponse(call: i_2): Pair<String, Boolean?> {
        // Blocks the probe thread; IOException and other failures propagate up to FetchTask's
        // catch.
        val resp = call.execute()
        // use closes the response on every return path inside the block.
        resp.use {
            if (!resp.isSuccessful)
                return "el servidor contesto ${resp.code}" to null
            val ctype = resp.header("Content-Type") ?: "sin tipo"
            val body = resp.body ?: return "$ctype · sin contenido" to null
            // Tope fijo: no se lee "hasta que cierre el servidor".
            val max = 400_000
            val buf = ByteArray(max)
            var filled = 0
            val input = body.byteStream()
            // read may return fewer bytes than asked, so the loop keeps filling until the buffer
            // is full or the stream ends.
            while (filled < max) {
                val n = input.read(buf, filled, max - filled)
                if (n <= 0) break
                filled += n
            }
            // Fewer than 2000 bytes skips analysis and gives no verdict.
            if (filled < 2000) return "$ctype · solo llegaron $filled bytes" to null
            val res = analyzeTs(buf, filled)
            return "$ctype · ${res.first}" to res.second
        }
    }

    private class FetchTask(private val gen: Int, private val call: i_2) : Runnable {
        override fun run() {
            try {
                // Any Throwable, timeouts included, becomes a status text with a null verdict.
                val res = try {
                    probeResponse(call)
                } catch (e: Throwable) {
                    "fallo la lectura: ${(e.message ?: "desconocido")}" to null
                }
                // A stale result is dropped here, but finally still clears running.
                if (gen != StreamProbe.generation) return
                StreamProbe.lastStatus = res.first
                // Inverts the verdict: no ghost gives true, a ghost gives false, and no verdict
                // stays null.
                StreamProbe.lastOk = res.second?.let { !it }
            } finally {
                StreamProbe.running.set(false)
            }
        }
    }

    fun startFetch(url: String, userAgent: String, force: Boolean): Boolean {
        // Repeating the same URL without force returns true and starts nothing.
        if (!force && url == lastUrl) return true
        // Returns false while another fetch runs, leaving lastUrl unchanged.
        if (!running.compareAndSet(false, true)) return false
        lastUrl = url
        val gen = generation
        val call = httpClient.newCall(
            Request.Builder().url(url).header("User-Agent", userAgent).build()
        )
        currentCall = call
        val t = Thread(FetchTask(gen, call))
        // A daemon thread does not keep the JVM alive while a probe is pending.
        t.isDaemon = true
        t.start()
        return true
    }

    // Other name callers use for startFetch.
    fun downloadNonBlocking(url: String, userAgent: String, force: Boolean): Boolean = startFetch(url, userAgent, force)
}
