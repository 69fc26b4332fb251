/*
 * Converts text sizes between sp and dp by handing both directions to a FontScaleConverterTable
 * built from two parallel arrays of sample points. Instances compare, hash and print by the
 * contents of those arrays, so two converters built from equal values are interchangeable, for
 * example as map keys.
 */
package U0

import androidx.compose.ui.unit.fontscaling.FontScaleConverter as TextUnitConverter
import androidx.compose.ui.unit.fontscaling.FontScaleConverterTable
import java.util.Arrays

class FontScaleConverter(val fromSpValues: FloatArray, val toDpValues: FloatArray) : TextUnitConverter {
    init {
        // Rejects arrays of different lengths and empty arrays. The init block is declared before
        // table, so it runs first and no table is ever built from such input.
        if (!(fromSpValues.size == toDpValues.size && fromSpValues.isNotEmpty())) {
            throw IllegalArgumentException("Array lengths must match and be nonzero")
        }
    }
    private val table = FontScaleConverterTable(fromSpValues, toDpValues)

    override fun convertDpToSp(dp: Float): Float {
        return table.convertDpToSp(dp)
    }

    override fun convertSpToDp(sp: Float): Float {
        return table.convertSpToDp(sp)
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj == null) {
            return false
        }
        if (obj !is FontScaleConverter) {
            return false
        }
        val fontScaleConverter = obj as FontScaleConverter
        return Arrays.equals(fromSpValues, fontScaleConverter.fromSpValues) &&
            Arrays.equals(toDpValues, fontScaleConverter.toDpValues)
    }

    override fun hashCode(): Int {
        // Combines both content hashes, so converters that are equal under equals also get the
        // same hash.
        return Arrays.hashCode(fromSpValues) * 31 + Arrays.hashCode(toDpValues)
    }

    override fun toString(): String {
        return (
            "FontScaleConverter" +
                "{fromSpValues=" +
                Arrays.toString(fromSpValues) +
                ", toDpValues=" +
                Arrays.toString(toDpValues) +
                '}'
            )
    }
}
