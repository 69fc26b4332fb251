package app.xtream

/**
 * Formato de los canales en vivo: [key] es lo que se guarda en `stream_format`, [ext] la extensión
 * de la URL del canal y [label] el nombre que muestran los ajustes.
 */
enum class StreamFormat(val key: String, val ext: String, val label: String) {
    TS("ts", "ts", "MPEG-TS"),
    HLS("hls", "m3u8", "HLS");

    companion object {
        val all: List<StreamFormat> = entries
    }
}
