/*
 * Compose restart callback shared by four small composables. Mode 0 draws
 * SearchScreens.PlayButton, and modes 1, 2 and any other value draw showScreenButton, closeButton
 * and audioSection from ChannelPickerKt, each given the captured action. Every branch sets bit 0
 * on the captured flags before updateChangedFlags, so all four get their changed mask the same
 * way.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SwitchInvoker implements Function2 {
    public final int mode;
    public final Function0 action;
    public final int flags;

    public SwitchInvoker(Function0 action, int flags, int mode) {
        this.mode = mode;
        this.action = action;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int i = this.mode;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        switch (i) {
            case 0:
                int $changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                SearchScreens.PlayButton(this.action, composer, $changed);
                return Unit.INSTANCE;
            case 1:
                int $changed2 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ChannelPickerKt.showScreenButton(this.action, composer, $changed2);
                return Unit.INSTANCE;
            case 2:
                int $changed3 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ChannelPickerKt.closeButton(this.action, composer, $changed3);
                return Unit.INSTANCE;
            // Any mode other than 0, 1 or 2, including negative values, falls here and draws
            // audioSection.
            default:
                int $changed4 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ChannelPickerKt.audioSection(this.action, composer, $changed4);
                return Unit.INSTANCE;
        }
    }
}
