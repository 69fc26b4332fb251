/*
 * Runs as a coroutine body that starts the movie load for the home screen. With a profile present
 * it always loads; with no profile it loads only if the LoginState held in loadedRow reports
 * signed in. Before loading it puts HomeTab.Loading into gridCols, then calls
 * MainViewModel.loadMovies with the held Context and false. It has no suspension point, so each
 * run goes straight through to the end.
 */
package app.home;

import app.ui.ErrorReporter;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import com.valronia.player.data.Profile;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ProfileLoadCoroutine
  extends SuspendLambda
  implements Function2<Object, Object, Object>
{
  public final Profile profile;
  public final Context loadingState;
  public final MutableState loadedRow;
  public final MutableState gridCols;
  public final MainViewModel viewModel;
  
  public ProfileLoadCoroutine(Profile paramProfile, MainViewModel paramHomeViewModel, Context paramContext, MutableState paramMutableState1, MutableState paramMutableState2, Continuation paramContinuation)
  {
    super(2, paramContinuation);
    profile = paramProfile;
    viewModel = paramHomeViewModel;
    loadingState = paramContext;
    loadedRow = paramMutableState1;
    gridCols = paramMutableState2;
  }
  
  /**
   * Builds a fresh instance that carries the same captured values and the given continuation; the
   * scope argument is not stored.
   */
  public final Continuation create(Object paramObject, Continuation paramContinuation)
  {
    return new ProfileLoadCoroutine(profile, viewModel, loadingState, loadedRow, gridCols, paramContinuation);
  }
  
  /**
   * Runs the body at once and returns Unit, whatever invokeSuspend produced.
   */
  public final Object invoke(Object paramObject1, Object paramObject2)
  {
    ((ProfileLoadCoroutine)create((CoroutineScope)paramObject1, (Continuation)paramObject2)).invokeSuspend(Unit.INSTANCE);
    return Unit.INSTANCE;
  }
  
  public final Object invokeSuspend(Object paramObject)
  {
    CoroutineSingletons localCoroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    // Rethrows when the value passed on resume is a failure, before any state is touched.
    ErrorReporter.throwOnFailure(paramObject);
    paramObject = profile;
    // without a profile, only load once signed in
    if (paramObject == null)
    {
      float f = HomeScreenKt.outerPadding;
      if (!((LoginState)loadedRow.getValue()).getSignedIn()) {
        return Unit.INSTANCE;
      }
    }
    paramObject = HomeTab.Loading;
    float f = HomeScreenKt.outerPadding;
    gridCols.setValue(paramObject);
    paramObject = MainViewModel.Companion;
    viewModel.loadMovies(loadingState, false);
    return Unit.INSTANCE;
  }
}
