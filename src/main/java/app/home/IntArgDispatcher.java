/*
 * Acts as a Compose restart callback that re-runs one of five composables taking no other
 * arguments, passing only recomputed flags and the Composer. Variant 0 picks SectionScreen, 1
 * KeepScreenOn, 2 FormField, 3 UpgradeScreens.update and any other value LoadingDots.
 */
package app.home;

import app.form.FormFields;
import app.invoke.VoiceSearchComponents;
import app.upgrade.UpgradeScreens;

import app.ui.PlayerControls;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IntArgDispatcher
  implements Function2
{
  public final int variant;
  /**
   * Holds the changed flags captured when the callback was made; every branch uses these instead
   * of the int passed to invoke.
   */
  public final int hashCode;
  
  public IntArgDispatcher(int paramInt1, int paramInt2)
  {
    variant = paramInt2;
    hashCode = paramInt1;
  }
  
  public final Object invoke(Object paramObject1, Object paramObject2)
  {
    int i = variant;
    Composer localComposer = (Composer)paramObject1;
    ((Integer)paramObject2).intValue();
    switch (i)
    {
    default: 
      // Sets the low bit of the stored flags and runs them through updateChangedFlags; each target
      // takes the flags before the Composer.
      i = RecomposeScopeImplKt.updateChangedFlags(hashCode | 0x1);
      PlayerControls.LoadingDots(i, localComposer);
      break;
    case 3: 
      i = RecomposeScopeImplKt.updateChangedFlags(hashCode | 0x1);
      UpgradeScreens.update(i, localComposer);
      break;
    case 2: 
      i = RecomposeScopeImplKt.updateChangedFlags(hashCode | 0x1);
      FormFields.FormField(i, localComposer);
      break;
    case 1: 
      i = RecomposeScopeImplKt.updateChangedFlags(hashCode | 0x1);
      VoiceSearchComponents.KeepScreenOn(i, localComposer);
      break;
    case 0: 
      i = RecomposeScopeImplKt.updateChangedFlags(hashCode | 0x1);
      HomeScreenKt.SectionScreen(i, localComposer);
    }
    return Unit.INSTANCE;
  }
}
