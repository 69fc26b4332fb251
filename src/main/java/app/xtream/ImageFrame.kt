package app.xtream

/**
 * Índice de las miniaturas para la barra de búsqueda: cada [interval] segundos una imagen de
 * [width]×[height], en hojas de [columns]×[rows]; [frameCount] imágenes en total, repartidas en
 * [sheets] (nombres de archivo).
 */
data class ImageFrame(
    val interval: Int,
    val width: Int,
    val height: Int,
    val columns: Int,
    val rows: Int,
    val frameCount: Int,
    val duration: Int,
    val sheets: List<String>,
)
