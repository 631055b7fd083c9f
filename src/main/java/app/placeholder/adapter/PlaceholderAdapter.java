/*
 * Placeholder adapter whose loading can be driven by hand through updateLoading, on top of any
 * load states passed in by others.
 */
package app.placeholder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.paging.LoadState;
import androidx.recyclerview.widget.RecyclerView;

import com.secuoia.player.R;

import ru.bellevio.android.iptv.common.util.DialogUtils;

public final class PlaceholderAdapter extends PlaceholderAdapterBase {

    public static final class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public PlaceholderViewHolder(final View view) {
            super(view);
        }
    }

    /**
     * True while updateLoading has turned loading on and no other Loading state has arrived since.
     */
    private boolean loading;

    public PlaceholderAdapter(final Context context) {
        // Three rows on screens that are not small, six otherwise.
        super(DialogUtils.isNotSmallScreen(context) ? 3 : 6);
    }

    @Override
    public final void setLoadState(LoadState state, boolean force) {
        super.setLoadState(state, force);
        // A Loading state from another caller clears the flag, so a later updateLoading(false)
        // sends no NotLoading and that caller decides when loading ends.
        if (loading && state instanceof LoadState.Loading)
            loading = false;
    }

    public final void updateLoading(boolean isLoading, boolean force) {
        if (isLoading) {
            setLoadState(LoadState.Loading.INSTANCE, force);
        } else if (loading) {
            setLoadState(new LoadState.NotLoading(false), force);
        }
        loading = isLoading;
    }

    @Override
    public final void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, @NonNull final LoadState state) {
        ((PlaceholderViewHolder) holder).itemView.isShown();
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, @NonNull final LoadState viewType) {
        return new PlaceholderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_placeholder, parent, false));
    }
}
