/*
 * No-argument callback whose behaviour is picked by mode. Modes 0 and 1 do the same thing: unless
 * isHidden is set, they read a name string, a url string and a Boolean from the three states and
 * pass them to context cast to Function3. Any other mode clears the checked flag and resets the
 * index through HomeScreenKt. It then either switches the tab state to HomeTab.Dashboard when
 * hidden, or finishes and removes the task of the Activity held in context.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import app.home.HomeScreenKt;
import app.home.HomeTab;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class ActionRunner implements Function0 {
    public final int mode;
    public final boolean isHidden;
    /**
     * Typed Object because its meaning depends on mode: a Function3 for modes 0 and 1, and a
     * Context for every other mode. The wrong kind for a mode throws ClassCastException at the
     * cast.
     */
    public final Object context;
    public final MutableState first;
    public final MutableState second;
    public final MutableState third;

    public ActionRunner(boolean isHidden, Object context, MutableState first, MutableState second, MutableState third, int mode) {
        this.mode = mode;
        this.isHidden = isHidden;
        this.context = context;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                if (!this.isHidden) {
                    String name = (String) this.first.getValue();
                    String url = (String) this.second.getValue();
                    Boolean fav = (Boolean) this.third.getValue();
                    fav.booleanValue();
                    ((Function3) this.context).invoke(name, url, fav);
                }
                return Unit.INSTANCE;
            case 1:
                if (!this.isHidden) {
                    String name = (String) this.first.getValue();
                    String url = (String) this.second.getValue();
                    Boolean fav = (Boolean) this.third.getValue();
                    fav.booleanValue();
                    ((Function3) this.context).invoke(name, url, fav);
                }
                return Unit.INSTANCE;
            default:
                // Both resets run before the isHidden check, so they happen in the hidden and the
                // visible branch alike.
                HomeScreenKt.setChecked(this.first, false);
                HomeScreenKt.setIndex(0, this.second);
                if (this.isHidden) {
                    this.third.setValue(HomeTab.Dashboard);
                } else {
                    Activity activity = null;
                    Context context = (Context) this.context;
                    // A Context that is not an Activity, such as an application context, leaves
                    // activity null, so no task is finished.
                    if (context instanceof Activity) {
                        activity = (Activity) context;
                    }
                    if (activity != null) {
                        activity.finishAndRemoveTask();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
