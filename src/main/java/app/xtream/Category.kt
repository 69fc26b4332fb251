package app.xtream

/**
 * Data class, so equality and hashCode compare id, name and nullable parentId.
 */
data class Category(val id: String, val name: String, val parentId: String?)
