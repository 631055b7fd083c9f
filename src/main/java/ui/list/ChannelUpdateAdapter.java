package ui.list;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.paging.ItemSnapshotList;
import androidx.recyclerview.widget.RecyclerView;

import app.channel.dao.ChannelDetails;
import app.channel.dao.Page;
import app.channel.dao.StorageRunnable;
import app.epg.ChannelProgress;
import app.epg.ProgressProvider;
import app.events.ActionConsumer;
import schedule.TvgChannel;

/**
 * A channel list whose rows show the programme on air and its progress, updated while started.
 */
public abstract class ChannelUpdateAdapter<VH extends ChannelAdapter.ItemHolder> extends ChannelAdapter<VH> {

    private final EpgUpdateTimer timer;
    @Nullable
    private ProgressProvider progress;

    protected ChannelUpdateAdapter(Context context, boolean showNumbers, Page category) {
        super(context, showNumbers, category);
        timer = new EpgUpdateTimer(context, new ActionConsumer(this, 5));
    }

    /**
     * Called on the main thread after each update pass; the rows are rebound after the next
     * layout.
     */
    public static void onProgressProviderChanged(ChannelUpdateAdapter adapter, ProgressProvider provider) {
        adapter.progress = provider;
        RecyclerView recyclerView = adapter.getRecyclerView();
        if (recyclerView != null) {
            recyclerView.post(new StorageRunnable(adapter, recyclerView, provider, 5));
        }
    }

    @SuppressWarnings("unchecked")
    public static void bindProgress(ChannelUpdateAdapter adapter, RecyclerView recyclerView, ProgressProvider provider) {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            int position = holder.getBindingAdapterPosition();
            if (holder.getBindingAdapter() == adapter && position != RecyclerView.NO_POSITION) {
                adapter.onBindProgress((ItemHolder) holder, provider.getSource(adapter.mapPosition(position)));
            }
        }
    }

    public final void startUpdates() {
        timer.loadChannels(currentChannels());
        timer.start();
    }

    public final void stopUpdates() {
        timer.stop();
    }

    @Override
    protected void onOrderChanged() {
        super.onOrderChanged();
        timer.loadChannels(currentChannels());
    }

    /**
     * The paged channels by position, null where not loaded.
     */
    private TvgChannel[] currentChannels() {
        ItemSnapshotList<ChannelDetails> snapshot = snapshot();
        TvgChannel[] channels = new TvgChannel[snapshot.size()];
        for (int i = 0; i < channels.length; i++) {
            ChannelDetails details = snapshot.get(i);
            channels[i] = details == null ? null : details.getChannel();
        }
        return channels;
    }

    /**
     * The progress of the channel at this paged position, null before the first update.
     */
    @Nullable
    protected final ChannelProgress getProgress(int position) {
        ProgressProvider provider = progress;
        return provider == null ? null : provider.getSource(position);
    }

    /**
     * Shows the programme on air; progress is null when none is known.
     */
    protected abstract void onBindProgress(VH holder, @Nullable ChannelProgress progress);
}
