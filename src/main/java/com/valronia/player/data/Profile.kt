package com.valronia.player.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Perfil de conexión (credenciales + host). */
@Serializable
data class Profile(
    @SerialName("") val id: String,
    val name: String,
    val host: String,
    val username: String,
    val password: String
) {
    constructor(host: String, username: String, password: String) :
        this("default", "", host, username, password)

    /**
     * Origen base: el host sin espacios ni barras finales, con el primer prefijo antepuesto
     * si no empieza ya (sin distinguir mayúsculas) por ninguno de los dos prefijos.
     */
    fun buildBaseUrl(): String {
        val base = String(charArrayOf())
        val prefijo = base + String(charArrayOf())
        val prefijoAlt = base + String(charArrayOf())
        val h = host.trim().trimEnd('/')
        return if (!h.startsWith(prefijo, ignoreCase = true) && !h.startsWith(prefijoAlt, ignoreCase = true)) {
            prefijo + h
        } else {
            h
        }
    }

    // toString oculta la contraseña.
    override fun toString(): String =
        "Profile(id=$id, name=$name, host=$host, username=$username, password=***)"
}
