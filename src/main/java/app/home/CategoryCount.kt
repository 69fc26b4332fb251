/*
 * Pairs a category with an integer count, exposing the category as a field.
 */
package app.home

import app.xtream.Category

data class CategoryCount(@JvmField val category: Category, val count: Int)
