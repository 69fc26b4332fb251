/*
 * Calls one of three composables when given a Composer: variant 0 calls ConfirmActionDialog, 1
 * ParentalCategoryRow and 2 PinDialog. Each constructor fixes its variant, and invoke casts the
 * Object and Callback fields back to the types that variant stored. count reaches every target
 * unchanged, after the Composer and the changed flags.
 */
package app.ui;

import app.core.Callback;
import app.core.Unit;
import app.functions.FunctionVisitor;
import app.functions.NoArgAction;
import app.functions.SuspendFunction2;
import app.items.ItemModel;
import app.login.ui.LoginScreensKt;
import app.state.StateHolder;

public final class TripleDispatchAction implements SuspendFunction2 {
    public final int variant;
    public final String title;
    public final Object text;
    public final Object detail;
    public final boolean flag;
    public final NoArgAction onAction;
    public final Callback callback;
    public final int $$changed;
    public final int count;

    /**
     * Sets variant 0. This constructor and the variant 2 one both begin with two Strings, and Java
     * tells them apart by the third parameter: a String here and a FunctionVisitor there.
     */
    public TripleDispatchAction(String title, String text, String detail, boolean flag, NoArgAction onAction, SuspendFunction2 callback, int changed, int count) {
        this.variant = 0;
        this.title = title;
        this.text = text;
        this.detail = detail;
        this.flag = flag;
        this.onAction = onAction;
        this.callback = callback;
        this.$$changed = changed;
        this.count = count;
    }

    @Override // app.functions.SuspendFunction2
    public final Object invoke(Object obj, Object obj2) {
        N.p_2 composer = (N.p_2) obj;
        switch (this.variant) {
            case 0: {
                int changedFlags = N.d_2.c0(this.$$changed | 1);
                // title, text and detail are all Strings here, so swapping any two would still
                // compile; the call order matches this constructor's.
                SettingsScreensKt.ConfirmActionDialog(this.title, (String) this.text, (String) this.detail, this.flag, this.onAction, (SuspendFunction2) this.callback, composer, changedFlags, this.count);
                return Unit.INSTANCE;
            }
            case 1: {
                int changedFlags = N.d_2.c0(this.$$changed | 1);
                // Here text holds the ItemModel and detail holds the StateHolder, and
                // ParentalCategoryRow takes the item before title.
                SettingsScreensKt.ParentalCategoryRow((ItemModel) this.text, this.title, this.flag, (StateHolder) this.detail, this.onAction, (NoArgAction) this.callback, composer, changedFlags, this.count);
                return Unit.INSTANCE;
            }
            default: {
                int changedFlags = N.d_2.c0(this.$$changed | 1);
                // PinDialog takes the callback third and detail fifth, an order different from the
                // ConfirmActionDialog call, although both pass title and text first.
                LoginScreensKt.PinDialog(this.title, (String) this.text, (FunctionVisitor) this.callback, this.onAction, (String) this.detail, this.flag, composer, changedFlags, this.count);
                return Unit.INSTANCE;
            }
        }
    }

    public TripleDispatchAction(String title, String text, FunctionVisitor callback, NoArgAction onAction, String detail, boolean flag, int changed, int count) {
        this.variant = 2;
        this.title = title;
        this.text = text;
        this.callback = callback;
        this.onAction = onAction;
        this.detail = detail;
        this.flag = flag;
        this.$$changed = changed;
        this.count = count;
    }

    /**
     * Sets variant 1. It begins with an ItemModel, which separates it from the other two
     * constructors.
     */
    public TripleDispatchAction(ItemModel text, String title, boolean flag, StateHolder detail, NoArgAction onAction, NoArgAction callback, int changed, int count) {
        this.variant = 1;
        this.text = text;
        this.title = title;
        this.flag = flag;
        this.detail = detail;
        this.onAction = onAction;
        this.callback = callback;
        this.$$changed = changed;
        this.count = count;
    }
}
