/*
 * Turns stored byte arrays into strings, keyed by the app's signing certificate hash or by
 * DeviceUtils.buildKey when no hash is available.
 */
package app.crash

object ConfigStrings {
    private val TMDB: ByteArray = byteArrayOf()
    private val AVISOS: ByteArray = byteArrayOf()
    private val ACTUALIZACION: ByteArray = byteArrayOf()

    fun decrypt(datos: ByteArray): String {
        val clave = DeviceUtils.getAppSignatureHash(AppHolder.getInstance()) ?: DeviceUtils.buildKey()
        val keyBytes = clave.toByteArray(Charsets.UTF_8)
        val result = ByteArray(datos.size)
        for (i in datos.indices) {
            // From each byte, (i*7+13) is subtracted modulo 256, then the result is XORed with the
            // key byte at i modulo the key length; at index 2 the subtracted offset is 27.
            val decrypted = (((datos[i].toInt() and 0xFF) - (i * 7 + 13)) and 0xFF) xor (keyBytes[i % keyBytes.size].toInt() and 0xFF)
            result[i] = decrypted.toByte()
        }
        return String(result, Charsets.UTF_8)
    }

    fun getTmdbKey() = decrypt(TMDB)
    fun getNotices() = decrypt(AVISOS)
    fun getUpdateInfo() = decrypt(ACTUALIZACION)
}
