/*
 * Holds a category's id, display name and nullable parent id.
 */
package app.xtream

data class Category(@JvmField val id: String, @JvmField val name: String, val parentId: String?)
