/*
 * Serves as the continuation holding the resume state of MainViewModel.refreshCategoryFilter: the
 * public fields keep the label, the resumed result and values saved across a suspension.
 */
package app.home;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SeriesListContinuation
  extends ContinuationImpl
{
  public List cachedList;
  public String cachedQuery;
  public MainViewModel cachedRepository;
  public int label;
  public Object result;
  public final MainViewModel repository;
  
  public SeriesListContinuation(MainViewModel paramHomeViewModel, ContinuationImpl paramContinuation)
  {
    super(paramContinuation);
    repository = paramHomeViewModel;
  }
  
  public final Object invokeSuspend(Object paramObject)
  {
    result = paramObject;
    // sign bit marks the state machine as being resumed
    label |= 0x80000000;
    // Re-enters refreshCategoryFilter with this object as its continuation; the two other
    // arguments are passed as null on this path.
    return MainViewModel.refreshCategoryFilter(repository, null, null, this);
  }
}
