/*
 * Composable body that four instances share, with the slot number choosing what is drawn. Slot 0
 * draws FormFields and slot 2 draws ListContent. Slot 1 draws slotContent0 inside AppTheme, and
 * any other slot draws slotContent2 inside AppTheme. The Composer and the changed flags arrive as
 * untyped arguments and are cast on entry.
 */
package app.home;

import androidx.compose.runtime.Composer;
import app.form.FormFieldsKt;
import app.list.ListStateHelper;
import app.theme.ThemeKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SlotLambda implements Function2 {
    /**
     * Each of these four instances is wrapped by the matching field in SlotContents.
     */
    public static final SlotLambda screenContentA = new SlotLambda(0);

    public static final SlotLambda screenContentB = new SlotLambda(1);

    public static final SlotLambda screenContentC = new SlotLambda(2);

    public static final SlotLambda screenContentD = new SlotLambda(3);

    /**
     * 0 and 2 draw their content directly. 1 and every other value, such as 3, draw themed content
     * through SlotContents.
     */
    public final int slot;

    public SlotLambda(int slot) {
        super();
        this.slot = slot;
    }

    // Each slot skips when the caller reports no changes ((changed & 3) == 2) and recomposition may be skipped.
    @Override
    public final Object invoke(Object composerArg, Object changed) {
        switch (this.slot) {
            case 0: {
                Composer composer = (Composer) composerArg;
                // For example, changed 2 or 6 gives 2 after masking with 3, so a skipping composer
                // jumps to the group end, while changed 0 or 1 always composes.
                if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    FormFieldsKt.FormFields(0, composer);
                }

                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Slot 1 themes the form fields by passing slotContent0, which wraps slot 0.
                    ThemeKt.AppTheme((Function2) SlotContents.slotContent0, composer, 6);
                }

                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    ListStateHelper.ListContent(0, composer);
                }

                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerArg;
                if ((((Number) changed).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Any slot beyond 2 themes the list content by passing slotContent2, which
                    // wraps slot 2.
                    ThemeKt.AppTheme((Function2) SlotContents.slotContent2, composer, 6);
                }

                return Unit.INSTANCE;
            }
        }
    }
}
