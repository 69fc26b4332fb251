/*
 * Keeps the last 30 log lines in memory after masking stream paths and credentials in each
 * message. log sanitizes the text, collapses a repeat of the newest entry and trims the oldest
 * entries. sanitize applies its four patterns from the innermost call outwards.
 */
package app.player

internal object EventLog {
    @JvmField
    val instance: EventLog = this
    @JvmField
    val recentLog = ArrayDeque<LogEntry>()

    private val streamPathPattern = Regex(
        "/(live|movie|series|hls|timeshift)/[^/\\s?]+/[^/\\s?]+"
    )

    private val hlsrPathPattern = Regex(
        "/(hlsr)/([^/\\s?]+)/[^/\\s?]+/[^/\\s?]+"
    )

    private val credentialPattern = Regex("://[^/@\\s:?&]+:[^/@\\s?&]+@")

    /**
     * Also matches the escaped "&amp;" form. The replacement drops the key too, so "?username=bob"
     * becomes "?REDACTED".
     */
    private val queryCredentialPattern = Regex(
        "(^|[?&@])((?:amp;)?(?:username|password)=)[^&\\s]*",
        setOf(RegexOption.IGNORE_CASE, RegexOption.MULTILINE)
    )

    // Oculta rutas de transmisión y credenciales antes de guardar el texto.
    @JvmStatic
    fun sanitize(texto: String): String {
        return credentialPattern.replace(
            queryCredentialPattern.replace(
                streamPathPattern.replace(
                    hlsrPathPattern.replace(texto) {
                        "/hlsr/REDACTED/${it.groups[2]?.value.orEmpty()}/REDACTED/REDACTED"
                    }
                ) { "/${it.groups[1]?.value}/REDACTED/REDACTED" }
            ) { it.groups[1]?.value.orEmpty() + "REDACTED" }, "://***:***@"
        )
    }

    @Synchronized
    fun log(channel: String?, message: String?) {
        val text = message ?: return
        val clean = sanitize(text)
        // Only the newest entry is compared, so identical messages with another entry between them
        // are both kept. A collapsed repeat keeps the first entry's timestamp.
        if (recentLog.lastOrNull()?.detail != clean || recentLog.lastOrNull()?.channel != channel) {
            recentLog.addLast(LogEntry(System.currentTimeMillis(), channel, clean))
            while (recentLog.size > 30) {
                recentLog.removeFirst()
            }

        }
    }
}
