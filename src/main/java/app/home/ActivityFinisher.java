/*
 * Finishes the held PlayerActivity when invoked and returns Unit; variant 0 and every other
 * variant value take the same path.
 */
package app.home;

import android.app.Activity;

import com.valronia.player.ui.PlayerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActivityFinisher
  implements Function0
{
  public final int variant;
  public final PlayerActivity finisher;
  
  public ActivityFinisher(PlayerActivity paramPlayerActivity, int paramInt)
  {
    variant = paramInt;
    finisher = paramPlayerActivity;
  }
  
  public final Object invoke()
  {
    Object localObject = Unit.INSTANCE;
    // Both branches read the companion and then call finish(), so the stored variant does not
    // change the result.
    switch (variant)
    {
    default: 
      Activity localActivity = finisher;
      PlayerActivityCompanion localCompanion = PlayerActivity.Companion;
      localActivity.finish();
      break;
    case 0: 
      localActivity = finisher;
      localCompanion = PlayerActivity.Companion;
      localActivity.finish();
    }
    return localObject;
  }
}
