/*
 * Acts as a Compose restart callback that re-invokes one of five composables with two captured
 * objects and captured flags whenever the runtime calls it with a Composer. The variant picks the
 * target: 0 is PlayerActivity.PlayerScreen, 1 AppDialog, 2 SearchHeader, 3 SummaryRow, and any
 * other value episodeItem. The two object fields are cast to whatever the chosen target takes, so
 * whoever constructs it must pair each variant with objects of matching types.
 */
package app.home;

import components.AppDialogKt;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.internal.ComposableLambda;
import app.invoke.VoiceSearchComponents;

import app.ui.DetailComposables;
import app.ui.SettingsScreensKt;

import app.xtream.Episode;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.valronia.player.ui.PlayerActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeCallbackAdapter
  implements Function2
{
  public final int variant;
  public final Object playerScreen;
  /**
   * Holds the second argument for each target: a Function0 for variants 0, 1 and the default, a
   * Modifier for 2 and a List for 3.
   */
  public final Object restoreData;
  public final int firstIndex;
  
  public ComposeCallbackAdapter(int paramInt1, int paramInt2, Object paramObject1, Object paramObject2)
  {
    variant = paramInt2;
    playerScreen = paramObject1;
    restoreData = paramObject2;
    firstIndex = paramInt1;
  }
  
  /**
   * Fixes the variant at 1, so the function becomes AppDialog's first argument and the lambda its
   * content.
   */
  public ComposeCallbackAdapter(Function0 paramFunction0, ComposableLambda paramLambda, int paramInt)
  {
    variant = 1;
    restoreData = paramFunction0;
    playerScreen = paramLambda;
    firstIndex = paramInt;
  }
  
  public final Object invoke(Object paramObject1, Object paramObject2)
  {
    Object localObject1 = Unit.INSTANCE;
    Object localObject2 = restoreData;
    Object localObject3 = playerScreen;
    int i = firstIndex;
    int j = variant;
    Composer localComposer = (Composer)paramObject1;
    Integer localInteger = (Integer)paramObject2;
    switch (j)
    {
    default: 
      localInteger.intValue();
      // Each branch sets the low bit of the stored flags and passes them through
      // updateChangedFlags; the int from the runtime is only unboxed.
      j = RecomposeScopeImplKt.updateChangedFlags(i | 0x1);
      DetailComposables.episodeItem((Episode)localObject3, (Function0)localObject2, localComposer, j);
      break;
    case 3: 
      localInteger.intValue();
      j = RecomposeScopeImplKt.updateChangedFlags(i | 0x1);
      SettingsScreensKt.SummaryRow((String)localObject3, (List)localObject2, localComposer, j);
      break;
    case 2: 
      localInteger.intValue();
      j = RecomposeScopeImplKt.updateChangedFlags(i | 0x1);
      VoiceSearchComponents.SearchHeader((String)localObject3, (Modifier)localObject2, localComposer, j);
      break;
    case 1: 
      localInteger.intValue();
      j = RecomposeScopeImplKt.updateChangedFlags(i | 0x1);
      ComposableLambda localLambda = (ComposableLambda)localObject3;
      AppDialogKt.AppDialog((Function0)localObject2, (Function2)localLambda, localComposer, j);
      break;
    case 0: 
      localInteger.intValue();
      PlayerActivityCompanion localCompanion = PlayerActivity.Companion;
      j = RecomposeScopeImplKt.updateChangedFlags(i | 0x1);
      ((PlayerActivity)localObject3).PlayerScreen((Function0)localObject2, localComposer, j);
    }
    return localObject1;
  }
}
