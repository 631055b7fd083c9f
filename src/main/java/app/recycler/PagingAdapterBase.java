package app.recycler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.paging.AsyncPagingDataDiffer;
import androidx.paging.CombinedLoadStates;
import androidx.paging.ItemSnapshotList;
import androidx.paging.PagingData;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A RecyclerView adapter over paged data, like the paging library's own adapter, except that
 * subclasses choose how list updates reach the RecyclerView and may act on new data. It notes
 * the first load, whichever comes first: the first insert or the first finished refresh.
 */
public abstract class PagingAdapterBase<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    private final AsyncPagingDataDiffer<T> differ;
    private boolean firstLoadDone;

    protected PagingAdapterBase(@NonNull DiffUtil.ItemCallback<T> diffCallback) {
        differ = new AsyncPagingDataDiffer<>(diffCallback, createUpdateCallback());
        registerAdapterDataObserver(new InsertOnceObserver(this));
        addLoadStateListener(new RefreshStateListener(this));
    }

    /**
     * Runs once, after the first data arrived.
     */
    static void onFirstLoad(PagingAdapterBase adapter) {
        adapter.firstLoadDone = true;
    }

    public final boolean isFirstLoadDone() {
        return firstLoadDone;
    }

    @NonNull
    protected ListUpdateCallback createUpdateCallback() {
        return new AdapterUpdateCallback<>(this);
    }

    public void submitData(Lifecycle lifecycle, PagingData<T> pagingData) {
        differ.submitData(lifecycle, pagingData);
    }

    @Nullable
    protected final T getItem(int position) {
        return differ.getItem(position);
    }

    @Nullable
    public final T peek(int position) {
        return differ.peek(position);
    }

    @NonNull
    public final ItemSnapshotList<T> snapshot() {
        return differ.snapshot();
    }

    public final void refresh() {
        differ.refresh();
    }

    public final void retry() {
        differ.retry();
    }

    @Override
    public int getItemCount() {
        return differ.getItemCount();
    }

    public final void addLoadStateListener(@NonNull Function1<? super CombinedLoadStates, Unit> listener) {
        differ.addLoadStateListener(listener);
    }

    public final void removeLoadStateListener(@NonNull Function1<? super CombinedLoadStates, Unit> listener) {
        differ.removeLoadStateListener(listener);
    }
}
