/*
 * Maps JsonToken ordinals to dense case numbers 1 to 6 for switching over token kinds. It covers
 * NULL, STRING, NUMBER, BOOLEAN, BEGIN_ARRAY and BEGIN_OBJECT, in that order.
 */
package app.xtream;

import android.util.JsonToken;

public abstract class JsonTokenSwitchMap {

    public static final int[] $SwitchMap$android$util$JsonToken;

    static {
        // Every other token keeps 0, the default case. Each assignment is guarded, so a constant
        // missing at runtime leaves its slot at 0 instead of failing class initialization.
        int[] ordinals = new int[JsonToken.values().length];
        try {
            ordinals[JsonToken.NULL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[JsonToken.STRING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[JsonToken.NUMBER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[JsonToken.BOOLEAN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[JsonToken.BEGIN_ARRAY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[JsonToken.BEGIN_OBJECT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$android$util$JsonToken = ordinals;
    }
}
