/*
 * Runs one of three small state changes chosen by kind, over three MutableState slots whose types
 * depend on kind. Kind 0 leaves fullscreen, resets an index and shows the Dashboard tab. Kinds 1
 * and 2 both step circularly through the aspect-ratio labels, store the label text and raise a
 * counter. Kinds 3 and above set a flag to false, empty a text and replace a Nudge with its
 * id-less copy.
 */
package app.home;

import androidx.compose.ui.graphics.Brush;
import androidx.compose.runtime.MutableState;
import app.invoke.Nudge;
import app.invoke.VoiceSearchComponents;
import app.layout.HashCombiner;
import app.ui.BrowseScreen;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.valronia.player.ui.PlayerActivity;

import java.util.List;

public final class ChannelCycleAction implements Function0 {

    public final int kind;
    /**
     * Holds the fullscreen flag in kind 0, the label index in kinds 1 and 2, and a Boolean flag
     * from kind 3 up.
     */
    public final MutableState indexState;
    public final MutableState textState;
    /**
     * Holds the HomeTab in kind 0, a Number counter in kinds 1 and 2, and a Nudge from kind 3 up.
     */
    public final MutableState stateHolder;

    public ChannelCycleAction(MutableState indexState,
                              MutableState textState,
                              MutableState stateHolder,
                              int kind) {
        this.kind = kind;
        this.indexState = indexState;
        this.textState = textState;
        this.stateHolder = stateHolder;
    }

    @Override
    public Object invoke() {
        Unit result = Unit.INSTANCE;
        switch (kind) {
            case 0: {
                // sale de pantalla completa y vuelve al panel
                HomeScreenKt.setFullscreen(indexState, false);
                HomeScreenKt.setIndex(0, textState);
                stateHolder.setValue(HomeTab.Dashboard);
                return result;
            }
            case 1: {
                // avanza a la siguiente etiqueta de forma circular e incrementa el contador
                PlayerActivityCompanion companion = PlayerActivity.Companion;
                // Wraps with the modulo: with 3 labels, index 2 becomes 3 and 3 % 3 stores 0; the
                // label list must not be empty or the modulo throws.
                int index = ((Number) indexState.getValue()).intValue() + 1;
                List labels = VoiceSearchComponents.aspectRatioLabels;
                indexState.setValue(index % labels.size());
                // Reads the index back from the state, so the text always matches the stored
                // index.
                textState.setValue((String) labels.get(((Number) indexState.getValue()).intValue()));
                HashCombiner.increment((Number) stateHolder.getValue(), 1, stateHolder);
                return result;
            }
            case 2: {
                // Does the same steps as kind 1.
                int index = ((Number) indexState.getValue()).intValue() + 1;
                List labels = VoiceSearchComponents.aspectRatioLabels;
                indexState.setValue(index % labels.size());
                textState.setValue((String) labels.get(((Number) indexState.getValue()).intValue()));
                HashCombiner.increment((Number) stateHolder.getValue(), 1, stateHolder);
                return result;
            }
            case 3: {
                // cierra: desactiva, vacia el texto y copia el estado sin id
                Brush scrimGradient = BrowseScreen.scrimGradient;
                indexState.setValue(false);
                textState.setValue("");
                // stateHolder must hold a Nudge here, since the current value is cast before
                // copying.
                stateHolder.setValue(Nudge.copyWithoutId((Nudge) stateHolder.getValue()));
                return result;
            }
            default:
                // Matches kind 3 step for step, so any kind above 3 behaves the same.
                indexState.setValue(false);
                textState.setValue("");
                stateHolder.setValue(Nudge.copyWithoutId((Nudge) stateHolder.getValue()));
                return result;
        }
    }
}
