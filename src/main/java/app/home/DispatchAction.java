/*
 * No-argument callback whose action is chosen by the variant code fixed at construction, so one
 * type serves many handlers that each act on a single captured MutableState. What the state must
 * hold depends on the variant: a HomeTab for 0, a Number for 7 through 16 and a SettingsSection
 * for 17 through 26. Variants 6, 27, 28 and every unlisted code expect a Boolean, while 1 through
 * 5 go through HomeScreenKt helpers. Variant 5 and the last group return a value read from the
 * state, and every other variant returns Unit.
 */
package app.home;

import androidx.compose.runtime.MutableState;
import app.layout.HashCombiner;
import app.ui.BrowseScreen;
import app.ui.SettingsScreensKt;
import app.ui.SettingsSection;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DispatchAction implements Function0 {
    /**
     * Selects the branch in invoke. Any value other than 0 through 28, negatives included, falls
     * to default, which behaves like 27 and 28.
     */
    public final int variant;

    public final MutableState state;

    public DispatchAction(final int variant, final MutableState state) {
        super();
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState state = this.state;
        switch (variant) {
            case 0:
                // Variant 0 stores HomeTab.Dashboard directly into the state, which must therefore
                // hold a HomeTab.
                state.setValue(HomeTab.Dashboard);
                return unit;
            case 1:
                HomeScreenKt.setShowControls(state, true);
                return unit;
            case 2:
                // Variants 2 and 4 take the same action, setEnabled(true). Variants 1 and 3 set
                // the other two flags the same way, always to true and never back to false.
                HomeScreenKt.setEnabled(state, true);
                return unit;
            case 3:
                HomeScreenKt.setFullscreen(state, true);
                return unit;
            case 4:
                HomeScreenKt.setEnabled(state, true);
                return unit;
            case 5:
                // Returns what getCount reads instead of Unit, and writes nothing, so calling this
                // variant has no effect on the state.
                return HomeScreenKt.getCount(state);
            case 6:
                // Flips the stored Boolean: true becomes false and false becomes true. A null
                // value throws when it is unboxed.
                state.setValue(!(Boolean) state.getValue());
                return unit;
            case 7:
                // Variants 7 through 16 take the same action. Each hands the current Number, a
                // step of 1 and the state itself to HashCombiner.increment, so the state must hold
                // a Number or the cast throws.
                HashCombiner.increment((Number) state.getValue(), 1, state);
                return unit;
            case 8:
                HashCombiner.increment((Number) state.getValue(), 1, state);
                return unit;
            case 9:
                HashCombiner.increment((Number) state.getValue(), 1, state);
                return unit;
            case 10:
                HashCombiner.increment((Number) state.getValue(), 1, state);
                return unit;
            case 11:
                HashCombiner.increment((Number) state.getValue(), 1, state);
                return unit;
            case 12:
                HashCombiner.increment((Number) state.getValue(), 1, state);
                return unit;
            case 13:
                HashCombiner.increment((Number) state.getValue(), 1, state);
                return unit;
            case 14:
                HashCombiner.increment((Number) state.getValue(), 1, state);
                return unit;
            case 15:
                HashCombiner.increment((Number) state.getValue(), 1, state);
                return unit;
            case 16:
                HashCombiner.increment((Number) state.getValue(), 1, state);
                return unit;
            case 17: {
                // Variants 17 through 26 each store one fixed SettingsSection, from Cuenta at 17
                // through Salir at 26, and differ only in which section they store.
                SettingsSection section = SettingsSection.Cuenta;
                Object style = SettingsScreensKt.defaultStyle;
                state.setValue(section);
                return unit;
            }
            case 18: {
                SettingsSection section = SettingsSection.Listas;
                Object style = SettingsScreensKt.defaultStyle;
                state.setValue(section);
                return unit;
            }
            case 19: {
                SettingsSection section = SettingsSection.Preferencias;
                Object style = SettingsScreensKt.defaultStyle;
                state.setValue(section);
                return unit;
            }
            case 20: {
                SettingsSection section = SettingsSection.DisenoVod;
                Object style = SettingsScreensKt.defaultStyle;
                state.setValue(section);
                return unit;
            }
            case 21: {
                SettingsSection section = SettingsSection.Parental;
                Object style = SettingsScreensKt.defaultStyle;
                state.setValue(section);
                return unit;
            }
            case 22: {
                SettingsSection section = SettingsSection.Historial;
                Object style = SettingsScreensKt.defaultStyle;
                state.setValue(section);
                return unit;
            }
            case 23: {
                SettingsSection section = SettingsSection.Version;
                Object style = SettingsScreensKt.defaultStyle;
                state.setValue(section);
                return unit;
            }
            case 24: {
                SettingsSection section = SettingsSection.Debug;
                Object style = SettingsScreensKt.defaultStyle;
                state.setValue(section);
                return unit;
            }
            case 25: {
                SettingsSection section = SettingsSection.Cerrar;
                Object style = SettingsScreensKt.defaultStyle;
                state.setValue(section);
                return unit;
            }
            case 26: {
                SettingsSection section = SettingsSection.Salir;
                Object style = SettingsScreensKt.defaultStyle;
                state.setValue(section);
                return unit;
            }
            case 27: {
                Object gradient = BrowseScreen.scrimGradient;
                // Returns the current Boolean reboxed and leaves the state unchanged. Variants 27,
                // 28 and default all do this, and a null value throws when it is unboxed.
                return Boolean.valueOf(((Boolean) state.getValue()).booleanValue());
            }
            case 28: {
                Object gradient = BrowseScreen.scrimGradient;
                return Boolean.valueOf(((Boolean) state.getValue()).booleanValue());
            }
            default: {
                Object gradient = BrowseScreen.scrimGradient;
                return Boolean.valueOf(((Boolean) state.getValue()).booleanValue());
            }
        }
    }
}
