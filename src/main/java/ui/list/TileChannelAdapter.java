/*
 * Binds channels as grid tiles: icon and name through bindChannel, and the programme on air with a
 * progress bar; tiles have no lock view. onBindItem binds a whole tile from an already mapped
 * paged position. onBindProgress also runs on its own for the tiles on screen after each programme
 * update pass, and it changes the programme views without removing them from the layout.
 */
package ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.secuoia.player.R;

import app.channel.dao.Page;
import app.epg.ChannelProgress;
import app.placeholder.adapter.ChannelTilePlaceholderAdapter;
import app.placeholder.adapter.PlaceholderAdapterBase;
import schedule.Program;

/**
 * Channels as tiles: a large icon with the name below, and the programme on air.
 */
public final class TileChannelAdapter extends ChannelUpdateAdapter<TileChannelAdapter.TileHolder> {

    public TileChannelAdapter(Context context, boolean showNumbers, Page category) {
        super(context, showNumbers, category);
    }

    static final class TileHolder extends ChannelAdapter.ItemHolder {
        final ImageView icon;
        final TextView name;
        final TextView program;
        final ProgressBar progress;

        TileHolder(@NonNull View itemView, ChannelAdapter<?> adapter) {
            super(itemView, adapter);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            program = itemView.findViewById(R.id.title);
            progress = itemView.findViewById(R.id.progress);
        }
    }

    @Override
    protected TileHolder createViewHolder(@NonNull ViewGroup parent) {
        return new TileHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_channel_tile, parent, false), this);
    }

    @Override
    protected void onBindItem(int position, TileHolder holder) {
        // A paged item that is not loaded yet is null; bindChannel then clears the name and icon.
        bindChannel(getItem(position), holder.name, holder.icon);
        // Progress is null before the first update pass, which leaves the title empty and the bar
        // hidden.
        onBindProgress(holder, getProgress(position));
    }

    @Override
    protected void onBindProgress(TileHolder holder, @Nullable ChannelProgress progress) {
        Program program = progress == null ? null : progress.getProgram();
        // The progress is brought up to the current time before it is read, and only when a
        // programme is known.
        if (program != null) progress.updateProgress(System.currentTimeMillis());
        // With no programme the title is cleared, and the bar is reset to 0 and made invisible
        // rather than gone, so every tile keeps the same height. A negative progress is shown as
        // 0.
        holder.program.setText(program == null ? null : program.getTitle());
        holder.progress.setProgress(program == null ? 0 : Math.max(0, progress.getProgress()));
        holder.progress.setVisibility(program == null ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public PlaceholderAdapterBase createSectionProvider() {
        return new ChannelTilePlaceholderAdapter();
    }
}
