package app.ui

/**
 * Which panel of the live-channel overlay is open.
 */
enum class OverlayPanel { Ninguno, Canales, Categorias, Audio }
