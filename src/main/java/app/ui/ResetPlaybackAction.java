package app.ui;

import app.invoke.Nudge;
import app.xtream.LiveChannel;

/**
 * Each call first clears both sessions, then unwinds one layer: a selected live channel, else the
 * open form, else the retry flag. When none of these applies, onFinish is called.
 */
public final class ResetPlaybackAction implements s2.a_2 {
    public final boolean keepPlaying;
    public final s2.a_2 onFinish;
    public final N.a0_2 sessionA;
    public final N.a0_2 sessionB;
    public final N.a0_2 itemState;
    public final N.a0_2 textState;
    public final N.a0_2 flagA;
    public final N.a0_2 textField;
    public final N.a0_2 labelState;
    public final N.a0_2 retryFlag;

    public ResetPlaybackAction(boolean keepPlaying, s2.a_2 onFinish, N.a0_2 sessionA, N.a0_2 sessionB, N.a0_2 itemState, N.a0_2 textState, N.a0_2 flagA, N.a0_2 textField, N.a0_2 labelState, N.a0_2 retryFlag) {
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
        // On every call both handles get b(null) and are set to null, before any of the branches
        // below. This happens even when onFinish ends up running.
        N.a0_2 sessionA = this.sessionA;
        D2.X_2 handleA = (D2.X_2) sessionA.getValue();
        if (handleA != null) {
            handleA.b(null);
        }
        sessionA.setValue(null);
        N.a0_2 sessionB = this.sessionB;
        D2.X_2 handleB = (D2.X_2) sessionB.getValue();
        if (handleB != null) {
            handleB.b(null);
        }
        sessionB.setValue(null);
        N.a0_2 liveItemState = this.itemState;
        LiveChannel channel = (LiveChannel) liveItemState.getValue();
        if (channel != null) {
            N.a0_2 channelInfoState = this.textState;
            Nudge info = (Nudge) channelInfoState.getValue();
            // Reads the channel a second time. For example, streamId 42 becomes "42". The null
            // path applies only if the state was emptied between the two reads.
            LiveChannel channelA = (LiveChannel) liveItemState.getValue();
            String streamId = channelA != null ? Integer.toString(channelA.streamId) : null;
            channelInfoState.setValue(info.advance(streamId));
            // The channel is cleared only after the info has been advanced, so a later call moves
            // on to the form branch.
            liveItemState.setValue(null);
        } else {
            N.a0_2 isFormState = this.flagA;
            if (((Boolean) isFormState.getValue()).booleanValue()) {
                // Closing the form also empties the text field and removes the id from the label's
                // Nudge.
                isFormState.setValue(Boolean.FALSE);
                this.textField.setValue("");
                N.a0_2 nameInfoState = this.labelState;
                nameInfoState.setValue(Nudge.copyWithoutId((Nudge) nameInfoState.getValue()));
            } else {
                N.a0_2 isLoginState = this.retryFlag;
                // When keepPlaying is true, retryFlag is not cleared and the call goes straight to
                // onFinish.
                if (((Boolean) isLoginState.getValue()).booleanValue() && !keepPlaying) {
                    isLoginState.setValue(Boolean.FALSE);
                } else {
                    onFinish.invoke();
                }
            }
        }
        return f2.A_2.a;
    }
}
