/*
 * A log record whose equality and hash cover timestamp, channel and detail, with a null channel
 * hashing as 0; toString prints it with Spanish field labels.
 */
package app.player

class LogEntry(
    val timestamp: Long,
    val channel: String?,
    val detail: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LogEntry) return false

        val that = other

        if (timestamp != that.timestamp) return false
        if (channel != that.channel) return false
        if (detail != that.detail) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the three fields with the usual 31 multiplier, consistent with equals.
        var result = timestamp.hashCode()
        result = 31 * result + (channel?.hashCode() ?: 0)
        result = 31 * result + detail.hashCode()
        return result
    }

    override fun toString(): String {
        return "Entrada(" + "cuando=" + timestamp + ", canal=" + channel + ", detalle=" + detail + ")"
    }
}
