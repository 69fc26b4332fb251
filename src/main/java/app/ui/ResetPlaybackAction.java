/*
 * Every invocation first cancels and clears the jobs held in sessionA and sessionB, then undoes
 * one further layer. A selected LiveChannel is cleared after its stream id is fed to the Nudge in
 * textState. Otherwise a true flagA is cleared along with textField and the id of the Nudge in
 * labelState. Otherwise retryFlag is cleared unless keepPlaying is set, and onFinish runs only
 * when none of these apply.
 */
package app.ui;

import androidx.compose.runtime.MutableState;
import app.invoke.Nudge;
import app.xtream.LiveChannel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.Job;

public final class ResetPlaybackAction implements Function0<Object> {
    public final boolean keepPlaying;
    public final Function0 onFinish;
    public final MutableState sessionA;
    public final MutableState sessionB;
    public final MutableState itemState;
    public final MutableState textState;
    public final MutableState flagA;
    public final MutableState textField;
    public final MutableState labelState;
    public final MutableState retryFlag;

    public ResetPlaybackAction(boolean keepPlaying, Function0 onFinish, MutableState sessionA, MutableState sessionB, MutableState itemState, MutableState textState, MutableState flagA, MutableState textField, MutableState labelState, MutableState retryFlag) {
        this.keepPlaying = keepPlaying;
        this.onFinish = onFinish;
        this.sessionA = sessionA;
        this.sessionB = sessionB;
        this.itemState = itemState;
        this.textState = textState;
        this.flagA = flagA;
        this.textField = textField;
        this.labelState = labelState;
        this.retryFlag = retryFlag;
    }

    @Override
    public final Object invoke() {
        MutableState sessionA = this.sessionA;
        Job handleA = (Job) sessionA.getValue();
        // A null job is skipped, but the state is still set to null, so a second invocation finds
        // nothing to cancel.
        if (handleA != null) {
            handleA.cancel(null);
        }
        sessionA.setValue(null);
        MutableState sessionB = this.sessionB;
        Job handleB = (Job) sessionB.getValue();
        if (handleB != null) {
            handleB.cancel(null);
        }
        sessionB.setValue(null);
        MutableState liveItemState = this.itemState;
        LiveChannel channel = (LiveChannel) liveItemState.getValue();
        if (channel != null) {
            MutableState channelInfoState = this.textState;
            Nudge info = (Nudge) channelInfoState.getValue();
            // channelA is read again from the same state with no write in between, so it is the
            // channel just checked. Its streamId becomes a decimal string, for example 1234
            // becomes "1234".
            LiveChannel channelA = (LiveChannel) liveItemState.getValue();
            String streamId = channelA != null ? Integer.toString(channelA.streamId) : null;
            // info is used without a null check, so textState must hold a Nudge whenever a channel
            // is selected.
            channelInfoState.setValue(info.advance(streamId));
            liveItemState.setValue(null);
        } else {
            MutableState isFormState = this.flagA;
            if (((Boolean) isFormState.getValue()).booleanValue()) {
                isFormState.setValue(Boolean.FALSE);
                this.textField.setValue("");
                MutableState nameInfoState = this.labelState;
                // labelState is replaced with a copy from Nudge.copyWithoutId instead of being
                // changed in place.
                nameInfoState.setValue(Nudge.copyWithoutId((Nudge) nameInfoState.getValue()));
            } else {
                MutableState isLoginState = this.retryFlag;
                // Example: retryFlag true with keepPlaying false clears only retryFlag; with
                // keepPlaying true the flag stays set and onFinish runs instead.
                if (((Boolean) isLoginState.getValue()).booleanValue() && !keepPlaying) {
                    isLoginState.setValue(Boolean.FALSE);
                } else {
                    onFinish.invoke();
                }
            }
        }
        return Unit.INSTANCE;
    }
}
