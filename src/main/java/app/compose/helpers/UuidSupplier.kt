package app.compose.helpers

import java.util.UUID
import kotlin.jvm.internal.Lambda

/** Funciones sin captura elegidas por [kind]: 0 devuelve un UUID nuevo; las demás, null. */
class UuidSupplier(arity: Int, @JvmField val kind: Int) : Lambda<String?>(arity), () -> String? {
    companion object {
        /**
         * Every call yields a different UUID string.
         */
        @JvmField val RANDOM_UUID = UuidSupplier(0, 0)
        @JvmField val NO_VALUE = UuidSupplier(0, 1)
        @JvmField val NO_VALUE_DEFAULT = UuidSupplier(0, 2)
    }

    /**
     * Kinds 1 and 2 behave alike, and every kind except 0 returns null.
     */
    override fun invoke(): String? = when (kind) {
        0 -> UUID.randomUUID().toString()
        1 -> null
        else -> null
    }
}
