/*
 * Wraps another no-argument function, calls it when invoked and always returns Unit. Variants 0 to
 * 28 and any other value call the wrapped action directly, so a null action throws there. Only
 * variant 3 checks for null first, and that check is the only thing the variant changes.
 */
package app.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DelegatingAction
  implements Function0
{
  public final int variant;
  /**
   * May be null only when the variant is 3; every other branch calls it without a check.
   */
  public final Function0 action;
  
  public DelegatingAction(Function0 paramFunction0, int paramInt)
  {
    variant = paramInt;
    action = paramFunction0;
  }
  
  public final Object invoke()
  {
    switch (variant)
    {
    default: 
      action.invoke();
      break;
    case 28: 
      action.invoke();
      break;
    case 27: 
      action.invoke();
      break;
    case 26: 
      action.invoke();
      break;
    case 25: 
      action.invoke();
      break;
    case 24: 
      action.invoke();
      break;
    case 23: 
      action.invoke();
      break;
    case 22: 
      action.invoke();
      break;
    case 21: 
      action.invoke();
      break;
    case 20: 
      action.invoke();
      break;
    case 19: 
      action.invoke();
      break;
    case 18: 
      action.invoke();
      break;
    case 17: 
      action.invoke();
      break;
    case 16: 
      action.invoke();
      break;
    case 15: 
      action.invoke();
      break;
    case 14: 
      action.invoke();
      break;
    case 13: 
      action.invoke();
      break;
    case 12: 
      action.invoke();
      break;
    case 11: 
      action.invoke();
      break;
    case 10: 
      action.invoke();
      break;
    case 9: 
      action.invoke();
      break;
    case 8: 
      action.invoke();
      break;
    case 7: 
      action.invoke();
      break;
    case 6: 
      action.invoke();
      break;
    case 5: 
      action.invoke();
      break;
    case 4: 
      action.invoke();
      break;
    case 3: 
      // this variant tolerates a missing action
      Function0 localAction = action;
      // The field is copied into a local first, and the null check and the call both use that
      // local.
      if (localAction != null) {
        localAction.invoke();
      }
      break;
    case 2: 
      action.invoke();
      break;
    case 1: 
      action.invoke();
      break;
    case 0: 
      action.invoke();
    }
    // The wrapped action's own return value is dropped; callers always get Unit.
    return Unit.INSTANCE;
  }
}
