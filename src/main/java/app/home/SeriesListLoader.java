/*
 * Runs as a coroutine body that builds the series screen's tab list and visible list from the
 * captured inputs and returns both as a Pair. Series pass through MainViewModel in order: the
 * SERIES category filter, the selected filters, removal of locked series, then the resume list.
 * Tab counts come from the list before locked series are removed, while the totals, the favourite
 * count and the final list use the list after.
 */
package app.home;

import app.ui.ExceptionsKt;

import app.xtream.CategoryType;
import app.xtream.ContentIds;
import app.xtream.SeriesInfo;

import com.valronia.player.data.PlayerPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class SeriesListLoader
  extends SuspendLambda
  implements Function2<Object, Object, Object>
{
  public final MainViewModel repository;
  public final List categories;
  public final List filters;
  public final String query;
  public final Set favoriteIds;
  
  public SeriesListLoader(MainViewModel paramHomeViewModel, List paramList1, List paramList2, String paramString, Set paramSet, Continuation paramContinuation)
  {
    super(2, paramContinuation);
    repository = paramHomeViewModel;
    categories = paramList1;
    filters = paramList2;
    query = paramString;
    favoriteIds = paramSet;
  }
  
  public final Continuation create(Object paramObject, Continuation paramContinuation)
  {
    return new SeriesListLoader(repository, categories, filters, query, favoriteIds, paramContinuation);
  }
  
  public final Object invoke(Object paramObject1, Object paramObject2)
  {
    // Returns the Pair built by invokeSuspend to the caller instead of Unit.
    return ((SeriesListLoader)create((CoroutineScope)paramObject1, (Continuation)paramObject2)).invokeSuspend(Unit.INSTANCE);
  }
  
  public final Object invokeSuspend(Object paramObject)
  {
    Object localObject1 = CoroutineSingletons.COROUTINE_SUSPENDED;
    ExceptionsKt.throwOnFailure(paramObject);
    CategoryType localCategoryType = CategoryType.SERIES;
    List localCategories = categories;
    MainViewModel localViewModel = repository;
    List localList1 = localViewModel.applyCategoryFilter(localCategoryType, localCategories);
    List localList2 = localViewModel.filterSeriesByCategories(filters, localList1);
    List localList3 = localViewModel.excludeLockedSeries(localList2);
    // Counts series per key over localList2, which still includes locked series, using each
    // series' category ids as its keys.
    HashMap localHashMap = localViewModel.countByKeys(localList2, item -> localViewModel.seriesCategoryIds((SeriesInfo) item));
    List localList4 = localViewModel.continueSeries(localList3);
    List localArrayList1 = localViewModel.toTabs(localList1, localHashMap);
    int i = localList3.size();
    // Caps this count at 50: 120 series give 50, 30 give 30.
    int j = Math.min(50, localList3.size());
    boolean bool = localList3.isEmpty();
    int k = 0;
    // With no series the favourite count stays 0 and the loop is skipped.
    if (bool) {
      k = 0;
    } else {
      // count the series marked as favourite
      for (SeriesInfo localSeriesInfo : (List<SeriesInfo>)localList3)
      {
        PlayerPreferences.Companion localCompanion = PlayerPreferences.Companion;
        int m = localSeriesInfo.seriesId;
        localCompanion.getClass();
        // Favourites are matched on the key ContentIds builds from the series id, so favoriteIds
        // must hold keys in that same form.
        String str = ContentIds.seriesKey(m);
        // Each favourite found adds one to k; if the int would wrap past its maximum into a
        // negative value, throwCountOverflow throws instead.
        if (favoriteIds.contains(str) && ++k < 0) {
          CollectionsKt.throwCountOverflow();
          throw null;
        }
      }
    }
    int n = localList4.size();
    // Builds the final tabs from the total, the capped count, the favourite count and the
    // resume-list size, together with the two fixed labels.
    List localArrayList2 = localViewModel.buildCategoryTabs(localArrayList1, i, "TODAS LAS SERIES", "RECIEN AGREGADOS", j, k, Integer.valueOf(n));
    List localList5 = localViewModel.filterSeriesByTab(query, localList3, localList4);
    return new Pair(localArrayList2, localList5);
  }
}
