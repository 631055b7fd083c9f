// Stand-in for androidx.leanback.paging.PagingDataAdapter (leanback-paging, not served at the
// version this project uses): a leanback ObjectAdapter fed by paging's AsyncPagingDataDiffer.
package androidx.leanback.paging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.lifecycle.Lifecycle;
import androidx.paging.AsyncPagingDataDiffer;
import androidx.paging.PagingData;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;

public class PagingDataAdapter<T> extends ObjectAdapter {

    private final AsyncPagingDataDiffer<T> differ;

    public PagingDataAdapter(@NonNull Presenter presenter, @NonNull DiffUtil.ItemCallback<T> diffCallback) {
        super(presenter);
        differ = new AsyncPagingDataDiffer<>(diffCallback, new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                notifyItemRangeInserted(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onChanged(int position, int count, @Nullable Object payload) {
                notifyItemRangeChanged(position, count, payload);
            }
        });
    }

    /** Hands a new generation of paged data to the differ; it is collected while the lifecycle lives. */
    public final void submitData(@NonNull Lifecycle lifecycle, @NonNull PagingData<T> pagingData) {
        differ.submitData(lifecycle, pagingData);
    }

    @Override
    public int size() {
        return differ.getItemCount();
    }

    /** Reading an item also tells the pager which position is in view, so the next page loads. */
    @Nullable
    @Override
    public Object get(int position) {
        return differ.getItem(position);
    }
}
