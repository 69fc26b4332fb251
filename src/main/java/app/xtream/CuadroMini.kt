/*
 * Stores an x, y, w, h rectangle plus four hoja-prefixed fields.
 */
package app.xtream

data class CuadroMini(val hoja: Int, val hojaArchivo: String, val x: Int, val y: Int, val w: Int, val h: Int, val hojaAncho: Int, val hojaAlto: Int)
