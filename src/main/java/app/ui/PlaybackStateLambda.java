package app.ui;

import android.os.SystemClock;

import app.invoke.Nudge;

/**
 * Handles status codes 1 and 2 itself and forwards every other Integer to onChange.
 */
public final class PlaybackStateLambda implements s2.c_2 {
    public final int classId;
    public final s2.c_2 onChange;
    public final N.a0_2 timestamp;
    public final N.a0_2 loading;
    public final N.a0_2 message;

    public PlaybackStateLambda(s2.c_2 onChange, N.a0_2 timestamp, N.a0_2 loading, N.a0_2 message, int classId) {
        this.classId = classId;
        this.onChange = onChange;
        this.timestamp = timestamp;
        this.loading = loading;
        this.message = message;
    }

    @Override
    public final Object invoke(Object value) {
        f2.A_2 unit = f2.A_2.a;
        N.a0_2 message = this.message;
        s2.c_2 onChange = this.onChange;
        N.a0_2 loading = this.loading;
        N.a0_2 timestamp = this.timestamp;
        int classId = this.classId;
        // A null argument throws NullPointerException when it is unboxed below.
        Integer integer = (Integer) value;
        // In variant 0 the timestamp state holds a Boolean and loading holds a Nudge.
        switch (classId) {
            case 0:
                {
                    int intValue = integer;
                    // Code 2 clears that Boolean and the message and advances the Nudge. Code 1
                    // sets the Boolean and drops the Nudge's id.
                    if (intValue != 1) {
                        if (intValue != 2) {
                            onChange.invoke(integer);
                        } else {
                            g0.F_2 scrim = BrowseScreen.scrimGradient;
                            timestamp.setValue(Boolean.FALSE);
                            message.setValue("");
                            loading.setValue(((Nudge) loading.getValue()).advance(null));
                        }
                    } else {
                        g0.F_2 scrim = BrowseScreen.scrimGradient;
                        timestamp.setValue(Boolean.TRUE);
                        loading.setValue(Nudge.copyWithoutId((Nudge) loading.getValue()));
                    }
                    return unit;
                }
            default:
                {
                    int intValue = integer;
                    float spacing = SearchScreens.sectionSpacing;
                    // This is written on every call before branching, so forwarded codes also
                    // refresh the time.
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
