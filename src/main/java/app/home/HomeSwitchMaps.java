/*
 * Builds, at class load, a static int table indexed by Lifecycle.Event ordinal that maps ON_RESUME
 * to 1, ON_PAUSE to 2 and every other event to 0.
 */
package app.home;

import androidx.lifecycle.Lifecycle;

public abstract class HomeSwitchMaps
{
  public static final int[] $SwitchMap$app$home$ScreenState;
  
  static
  {
    int[] screenStates = new int[HomeTab.values().length];
    try
    {
      screenStates[0] = 1;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      HomeTab login = HomeTab.Login;
      screenStates[1] = 2;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      HomeTab login = HomeTab.Login;
      screenStates[2] = 3;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      HomeTab login = HomeTab.Login;
      screenStates[3] = 4;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      HomeTab login = HomeTab.Login;
      screenStates[4] = 5;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      HomeTab login = HomeTab.Login;
      screenStates[5] = 6;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      HomeTab login = HomeTab.Login;
      screenStates[6] = 7;
    }
    catch (NoSuchFieldError e) {}
    // The array is sized to all Lifecycle.Event values, so every ordinal is a valid index and
    // unmapped events read as 0.
    int[] lifecycleEvents = new int[Lifecycle.Event.values().length];
    try
    {
      // Each assignment sits in its own try, so a NoSuchFieldError from a missing constant leaves
      // that slot at 0 instead of failing class initialisation.
      lifecycleEvents[Lifecycle.Event.ON_RESUME.ordinal()] = 1;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      lifecycleEvents[Lifecycle.Event.ON_PAUSE.ordinal()] = 2;
    }
    catch (NoSuchFieldError e) {}
    $SwitchMap$app$home$ScreenState = lifecycleEvents;
  }
}
