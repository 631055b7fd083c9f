package ui.list;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.channel.dao.Channel;
import app.channel.dao.ChannelBatch;
import app.channel.dao.ChannelDetails;
import app.channel.dao.Page;
import app.channel.dao.TaskRunnable;
import app.icons.IconLoaders;
import app.icons.IconRequest;
import app.placeholder.adapter.PlaceholderAdapterBase;
import app.playback2.PlaybackRequest;
import app.playback2.StreamResolver;
import app.recycler.ReorderableAdapter;
import ru.bellevio.android.iptv.common.IptvApplication;
import ru.bellevio.android.iptv.common.PlaylistDelegate;
import ru.bellevio.android.iptv.common.data.DatabaseTasks;
import ru.bellevio.android.iptv.common.util.ChannelNumberFormatter;

/**
 * Paged channels of one page. Positions given to it are display positions; they go through the
 * manual order (mapPosition) to the paged items. The selection states computed for the menus are 0
 * for no item, 1 when no item has the flag, 2 when some have it and 3 when all have it.
 */
public abstract class ChannelAdapter<VH extends ChannelAdapter.ItemHolder>
        extends ReorderableAdapter<ChannelDetails, VH> {

    protected final Context context;
    protected final boolean showNumbers;
    protected final Page category;
    private OnItemClickListener itemClickListener;
    /**
     * The player's channel list sets its own item listener (a tap shows the channel's schedule),
     * which takes the clicks before the one the channel fragments set.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Passes long clicks on to the item listener; clicks go through the holder's own onClick.
     */
    private final ItemInterceptor<VH> longClickForwarder = new ItemInterceptor<VH>() {
        @Override
        public boolean onItemClick(Object holder) {
            return false;
        }

        @Override
        public boolean onItemLongClick(VH holder) {
            int position = holder.getBindingAdapterPosition();
            OnItemClickListener listener = itemListener();
            return listener != null && position != RecyclerView.NO_POSITION
                    && listener.onItemLongClick(position, holder.itemView);
        }
    };

    protected ChannelAdapter(Context context, boolean showNumbers, Page category) {
        super(ChannelDetails.DIFF_CALLBACK);
        this.context = context;
        this.showNumbers = showNumbers;
        this.category = category;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);

        boolean onItemLongClick(int position, View view);
    }

    /**
     * A row of the list; it carries itself as the item view's tag.
     */
    public abstract static class ItemHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private final ChannelAdapter<?> adapter;

        protected ItemHolder(@NonNull View itemView, ChannelAdapter<?> adapter) {
            super(itemView);
            this.adapter = adapter;
            itemView.setTag(this);
        }

        @Override
        public void onClick(View v) {
            int position = getBindingAdapterPosition();
            OnItemClickListener listener = adapter.itemListener();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClick(position, itemView);
            }
        }

        public final void setSelected(boolean selected) {
            itemView.setSelected(selected);
        }

        public final boolean isSelected() {
            return itemView.isSelected();
        }
    }

    public final void setListener(OnItemClickListener listener) {
        itemClickListener = listener;
        setListener(longClickForwarder);
    }

    public final void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        setListener(longClickForwarder);
    }

    private OnItemClickListener itemListener() {
        return onItemClickListener != null ? onItemClickListener : itemClickListener;
    }

    /**
     * Rebinds the rows on screen, so their numbers and texts follow the current order (after a
     * manual reordering is saved).
     */
    public static void bindDisplayNumbers(ChannelAdapter adapter, RecyclerView recyclerView) {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            int position = holder.getBindingAdapterPosition();
            if (holder.getBindingAdapter() == adapter && position != RecyclerView.NO_POSITION
                    && position < adapter.getItemCount()) {
                adapter.bindItem(adapter.mapPosition(position), (ItemHolder) holder);
            }
        }
    }

    @Override
    protected final void bindItem(int position, VH holder) {
        onBindItem(position, holder);
    }

    /**
     * Binds the paged item at this (already mapped) position.
     */
    protected abstract void onBindItem(int position, VH holder);

    /**
     * Shows the channel's name, with its number when numbers are shown, and its icon.
     */
    protected final void bindChannel(@Nullable ChannelDetails details, TextView nameView, ImageView iconView) {
        if (details == null) {
            nameView.setText(null);
            iconView.setImageDrawable(null);
            return;
        }
        Channel channel = details.getChannel();
        nameView.setText(showNumbers
                ? ChannelNumberFormatter.formatNumbered(channel.getNumber(), channel.getName())
                : channel.getName());
        IconLoaders.getLoader(context).loadIcon(
                new IconRequest(channel.getName(), details.getLogo(), channel.getUrl()), iconView);
    }

    /**
     * The placeholder rows shown while the playlist is imported.
     */
    public abstract PlaceholderAdapterBase createSectionProvider();

    @Override
    protected void onOrderChanged() {
        applyPendingSelection();
    }

    /**
     * Runs after every list update; subclasses that keep a selection re-apply it here.
     */
    protected void applyPendingSelection() {
    }

    @Nullable
    public final ChannelDetails getItemAt(int position) {
        return getItem(mapPosition(position));
    }

    /**
     * The playback request of the channel at this position, or null while it is not loaded.
     */
    @Nullable
    public final PlaybackRequest createStreamInfo(String categoryName, boolean favorites, int position) {
        ChannelDetails details = getItemAt(position);
        return details == null ? null
                : StreamResolver.createChannelData(context, details, categoryName, favorites);
    }

    /**
     * A channel is locked when it or its category is under parental control.
     */
    public final boolean isLocked(ChannelDetails details) {
        return details.isAccessible();
    }

    private List<ChannelDetails> itemsAt(List<Integer> positions) {
        List<ChannelDetails> items = new ArrayList<>(positions.size());
        for (int position : positions) {
            ChannelDetails details = position < getItemCount() ? peek(mapPosition(position)) : null;
            if (details != null) {
                items.add(details);
            }
        }
        return items;
    }

    private static int state(int flagged, int count) {
        if (count == 0) return 0;
        return flagged == 0 ? 1 : flagged == count ? 3 : 2;
    }

    /**
     * Favourites as the playlist kind counts them.
     */
    public final int computeFavoriteState(List<Integer> positions) {
        PlaylistDelegate delegate = IptvApplication.fromContext(context).createRepository();
        List<ChannelDetails> items = itemsAt(positions);
        int flagged = 0;
        for (ChannelDetails details : items) {
            if (delegate.isSourceAvailable(details)) flagged++;
        }
        return state(flagged, items.size());
    }

    /**
     * Channels locked through their category; the channels' own lock can be changed only when none
     * is (state 1).
     */
    public final int computeStatusOfList(List<Integer> positions) {
        List<ChannelDetails> items = itemsAt(positions);
        int flagged = 0;
        for (ChannelDetails details : items) {
            if (details.isAccessible() && !details.isParentalControlled()) flagged++;
        }
        return state(flagged, items.size());
    }

    public final int computeParentalState(List<Integer> positions) {
        List<ChannelDetails> items = itemsAt(positions);
        int flagged = 0;
        for (ChannelDetails details : items) {
            if (details.isParentalControlled()) flagged++;
        }
        return state(flagged, items.size());
    }

    /**
     * Channels can be deleted from the playlist that collects favourites.
     */
    public final boolean canRemove(List<Integer> positions) {
        List<ChannelDetails> items = itemsAt(positions);
        if (items.isEmpty()) return false;
        PlaylistDelegate delegate = IptvApplication.fromContext(context).createRepository();
        Long favoritesId = delegate.getDefaultPlaylist(context) == null ? null
                : delegate.getDefaultPlaylist(context).getId();
        for (ChannelDetails details : items) {
            if (favoritesId == null || details.getChannel().getPlaylistId() != favoritesId) return false;
        }
        return true;
    }

    /**
     * Adds the channels to the favourites, or removes them when all of them are favourites.
     */
    public final ChannelBatch createUpdateSet(List<Integer> positions) {
        List<ChannelDetails> items = itemsAt(positions);
        long playlistId = items.isEmpty() ? -1 : items.get(0).getChannel().getPlaylistId();
        ChannelBatch batch = new ChannelBatch(playlistId, computeFavoriteState(positions) != 3);
        for (ChannelDetails details : items) {
            batch.addChannel(details.getChannel());
        }
        return batch;
    }

    /**
     * Locks the channels by name, or unlocks them when all of them are locked.
     */
    public final DatabaseTasks.ItemsUpdate getChangeSet(List<Integer> positions) {
        DatabaseTasks.ItemsUpdate update =
                new DatabaseTasks.ItemsUpdate(computeParentalState(positions) != 3);
        for (ChannelDetails details : itemsAt(positions)) {
            update.items.add(details.getChannel().getName());
        }
        return update;
    }

    /**
     * The playlist id and the ids of the channels to delete, or null when none is loaded.
     */
    @Nullable
    public final Pair<Long, List<Long>> getIdsWithTimestamp(List<Integer> positions) {
        List<ChannelDetails> items = itemsAt(positions);
        if (items.isEmpty()) return null;
        List<Long> ids = new ArrayList<>(items.size());
        for (ChannelDetails details : items) {
            ids.add(details.getChannel().getId());
        }
        return new Pair<>(items.get(0).getChannel().getPlaylistId(), ids);
    }

    /**
     * Unselects the rows on screen.
     */
    public void clearSelection() {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                recyclerView.getChildAt(i).setSelected(false);
            }
        }
    }

    /**
     * Stores the new order as the channels' sort ids. The skip flag is set before the first write,
     * so the move that the write brings back is not shown twice.
     */
    @Override
    protected final void saveOrder(List<Integer> order, @Nullable ReorderListener reorderListener,
                                   Runnable resetSkipNextMoveFlag) {
        DatabaseTasks.SortIdQueryBuilder query = new DatabaseTasks(context).new SortIdQueryBuilder();
        for (int i = 0; i < order.size(); i++) {
            ChannelDetails details = peek(order.get(i));
            if (details != null) {
                query.addQuery(details.getChannel().getName(), details.getChannel().getUrl(), i);
            }
        }
        Handler handler = new Handler(Looper.getMainLooper());
        query.onStart(resetSkipNextMoveFlag)
                .onFinished(() -> handler.post(() -> {
                    if (reorderListener != null) reorderListener.onReorderDone();
                    // The moved rows are bound again in their new places.
                    RecyclerView recyclerView = getRecyclerView();
                    if (recyclerView != null) {
                        recyclerView.post(new TaskRunnable(this, recyclerView, 2));
                    }
                }))
                .commit();
    }
}
