/*
 * Holds four ComposableLambda singletons, slotContent0 through slotContent3, each built once when
 * the class loads around one SlotLambda instance, A through D in order. SlotLambda slots 1 and 3
 * draw slotContent0 and slotContent2 inside AppTheme, so they read these fields when they run.
 */
package app.home;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class SlotContents {

    public static final ComposableLambda slotContent0 = ComposableLambdaKt.composableLambdaInstance(250288336, false, SlotLambda.screenContentA);


    public static final ComposableLambda slotContent1 = ComposableLambdaKt.composableLambdaInstance(-1517497794, false, SlotLambda.screenContentB);


    public static final ComposableLambda slotContent2 = ComposableLambdaKt.composableLambdaInstance(-720002671, false, SlotLambda.screenContentC);


    public static final ComposableLambda slotContent3 = ComposableLambdaKt.composableLambdaInstance(1807178495, false, SlotLambda.screenContentD);

}
