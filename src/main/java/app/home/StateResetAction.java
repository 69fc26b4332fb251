/*
 * Clears or resets a pair of Compose states when invoked, and the variant picks how. Variant 0
 * clears both and runs a stored callback, 1 cancels a stored Job and sets Idle, and 5 sets false
 * and an empty string. The remaining variants reset the first state and hand the second to
 * HashCombiner.combine.
 */
package app.home;

import app.layout.HashCombiner;
import app.ui.Idle;
import app.ui.SearchScreens;

import androidx.compose.runtime.MutableState;

import com.valronia.player.ui.PlayerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateResetAction
  implements Function0
{
  public final int variant;
  public final MutableState repository;
  public final MutableState status;
  
  public StateResetAction(MutableState paramMutableState1, MutableState paramMutableState2, int paramInt)
  {
    variant = paramInt;
    repository = paramMutableState1;
    status = paramMutableState2;
  }
  
  public final Object invoke()
  {
    Unit localUnit = Unit.INSTANCE;
    switch (variant)
    {
    case 0: 
      {
        // The callback is read before both states are cleared, so it still runs once after the
        // state drops it, and any callback it stores in turn is not overwritten.
        Function0 localAction = (Function0)repository.getValue();
        status.setValue(null);
        repository.setValue(null);
        if (localAction != null) {
          localAction.invoke();
        }
        return localUnit;
      }
    case 1: 
      {
        // cancel the running job and go back to idle
        kotlinx.coroutines.Job localJob = (kotlinx.coroutines.Job)repository.getValue();
        if (localJob != null) {
          localJob.cancel((java.util.concurrent.CancellationException)null);
        }
        repository.setValue(null);
        status.setValue(Idle.INSTANCE);
        return localUnit;
      }
    case 2: 
      repository.setValue(Boolean.FALSE);
      // Here status must hold a Number; it goes to HashCombiner.combine with the constant 1 and
      // the status state itself.
      HashCombiner.combine((Number)status.getValue(), 1, status);
      return localUnit;
    case 3: 
      {
        PlayerActivityCompanion localCompanion = PlayerActivity.Companion;
        repository.setValue(null);
        HashCombiner.combine((Number)status.getValue(), 1, status);
        return localUnit;
      }
    case 4: 
      repository.setValue(Boolean.FALSE);
      HashCombiner.combine((Number)status.getValue(), 1, status);
      return localUnit;
    case 5: 
      {
        repository.setValue(Boolean.FALSE);
        status.setValue("");
        return localUnit;
      }
    default: 
      repository.setValue(Boolean.FALSE);
      HashCombiner.combine((Number)status.getValue(), 1, status);
      return localUnit;
    }
  }
}
