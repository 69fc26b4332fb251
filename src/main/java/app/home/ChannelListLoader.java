/*
 * Coroutine body that builds the live-channel browse data from raw lists. It drops locked
 * channels, counts channels per category, and builds category tabs with totals for all, favorite
 * and subscribed channels. It then filters the channels by the chosen tab text and gathers the
 * stream ids of subscribed channels. It returns a Triple of tabs, visible channels and that id
 * set, and never suspends.
 */
package app.home;

import kotlin.collections.CollectionsKt;
import kotlin.ResultKt;
import app.xtream.ContentIds;
import app.xtream.LiveChannel;

import com.valronia.player.data.PlayerPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ChannelListLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List categoryList;
    public final String searchQuery;
    public final List allChannels;
    /**
     * Checked against raw Integer stream ids.
     */
    public final Set favoriteIds;
    /**
     * Checked against ContentIds.liveKey(streamId) keys, not raw ids.
     */
    public final Set subscribedIds;
    public final MainViewModel viewModel;

    public ChannelListLoader(MainViewModel viewModel, List allChannels, List categoryList, String searchQuery, Set set, Set set2, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.allChannels = allChannels;
        this.categoryList = categoryList;
        this.searchQuery = searchQuery;
        this.favoriteIds = set;
        this.subscribedIds = set2;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new ChannelListLoader(this.viewModel, this.allChannels, this.categoryList, this.searchQuery, this.favoriteIds, this.subscribedIds, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body on a fresh copy and returns its Triple straight away.
        return ((ChannelListLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MainViewModel viewModel = this.viewModel;
        List allChannels = this.allChannels;
        List filteredChannels = viewModel.excludeLockedChannels(allChannels);
        // Per-category counts are taken over allChannels, before locked channels are removed,
        // while the totals below use the unlocked list.
        HashMap channelCounts = viewModel.countByKeys(allChannels, new ViewModelActionLambda(viewModel, 9));
        List allCategoryItems = viewModel.toTabs(this.categoryList, channelCounts);
        int filteredCount = filteredChannels.size();
        int subscribedCount = 0;
        int favoriteCount;
        if (filteredChannels.isEmpty()) {
            favoriteCount = 0;
        } else {
            favoriteCount = 0;
            Iterator it = filteredChannels.iterator();
            while (it.hasNext()) {
                Integer streamId = Integer.valueOf(((LiveChannel) it.next()).streamId);
                // The count is raised only on a match; a count past Int.MAX_VALUE wraps negative
                // and throwCountOverflow throws, so the throw null after it is never reached.
                // Example: favorites {7} over stream ids 5, 7, 9 gives 1.
                if (this.favoriteIds.contains(streamId) && ++favoriteCount < 0) {
                    CollectionsKt.throwCountOverflow();
                    throw null;
                }
            }
        }
        if (filteredChannels.isEmpty()) {
            subscribedCount = 0;
        } else {
            for (LiveChannel channel : (List<LiveChannel>) filteredChannels) {
                PlayerPreferences.Companion companion = PlayerPreferences.Companion;
                int streamId = channel.streamId;
                companion.getClass();
                if (this.subscribedIds.contains(ContentIds.liveKey(streamId)) && ++subscribedCount < 0) {
                    CollectionsKt.throwCountOverflow();
                    throw null;
                }
            }
        }
        // Passes the unlocked total, the two Spanish labels, the favorite and subscribed counts,
        // and null for the last argument; the result is copied into a new ArrayList.
        ArrayList categories = new ArrayList(viewModel.buildCategoryTabs(allCategoryItems, filteredCount, "TODOS LOS CANALES", "CONTINUAR VIENDO", favoriteCount, subscribedCount, null));
        // The tab filter is applied to the unlocked channels, using searchQuery as the tab text.
        List filteredList = viewModel.filterChannelsByTab(this.searchQuery, filteredChannels);
        ArrayList subscribedChannels = new ArrayList();
        // Walks the unlocked list rather than the tab-filtered one, so the subscribed set does not
        // depend on the chosen tab.
        for (Object element : filteredChannels) {
            LiveChannel channel = (LiveChannel) element;
            PlayerPreferences.Companion companion = PlayerPreferences.Companion;
            int streamId = channel.streamId;
            companion.getClass();
            if (this.subscribedIds.contains(ContentIds.liveKey(streamId))) {
                subscribedChannels.add(element);
            }
        }
        ArrayList streamIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(subscribedChannels, 10));
        for (LiveChannel channel : (ArrayList<LiveChannel>) subscribedChannels) {
            streamIds.add(Integer.valueOf(channel.streamId));
        }
        // toSet collapses repeated stream ids into one entry.
        Set subscribedStreamIds = CollectionsKt.toSet(streamIds);
        return new Triple(categories, filteredList, subscribedStreamIds);
    }
}
