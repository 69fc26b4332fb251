package app.xtream

/** Las tres secciones del panel: canales en vivo, películas y series. */
enum class CategoryType { CANALES, PELICULAS, SERIES }
