/*
 * No-argument action over one Compose state whose behaviour depends on kind. Kinds 0, 1, 2, 4, 5
 * and 6 return the state's current Boolean. Kind 3 clears the result of a stored Nudge. Kinds 7 to
 * 10 set an OverlayPanel value, and kind 11 flips a Boolean. Kinds 12 to 15, and any other value,
 * set a TrackMode. Each kind must be paired with a state holding the matching type, or a cast
 * fails.
 */
package app.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.TextStyle;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.invoke.Nudge;

public final class StateSetterAction implements Function0 {
    public final int kind;
    public final MutableState state;

    public StateSetterAction(int kind, MutableState state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // The getter kinds return the Boolean itself rather than Unit, so callers of those kinds
        // read the flag from the return value. Every setter kind returns Unit.
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.state;
        switch (this.kind) {
            case 0:
                // The state must hold a Boolean. A null value throws NullPointerException on
                // unboxing, and the boxed value is what gets returned.
                Boolean bool = (Boolean) mutableState.getValue();
                bool.booleanValue();
                return bool;
            case 1:
                Boolean bool2 = (Boolean) mutableState.getValue();
                bool2.booleanValue();
                return bool2;
            case 2:
                Boolean bool3 = (Boolean) mutableState.getValue();
                bool3.booleanValue();
                return bool3;
            case 3:
                // Writes back whatever withResult(null) returns. A null Nudge would throw here.
                mutableState.setValue(((Nudge) mutableState.getValue()).withResult(null));
                return unit;
            case 4:
                Boolean bool4 = (Boolean) mutableState.getValue();
                bool4.booleanValue();
                return bool4;
            case 5:
                Boolean bool5 = (Boolean) mutableState.getValue();
                bool5.booleanValue();
                return bool5;
            case 6:
                Boolean bool6 = (Boolean) mutableState.getValue();
                bool6.booleanValue();
                return bool6;
            case 7:
                // Kinds 7 and 10 both set OverlayPanel.Ninguno. Kind 8 sets Audio and kind 9 sets
                // Categorias.
                mutableState.setValue(OverlayPanel.Ninguno);
                return unit;
            case 8:
                OverlayPanel pickerTab = OverlayPanel.Audio;
                TextStyle textStyle = ChannelPickerKt.getHeaderStyle();
                mutableState.setValue(pickerTab);
                return unit;
            case 9:
                OverlayPanel pickerTab2 = OverlayPanel.Categorias;
                TextStyle textStyle2 = ChannelPickerKt.getHeaderStyle();
                mutableState.setValue(pickerTab2);
                return unit;
            case 10:
                OverlayPanel pickerTab3 = OverlayPanel.Ninguno;
                TextStyle textStyle3 = ChannelPickerKt.getHeaderStyle();
                mutableState.setValue(pickerTab3);
                return unit;
            case 11:
                // XOR with true negates the value: false becomes true, and true becomes false.
                mutableState.setValue(true ^ ((Boolean) mutableState.getValue()).booleanValue());
                return unit;
            case 12:
                // Kind 12 and the default branch both set TrackMode.Ninguno. Kinds 13 to 15 set
                // Audio, Subtitulos and Episodios in turn.
                mutableState.setValue(TrackMode.Ninguno);
                return unit;
            case 13:
                TrackMode trackMode = TrackMode.Audio;
                TextStyle textStyle4 = PlayerControls.TitleStyle;
                mutableState.setValue(trackMode);
                return unit;
            case 14:
                TrackMode trackMode2 = TrackMode.Subtitulos;
                TextStyle textStyle5 = PlayerControls.TitleStyle;
                mutableState.setValue(trackMode2);
                return unit;
            case 15:
                TrackMode trackMode3 = TrackMode.Episodios;
                TextStyle textStyle6 = PlayerControls.TitleStyle;
                mutableState.setValue(trackMode3);
                return unit;
            default:
                // Any kind above 15, or any negative kind, lands here and behaves exactly like
                // kind 12.
                TrackMode trackMode4 = TrackMode.Ninguno;
                TextStyle textStyle7 = PlayerControls.TitleStyle;
                mutableState.setValue(trackMode4);
                return unit;
        }
    }
}
