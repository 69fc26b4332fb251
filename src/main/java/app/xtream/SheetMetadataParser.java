/*
 * Validates a JSON description of image sheets and turns it into an ImageFrame, returning null
 * when any check fails. parseSheetMetadata parses the text and requires version field v to equal
 * 1. It rejects a tipo or id that differs from the expected values and reads the numeric layout
 * fields through parseIntValue. It then requires a non-empty hojas array in which every entry
 * matches SHEET_FILE_PATTERN. Finally it caps the frame count at what the listed sheets can hold.
 */
package app.xtream;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.text.StringsKt;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

public abstract class SheetMetadataParser {
    /**
     * Accepts names such as hoja_7.jpg or hoja_123.webp: one to three digits and a webp or jpg
     * extension, with nothing before or after.
     */
    public static final kotlin.text.Regex SHEET_FILE_PATTERN = new kotlin.text.Regex("^hoja_[0-9]{1,3}\\.(webp|jpg)$");

    // Positive finite numbers are truncated to int; anything else yields 0
    public static final int parseIntValue(JsonElement jsonElement) {
        JsonPrimitive primitive;
        if (jsonElement instanceof JsonPrimitive) {
            primitive = (JsonPrimitive) jsonElement;
        } else {
            primitive = null;
        }
        int value = 0;
        if (primitive != null) {
            String content = primitive.getContent();
            if (content != null) {
                // The content is parsed as a double, so 3.9 gives 3 and a quoted "5" also works.
                // NaN and infinity fail the range test, and finite values above Integer.MAX_VALUE
                // saturate to it in the int cast.
                Double number = StringsKt.toDoubleOrNull(content);
                if (number != null) {
                    double doubleValue = number;
                    if (Math.abs(doubleValue) <= Double.MAX_VALUE && doubleValue > 0.0) {
                        value = (int) doubleValue;
                    }
                }
            }
        }
        return value;
    }

    public static final ImageFrame parseSheetMetadata(String json, String expectedType, String expectedId) {
        Object parsed;
        try {
            // Both a parse error and valid JSON whose top level is not an object end up as a null
            // root.
            JsonElement element = JsonHelpers.INSTANCE.getJson().parseToJsonElement(json);
            if (element instanceof JsonObject) {
                parsed = (JsonObject) element;
            } else {
                parsed = null;
            }
        } catch (Throwable t) {
            parsed = ResultKt.createFailure(t);
        }
        JsonObject root = (JsonObject) (parsed instanceof Result.Failure ? null : parsed);
        if (root == null) {
            return null;
        }
        // A missing or non-numeric v also yields 0 here, so only an explicit version 1 passes.
        if (parseIntValue((JsonElement) ((Map) root).get((Object) "v")) != 1) {
            return null;
        }
        Object typeNode = ((Map) root).get((Object) "tipo");
        JsonPrimitive typePrimitive;
        if (typeNode instanceof JsonPrimitive) {
            typePrimitive = (JsonPrimitive) typeNode;
        } else {
            typePrimitive = null;
        }
        // A tipo that is absent or not a primitive skips this check; only a primitive whose text
        // differs causes rejection. The id check below follows the same rule.
        if (typePrimitive != null) {
            String content = typePrimitive.getContent();
            if (content != null && !content.equals(expectedType)) {
                return null;
            }
        }
        Object idNode = ((Map) root).get((Object) "id");
        JsonPrimitive idPrimitive;
        if (idNode instanceof JsonPrimitive) {
            idPrimitive = (JsonPrimitive) idNode;
        } else {
            idPrimitive = null;
        }
        if (idPrimitive != null) {
            String content = idPrimitive.getContent();
            if (content != null && !content.equals(expectedId)) {
                return null;
            }
        }
        int interval = parseIntValue((JsonElement) ((Map) root).get((Object) "intervalo"));
        int width = parseIntValue((JsonElement) ((Map) root).get((Object) "ancho"));
        int height = parseIntValue((JsonElement) ((Map) root).get((Object) "alto"));
        int columns = parseIntValue((JsonElement) ((Map) root).get((Object) "columnas"));
        int rows = parseIntValue((JsonElement) ((Map) root).get((Object) "filas"));
        int total = parseIntValue((JsonElement) ((Map) root).get((Object) "total"));
        int duration = parseIntValue((JsonElement) ((Map) root).get((Object) "duracion"));
        Object sheetsNode = ((Map) root).get((Object) "hojas");
        JsonArray sheets;
        if (sheetsNode instanceof JsonArray) {
            sheets = (JsonArray) sheetsNode;
        } else {
            sheets = null;
        }
        if (sheets == null) {
            return null;
        }
        // If any of these six fields is missing, non-numeric or not positive, the result is null.
        // duracion is left out of this check and may be 0.
        if (interval != 0 && width != 0 && height != 0 && columns != 0 && rows != 0 && total != 0) {
            ArrayList list = new ArrayList<>(sheets.size());
            // Every sheet entry must be a valid file name, otherwise the whole metadata is rejected
            for (Iterator iterator = sheets.iterator(); iterator.hasNext();) {
                JsonElement item = (JsonElement) iterator.next();
                JsonPrimitive itemPrimitive;
                if (item instanceof JsonPrimitive) {
                    itemPrimitive = (JsonPrimitive) item;
                } else {
                    itemPrimitive = null;
                }
                // An entry that is an object or an array skips this block and reaches the
                // rejection below.
                if (itemPrimitive != null) {
                    String content = itemPrimitive.getContent();
                    if (content != null) {
                        if (!SHEET_FILE_PATTERN.matches(content)) {
                            return null;
                        }
                        list.add(content);
                        continue;
                    }
                }
                return null;
            }
            // An empty hojas array is rejected as well.
            if (list.isEmpty()) {
                return null;
            }
            // Example: 2 sheets of 5 columns by 4 rows hold 40 frames, so a total of 50 becomes 40
            // while a total of 30 stays 30.
            int frameCount = Math.min(total, list.size() * (columns * rows));
            return new ImageFrame(interval, width, height, columns, rows, frameCount, duration, list);
        }
        return null;
    }
}
