/*
 * Receives an integer event code and either updates three shared MutableState holders or forwards
 * the code to onChange. Codes 1 and 2 are handled locally, and every other code is passed on. The
 * two variants put different contents in the holders, so the field names fit them only loosely. In
 * variant 0, timestamp holds a Boolean and loading a Nudge; in variant 1, timestamp holds the
 * uptime and loading a Boolean.
 */
package app.ui;

import android.os.SystemClock;

import app.invoke.Nudge;

public final class PlaybackStateLambda implements kotlin.jvm.functions.Function1 {
    public final int classId;
    public final kotlin.jvm.functions.Function1 onChange;
    public final androidx.compose.runtime.MutableState timestamp;
    public final androidx.compose.runtime.MutableState loading;
    public final androidx.compose.runtime.MutableState message;

    public PlaybackStateLambda(kotlin.jvm.functions.Function1 onChange, androidx.compose.runtime.MutableState timestamp, androidx.compose.runtime.MutableState loading, androidx.compose.runtime.MutableState message, int classId) {
        this.classId = classId;
        this.onChange = onChange;
        this.timestamp = timestamp;
        this.loading = loading;
        this.message = message;
    }

    @Override
    public final Object invoke(Object value) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        androidx.compose.runtime.MutableState message = this.message;
        kotlin.jvm.functions.Function1 onChange = this.onChange;
        androidx.compose.runtime.MutableState loading = this.loading;
        androidx.compose.runtime.MutableState timestamp = this.timestamp;
        int classId = this.classId;
        // The cast and the unboxing below require a non-null Integer; null would throw
        // NullPointerException.
        Integer integer = (Integer) value;
        switch (classId) {
            case 0:
                {
                    int intValue = integer;
                    if (intValue != 1) {
                        if (intValue != 2) {
                            onChange.invoke(integer);
                        } else {
                            androidx.compose.ui.graphics.Brush scrim = BrowseScreen.scrimGradient;
                            // Code 2 in variant 0 clears the flag and the message, then replaces
                            // the Nudge with the result of advance(null) on the current one.
                            timestamp.setValue(Boolean.FALSE);
                            message.setValue("");
                            loading.setValue(((Nudge) loading.getValue()).advance(null));
                        }
                    } else {
                        androidx.compose.ui.graphics.Brush scrim = BrowseScreen.scrimGradient;
                        timestamp.setValue(Boolean.TRUE);
                        loading.setValue(Nudge.copyWithoutId((Nudge) loading.getValue()));
                    }
                    return unit;
                }
            default:
                {
                    int intValue = integer;
                    // Variant 1 stamps SystemClock.uptimeMillis() before looking at the code, so
                    // even a forwarded code such as 5 updates the timestamp.
                    timestamp.setValue(SystemClock.uptimeMillis());
                    if (intValue != 1) {
                        if (intValue != 2) {
                            onChange.invoke(integer);
                        } else {
                            loading.setValue(Boolean.FALSE);
                            message.setValue("");
                        }
                    } else {
                        loading.setValue(Boolean.TRUE);
                    }
                    return unit;
                }
        }
    }
}
