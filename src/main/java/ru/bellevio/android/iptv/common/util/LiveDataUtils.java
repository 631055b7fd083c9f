/*
 * Builds derived LiveData streams: duplicate-suppressed observation, merging several sources
 * through a combine function that itself returns LiveData, de-duplication with the channel
 * equality comparator, and adapters for two- and three-source combining. Each merged stream is a
 * MediatorLiveData with one flag per source. Each source gets its own observer, built from the
 * mediator, the source's index, the full source array and the combine function. A few list helpers
 * filter playlists and truncate lists.
 */
package ru.bellevio.android.iptv.common.util;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.core.util.Pair;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import java.util.ArrayList;
import java.util.List;

import app.channel.dao.LiveDataForwarder;
import app.player.internal.ChannelEqualityComparator;
import functions.BiFunctionAdapter;
import ru.bellevio.android.iptv.PlayerApplication;
import ru.bellevio.android.iptv.common.ForwardingObserver;
import ru.bellevio.android.iptv.common.data.Playlist;

public final class LiveDataUtils {

    public static <T> void observeDistinct(@NonNull LiveData<T> liveData,
                                           @NonNull LifecycleOwner owner,
                                           @NonNull Observer<? super T> observer) {
        // The mediator receives only values that differ from the previous one, and the forwarding
        // observer passes them to the caller under the owner's lifecycle.
        MediatorLiveData<T> result = new MediatorLiveData<>();
        result.addSource(Transformations.distinctUntilChanged(liveData), new LiveDataForwarder(result, 1));
        result.observe(owner, new ForwardingObserver(observer, 3));
    }

    @MainThread
    @NonNull
    public static <R> LiveData<R> mergeAll(@NonNull Function<Object[], LiveData<R>> combine,
                                           LiveData<?>... sources) {
        // The flag array is sized to sources.length, so the index i handed to each source observer
        // below has its own slot.
        final CombinedLiveData<R> mediator = new CombinedLiveData<>(sources.length);
        for (int i = 0; i < sources.length; i++) {
            LiveData<?> source = sources[i];
            mediator.addSource(source, new CombinedSourceObserver(mediator, i, sources, combine));
        }
        return mediator;
    }

    @MainThread
    @NonNull
    public static LiveData distinctLiveData(@NonNull LiveData liveData) {

        ChannelEqualityComparator valueComparator = ChannelEqualityComparator.instance;

        MediatorLiveData stateLiveData = new MediatorLiveData<>();
        stateLiveData.addSource(liveData, new DistinctChangeObserver(stateLiveData, valueComparator));

        return stateLiveData;
    }

    public static List<Playlist> filterEnabledPlaylists(List<Playlist> playlists) {
        List<Playlist> pl = new ArrayList<>(playlists.size());
        for (Playlist playlist: playlists) {
            // Keeps input order and drops playlists that PlayerApplication.isRegularPlaylist
            // rejects; the result is a new list, the input is not changed.
            if (PlayerApplication.isRegularPlaylist(playlist))
                pl.add(playlist);
        }

        return pl;
    }

    public static <T> List<T> firstN(List<T> list, int n) {
        // When the list is longer than n this returns a subList view, not a copy: 10 items with n
        // = 3 gives elements 0 to 2. A list of n or fewer items comes back as the same object, and
        // a negative n makes subList throw.
        if (list.size() > n) {
            return list.subList(0, n);
        }
        return list;
    }

    public static LiveData<Boolean> mapBoolean(LiveData<Boolean> source) {
        return Transformations.map(source, NullToFalseFunction.INSTANCE);
    }

    @MainThread
    @NonNull
    public static <A, B, C, R> LiveData<R> combineThree(@NonNull LiveData<A> liveA,
                                                        @NonNull LiveData<B> liveB,
                                                        @NonNull LiveData<C> liveC,
                                                        @NonNull TripleLiveDataFactory combine) {
        // The raw Function cast lets the adapter stand in for the Object[] combine function
        // mergeAll expects; liveA, liveB and liveC get indices 0, 1 and 2 in argument order.
        return mergeAll((Function) new LiveDataApplyFunction(combine), liveA, liveB, liveC);
    }

    @MainThread
    @NonNull
    public static <A, B, R> LiveData<R> combineTwo(@NonNull LiveData<A> liveA,
                                                   @NonNull LiveData<B> liveB,
                                                   @NonNull LiveDataFactory combine) {
        // Same pattern as combineThree with two sources at indices 0 and 1.
        return mergeAll((Function) new BiFunctionAdapter(combine), liveA, liveB);
    }

    static final class CombinedLiveData<R> extends MediatorLiveData<R> {
        /**
         * One flag per source, indexed like the sources array passed to mergeAll.
         */
        public final boolean[] sourceReady;
        LiveData<R> source;

        public CombinedLiveData(int sourceCount) {
            sourceReady = new boolean[sourceCount];
        }
    }

    public interface PairCallback<A, B> {
        void onValues(A a, B b);
    }

    public static final class PairLiveData<A, B> {

        private final LiveData<Pair<A, B>> liveData;

        public PairLiveData(LiveData<Pair<A, B>> liveData) {
            this.liveData = liveData;
        }

        public void observePairs(LifecycleOwner owner, PairCallback<A, B> callback) {
            liveData.observe(owner, new ForwardingObserver(callback, 4));
        }
    }
}
