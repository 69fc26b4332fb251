/*
 * Composable content lambda with two forms, chosen by constructor. Kind 0 holds a PickerContent, a
 * PickerState and two callbacks, and draws ChannelPickerKt.channelAndAudioSections. Kind 1 holds
 * an UpdateInfo and a ScreenMarker, such as DownloadProgress, and draws
 * UpdateDialogKt.UpdateDialog. The shared fields are typed Object so that both forms can use them,
 * and invoke casts them back according to kind.
 */
package app.ui;

import app.update.UpdateInfo;
import app.xtream.PickerContent;
import app.xtream.PickerState;

public final class ScreenDispatcher implements s2.Function2 {
    public final int kind;
    public final s2.Function0 actionA;
    public final s2.Function0 actionB;
    public final s2.Function0 actionC;
    /**
     * Holds an e0.o_2 for kind 0 and an s2.Function0 for kind 1. The cast in invoke must match the
     * constructor that was used.
     */
    public final Object callbackA;
    public final Object callbackB;
    public final int flags;
    public final Object uiState;
    public final Object viewModel;

    public ScreenDispatcher(PickerContent viewModel, PickerState uiState, e0.o_2 callbackA, Z.o_2 callbackB, s2.Function0 actionA, s2.Function0 actionB, s2.Function0 actionC, int flags) {
        this.kind = 0;
        this.viewModel = viewModel;
        this.uiState = uiState;
        this.callbackA = callbackA;
        this.callbackB = callbackB;
        this.actionA = actionA;
        this.actionB = actionB;
        this.actionC = actionC;
        this.flags = flags;
    }

    /**
     * The parameter order differs from the first constructor: here the three actions come before
     * the two callbacks.
     */
    public ScreenDispatcher(UpdateInfo updateInfo, ScreenMarker screenMarker, s2.Function0 actionA, s2.Function0 actionB, s2.Function0 actionC, s2.Function0 callbackA, s2.Function0 callbackB, int flags) {
        this.kind = 1;
        this.viewModel = updateInfo;
        this.uiState = screenMarker;
        this.actionA = actionA;
        this.actionB = actionB;
        this.actionC = actionC;
        this.callbackA = callbackA;
        this.callbackB = callbackB;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Kind 0 draws the channel picker, any other kind the update dialog
        if (this.kind != 0) {
            N.p_2 composer = (N.p_2) composerArg;
            ((Integer) changedArg).getClass();
            UpdateDialogKt.UpdateDialog((UpdateInfo) this.viewModel, (ScreenMarker) this.uiState, this.actionA, this.actionB, this.actionC, (s2.Function0) this.callbackA, (s2.Function0) this.callbackB, composer, N.d_2.c0(this.flags | 1));
            return f2.Unit.a;
        }
        N.p_2 composer2 = (N.p_2) composerArg;
        ((Integer) changedArg).getClass();
        // Both branches pass flags | 1 through N.d_2.c0. For example, flags 8 is passed as 9.
        int updatedFlags = N.d_2.c0(this.flags | 1);
        s2.Function0 noArgAction = this.actionB;
        ChannelPickerKt.channelAndAudioSections((PickerContent) this.viewModel, (PickerState) this.uiState, (e0.o_2) this.callbackA, (Z.o_2) this.callbackB, this.actionA, noArgAction, this.actionC, composer2, updatedFlags);
        return f2.Unit.a;
    }
}
