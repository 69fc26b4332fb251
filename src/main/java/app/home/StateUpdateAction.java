/*
 * Runs one of four behaviours when invoked, and they share seven untyped fields whose contents
 * each constructor fixes along with the variant. Variant 0 raises a flag and launches
 * ReloadCoroutine, and variant 1 drives the app update from the permission check through install
 * or download. Variant 2 restarts playback behind a two-second guard against repeated calls, and
 * variant 3 applies a chosen category. One field can hold different types in different variants,
 * so check the constructor that set a variant before changing its branch.
 */
package app.home;

import app.crash.AppHolder;
import app.layout.HashCombiner;
import app.ui.DownloadProgress;
import app.ui.ErrorReporter;
import app.ui.Failure;
import app.ui.Installing;
import app.ui.PermissionNeeded;
import app.update.ReleaseInfo;
import app.update.UpdateHelper;
import app.xtream.Category;

import android.content.Context;
import android.os.SystemClock;

import androidx.compose.runtime.MutableState;

import com.valronia.player.App;
import com.valronia.player.data.PlayerPreferences;
import com.valronia.player.ui.PlayerActivity;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class StateUpdateAction
  implements Function0
{
  public final int variant;
  public final MutableState playerConfiguration;
  /**
   * Holds a CoroutineScope in variants 0 and 1, the PlayerActivity in variant 2 and a
   * CategoryCount in variant 3.
   */
  public final Object reloadSignal;
  public final MutableState reloadTick;
  /**
   * Holds a Context in variants 0 and 1, a MutableState in variant 2 and a Function1 that takes
   * the category id in variant 3.
   */
  public final Object resetPin;
  public final MutableState focusRequestKey;
  public final MutableState isSaving;
  /**
   * Holds a MutableState in variants 0, 2 and 3, but the ReleaseInfo being installed in variant 1.
   */
  public final Object setError;
  
  public StateUpdateAction(CoroutineScope paramCoroutineScope, MutableState paramMutableState1, MutableState paramMutableState2, Context paramContext, MutableState paramMutableState3, MutableState paramMutableState4, MutableState paramMutableState5)
  {
    variant = 0;
    reloadSignal = paramCoroutineScope;
    playerConfiguration = paramMutableState1;
    isSaving = paramMutableState2;
    resetPin = paramContext;
    reloadTick = paramMutableState3;
    focusRequestKey = paramMutableState4;
    setError = paramMutableState5;
  }
  
  public final Object invoke()
  {
    String str1 = "";
    Unit localUnit = Unit.INSTANCE;
    switch (variant)
    {
    case 0: 
      {
        MutableState localState1 = playerConfiguration;
        // Both values are set before launch is called, so they are already in place when the
        // coroutine starts.
        localState1.setValue(Boolean.TRUE);
        MutableState localState2 = isSaving;
        localState2.setValue(null);
        Context localContext = (Context)resetPin;
        MutableState localState3 = reloadTick;
        MutableState localState4 = (MutableState)setError;
        MutableState localState5 = focusRequestKey;
        ReloadCoroutine localCoroutine = new ReloadCoroutine(localContext, localState1, localState3, localState5, localState4, localState2, null);
        kotlinx.coroutines.BuildersKt.launch((CoroutineScope)reloadSignal, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, localCoroutine);
        return localUnit;
      }
    case 1: 
      {
        MutableState localState1 = playerConfiguration;
        File localFile = (File)localState1.getValue();
        ReleaseInfo localReleaseInfo = (ReleaseInfo)setError;
        MutableState localState2 = isSaving;
        // reuse the downloaded file only if it belongs to this release and is not empty
        if ((localFile == null) || (((Number)localState2.getValue()).intValue() != localReleaseInfo.versionCode) || (!localFile.exists()) || (localFile.length() <= 0L)) {
          localFile = null;
        }
        okhttp3.OkHttpClient localClient = UpdateHelper.httpClient;
        Context localContext = (Context)resetPin;
        // Checked first: without install permission the state becomes PermissionNeeded and neither
        // install nor download starts, even if a file is ready.
        boolean bool = UpdateHelper.canRequestInstalls(localContext);
        MutableState localState3 = reloadTick;
        if (!bool) {
          localState3.setValue(PermissionNeeded.INSTANCE);
        } else if (localFile != null) {
          localState3.setValue(Installing.INSTANCE);
          Object localResult;
          try
          {
            // Any Throwable from opening the installer becomes a Result failure instead of
            // escaping invoke.
            UpdateHelper.openInstaller(localContext, localFile);
            localResult = localUnit;
          }
          catch (Throwable localThrowable)
          {
            localResult = ErrorReporter.toFailure(localThrowable);
          }
          Throwable localError = localResult instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure)localResult).exception : null;
          if (localError != null)
          {
            // On failure the stored file is cleared, so the next call takes the download path, and
            // the exception message, or the fixed fallback text when it is null, is shown as
            // Failure.
            localState1.setValue(null);
            String str2 = localError.getMessage();
            String str3 = str2 == null ? "no se pudo instalar" : str2;
            localState3.setValue(new Failure(str3));
          }
        } else {
          // No usable file exists here: the state shows DownloadProgress(-1) and
          // UpdateDownloadCoroutine is launched, with its Job stored in focusRequestKey.
          localState3.setValue(new DownloadProgress(-1.0F));
          UpdateDownloadCoroutine localCoroutine = new UpdateDownloadCoroutine(localContext, localReleaseInfo, localState3, localState1, localState2, null);
          focusRequestKey.setValue(kotlinx.coroutines.BuildersKt.launch((CoroutineScope)reloadSignal, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, localCoroutine));
        }
        return localUnit;
      }
    case 2: 
      {
        PlayerActivityCompanion localCompanion = PlayerActivity.Companion;
        long l1 = SystemClock.elapsedRealtime();
        // ignore repeated clicks within two seconds
        if (l1 - ((Number)playerConfiguration.getValue()).longValue() < 2000L)
        {
          // Inside the window only this flag is set and the saved time is left alone, so the
          // window counts from the last accepted call: accepted at 10000 ms, a call at 11500 is
          // ignored (1500 < 2000) and one at 12100 is accepted.
          isSaving.setValue(Boolean.TRUE);
        }
        else
        {
          playerConfiguration.setValue(l1);
          isSaving.setValue(Boolean.FALSE);
          reloadTick.setValue(null);
          focusRequestKey.setValue(Boolean.TRUE);
          PlayerActivity localActivity = (PlayerActivity)reloadSignal;
          // Clears the activity's retry counter before the resume position is looked up.
          localActivity.setRetryCount(0);
          App.Companion.getClass();
          PlayerPreferences localPreferences = AppHolder.getInstance().getPrefs();
          String str2 = localActivity.getResumeKey();
          // A null resume key falls back to the empty string as the preferences key.
          long l2 = localPreferences.getPosition(str2 != null ? str2 : str1);
          MutableState localState1 = (MutableState)setError;
          // Takes the larger of the saved position and the Triple's third value: a saved 30000 and
          // a stored 45000 give 45000.
          long l3 = kotlin.ranges.RangesKt.coerceAtLeast(l2, ((Number)((kotlin.Triple)localState1.getValue()).getThird()).longValue());
          Object localFirst = ((kotlin.Triple)localState1.getValue()).getFirst();
          Object localSecond = ((kotlin.Triple)localState1.getValue()).getSecond();
          Long localLong = l3;
          localState1.setValue(new kotlin.Triple(localFirst, localSecond, localLong));
          MutableState localState2 = (MutableState)resetPin;
          HashCombiner.combine((Number)localState2.getValue(), 1, localState2);
        }
        return localUnit;
      }
    default: 
      {
        CategoryCount localEntry = (CategoryCount)reloadSignal;
        // Shows the chosen category's name, clears isSaving and the reloadTick text, then passes
        // the category id to the callback.
        playerConfiguration.setValue(localEntry.category.name);
        isSaving.setValue(Boolean.FALSE);
        reloadTick.setValue("");
        Category localCategory = localEntry.category;
        Function1 localCallback = (Function1)resetPin;
        String str2 = localCategory.id;
        localCallback.invoke(str2);
        // Set only after the callback returns, so the focus flag and the stored id change once the
        // callback has run.
        focusRequestKey.setValue(Boolean.TRUE);
        ((MutableState)setError).setValue(str2);
        return localUnit;
      }
    }
  }
  
  public StateUpdateAction(CategoryCount paramCategoryEntry, Function1 paramFunction1, MutableState paramMutableState1, MutableState paramMutableState2, MutableState paramMutableState3, MutableState paramMutableState4, MutableState paramMutableState5)
  {
    // Variant 3 has no case of its own and runs the default branch of invoke.
    variant = 3;
    reloadSignal = paramCategoryEntry;
    resetPin = paramFunction1;
    playerConfiguration = paramMutableState1;
    isSaving = paramMutableState2;
    reloadTick = paramMutableState3;
    focusRequestKey = paramMutableState4;
    setError = paramMutableState5;
  }
  
  public StateUpdateAction(Context paramContext, CoroutineScope paramCoroutineScope, MutableState paramMutableState1, ReleaseInfo paramReleaseInfo, MutableState paramMutableState2, MutableState paramMutableState3, MutableState paramMutableState4)
  {
    // Here playerConfiguration holds the downloaded File and isSaving the version code compared
    // against the release.
    variant = 1;
    resetPin = paramContext;
    reloadSignal = paramCoroutineScope;
    playerConfiguration = paramMutableState1;
    setError = paramReleaseInfo;
    isSaving = paramMutableState2;
    reloadTick = paramMutableState3;
    focusRequestKey = paramMutableState4;
  }
  
  public StateUpdateAction(PlayerActivity paramPlayerActivity, MutableState paramMutableState1, MutableState paramMutableState2, MutableState paramMutableState3, MutableState paramMutableState4, MutableState paramMutableState5, MutableState paramMutableState6)
  {
    // Here playerConfiguration holds the last accepted time as a Long, and setError holds a Triple
    // whose third value is compared with the saved position.
    variant = 2;
    reloadSignal = paramPlayerActivity;
    playerConfiguration = paramMutableState1;
    isSaving = paramMutableState2;
    reloadTick = paramMutableState3;
    focusRequestKey = paramMutableState4;
    setError = paramMutableState5;
    resetPin = paramMutableState6;
  }
}
