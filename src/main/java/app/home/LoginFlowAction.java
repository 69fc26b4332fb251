/*
 * Runs one of three handlers; each constructor fixes kind and fills the shared untyped fields in
 * its own layout. Kind 0 resets screen state, logs out, raises a counter and shows the Login tab.
 * Kind 1 is a two-tap guard with a 400 ms gap that hands a StateToggleAction to a dispatcher. Kind
 * 2 handles a tap on a channel: it clears the selection, runs a callback, then picks one of two
 * callbacks by whether the tapped channel is the one playing.
 */
package app.home;

import android.os.SystemClock;

import androidx.compose.runtime.MutableState;
import app.layout.HashCombiner;
import app.ui.StateToggleAction;
import app.xtream.LiveChannel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LoginFlowAction implements Function0 {

    public final int kind;
    // HomeViewModel (rama 0), Function2 (rama 1) o Function0 (rama 2)
    public final Object receiver;
    /**
     * A Boolean flag in kinds 0 and 1; in kind 2 the selection, cleared to null.
     */
    public final MutableState state;
    // estado (ramas 0 y 1) o ChannelHolder (rama 2)
    public final Object stateOrHolder;
    // estado (ramas 0 y 1) o canal pulsado (rama 2)
    public final Object stateOrChannel;
    // estado (ramas 0 y 1) o callback si el canal ya es el actual (rama 2)
    public final Object stateOrCallback;
    // estado (rama 0), accion (rama 1) o callback para otro canal (rama 2)
    public final Object stateOrAction;

    // Rama 0: cierra la sesion y vuelve a Login
    public LoginFlowAction(MainViewModel owner,
            MutableState loadingState,
            MutableState pendingState,
            MutableState timeState,
            MutableState countState,
            MutableState screenState) {
        kind = 0;
        this.receiver = owner;
        this.state = loadingState;
        this.stateOrHolder = pendingState;
        this.stateOrChannel = timeState;
        this.stateOrCallback = countState;
        this.stateOrAction = screenState;
    }

    // Rama 1: el primer toque arma la accion; otro toque pasados 400 ms la ejecuta
    public LoginFlowAction(Function2 dispatchScope,
            MutableState loadingState,
            MutableState pendingState,
            MutableState timeState,
            Function0 scopeState,
            MutableState targetState) {
        // Note that scopeState goes into stateOrAction and targetState into stateOrCallback, the
        // reverse of the parameter order; the kind 1 branch reads them this way.
        kind = 1;
        this.receiver = dispatchScope;
        this.state = loadingState;
        this.stateOrHolder = pendingState;
        this.stateOrChannel = timeState;
        this.stateOrAction = scopeState;
        this.stateOrCallback = targetState;
    }

    // Rama 2: pulsacion sobre un canal de la lista
    public LoginFlowAction(Function0 argState,
            PlayerInfoState channelHolder,
            LiveChannel targetChannel,
            Function1 onPlayCallback,
            Function1 onFavoriteCallback,
            MutableState selectedState) {
        kind = 2;
        this.receiver = argState;
        this.stateOrHolder = channelHolder;
        this.stateOrChannel = targetChannel;
        this.stateOrCallback = onPlayCallback;
        this.stateOrAction = onFavoriteCallback;
        this.state = selectedState;
    }

    @Override
    public Object invoke() {
        Unit result = Unit.INSTANCE;

        switch (kind) {
            case 0: {
                // The screen state is reset before logout is called; the counter bump and the
                // switch to Login come after it.
                state.setValue(false);

                HomeScreenKt.setFullscreen((MutableState) stateOrHolder, false);
                ((MutableState) stateOrChannel).setValue(0);
                ((MainViewModel) receiver).logout();

                MutableState countState = (MutableState) stateOrCallback;
                HashCombiner.increment((Number) countState.getValue(), 1, countState);

                HomeTab tab = HomeTab.Login;
                ((MutableState) stateOrAction).setValue(tab);
                return result;
            }
            case 1: {
                boolean on = (Boolean) state.getValue();
                MutableState pendingState = (MutableState) stateOrHolder;
                MutableState timeState = (MutableState) stateOrChannel;
                if (!on) {
                    // Arming also clears pendingState, so a stale pending value does not survive
                    // into the new round.
                    pendingState.setValue(false);
                    state.setValue(true);
                    timeState.setValue(SystemClock.elapsedRealtime());
                } else {
                    long elapsed = SystemClock.elapsedRealtime() - ((Number) timeState.getValue()).longValue();
                    // Example: armed at 5000 ms, a tap at 5200 ms gives 200 and is ignored; a tap
                    // at 5500 ms gives 500, disarms and dispatches.
                    if (elapsed <= 400L) return result;
                    state.setValue(false);
                    StateToggleAction toggle = new StateToggleAction(0, pendingState, (Function0) stateOrAction);
                    // Code 16 together with the target state is what the dispatcher receives next
                    // to the toggle.
                    DispatchAction content = new DispatchAction(16, (MutableState) stateOrCallback);
                    ((Function2) receiver).invoke(toggle, content);
                }
                return result;
            }
            default: {
                // The selection is cleared and the receiver callback runs before either channel
                // callback is chosen.
                state.setValue(null);
                ((Function0) receiver).invoke();

                PlayerInfoState holder = (PlayerInfoState) stateOrHolder;
                LiveChannel target = (LiveChannel) stateOrChannel;
                LiveChannel playingChannel = holder.getChannel();

                Function1 callback;
                // Channels are matched by streamId, not by identity; with nothing playing the
                // other-channel callback runs. Example: playing 12, tapping 12 runs
                // stateOrCallback, tapping 15 runs stateOrAction.
                if (playingChannel != null && playingChannel.streamId == target.streamId) {
                    callback = (Function1) stateOrCallback;
                } else {
                    callback = (Function1) stateOrAction;
                }
                callback.invoke(target);
                return result;
            }
        }
    }
}
