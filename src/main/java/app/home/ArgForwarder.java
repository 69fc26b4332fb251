/*
 * Acts as a Compose restart callback: when the runtime calls it with a Composer and an int, it
 * re-runs one of two composables with the arguments captured at construction. Variant 0 re-runs
 * HomeScreenKt.FailureStepScreen and any other value re-runs SettingsScreensKt.ToggleRow. Both
 * targets get the stored string, boolean and function, the Composer and the recomputed flags.
 */
package app.home;

import androidx.compose.ui.Modifier;
import app.ui.SettingsScreensKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ArgForwarder
  implements Function2
{
  public final int variant;
  public final String dedupKey;
  public final int hashCode;
  public final boolean isError;
  public final Function0 retryAction;
  /**
   * Its type depends on the variant: Function0 for variant 0 and Modifier otherwise, so an object
   * of the wrong type fails with ClassCastException on invoke.
   */
  public final Object position;
  
  public ArgForwarder(String paramString, boolean paramBoolean, Function0 paramFunction0, Object paramObject, int paramInt1, int paramInt2)
  {
    variant = paramInt2;
    dedupKey = paramString;
    isError = paramBoolean;
    retryAction = paramFunction0;
    position = paramObject;
    hashCode = paramInt1;
  }
  
  public final Object invoke(Object paramObject1, Object paramObject2)
  {
    switch (variant)
    {
    default: 
      paramObject1 = (Composer)paramObject1;
      ((Integer)paramObject2).intValue();
      // Passes on the stored flags, with the low bit set and run through updateChangedFlags,
      // instead of the int supplied by the runtime.
      int i = RecomposeScopeImplKt.updateChangedFlags(hashCode | 0x1);
      paramObject2 = retryAction;
      Modifier localModifier = (Modifier)position;
      SettingsScreensKt.ToggleRow(dedupKey, isError, (Function0)paramObject2, localModifier, (Composer)paramObject1, i);
      break;
    case 0: 
      paramObject1 = (Composer)paramObject1;
      ((Integer)paramObject2).intValue();
      i = RecomposeScopeImplKt.updateChangedFlags(hashCode | 0x1);
      paramObject2 = retryAction;
      Function0 localAction = (Function0)position;
      HomeScreenKt.FailureStepScreen(dedupKey, isError, (Function0)paramObject2, localAction, (Composer)paramObject1, i);
    }
    return Unit.INSTANCE;
  }
}
