/*
 * Binds each channel row of the list layout: icon and name through bindChannel, a lock icon, and
 * the programme on air with a progress bar. onBindItem binds a whole row from an already mapped
 * paged position. onBindProgress also runs on its own for the rows on screen after each programme
 * update pass, so the progress shown by both paths comes from the same code.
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

import app.channel.dao.ChannelDetails;
import app.channel.dao.Page;
import app.epg.ChannelProgress;
import app.placeholder.adapter.ChannelListPlaceholderAdapter;
import app.placeholder.adapter.PlaceholderAdapterBase;
import schedule.Program;

/**
 * Channels as list rows: icon, name, lock, and the programme on air with its progress.
 */
public class ChannelBaseAdapter extends ChannelUpdateAdapter<ChannelBaseAdapter.ViewHolder> {

    public ChannelBaseAdapter(Context context, boolean showNumbers, Page category) {
        super(context, showNumbers, category);
    }

    public static class ViewHolder extends ChannelAdapter.ItemHolder {
        final ImageView icon;
        final TextView name;
        final ImageView lock;
        final TextView program;
        final ProgressBar progress;

        ViewHolder(@NonNull View itemView, ChannelAdapter<?> adapter) {
            super(itemView, adapter);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            lock = itemView.findViewById(R.id.lock_icon);
            program = itemView.findViewById(R.id.title);
            progress = itemView.findViewById(R.id.progress);
        }
    }

    @Override
    protected final ViewHolder createViewHolder(@NonNull ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_channel_list, parent, false), this);
    }

    @Override
    protected void onBindItem(int position, ViewHolder holder) {
        // getItem can be null while its page is not loaded; bindChannel then clears the name and
        // icon, and the lock stays hidden.
        ChannelDetails details = getItem(position);
        bindChannel(details, holder.name, holder.icon);
        holder.lock.setVisibility(details != null && isLocked(details) ? View.VISIBLE : View.GONE);
        // getProgress takes the same mapped position as getItem and gives null before the first
        // update pass, which hides the programme views.
        onBindProgress(holder, getProgress(position));
    }

    @Override
    protected final void onBindProgress(ViewHolder holder, @Nullable ChannelProgress progress) {
        Program program = progress == null ? null : progress.getProgram();
        // Either no progress or no programme is known: both views are set to gone, so the row
        // shrinks to its icon, name and lock.
        if (program == null) {
            holder.program.setVisibility(View.GONE);
            holder.progress.setVisibility(View.GONE);
            return;
        }
        // The progress is first brought up to the current wall-clock time, so a rebind between
        // update passes still shows the current share; a negative value is shown as 0.
        progress.updateProgress(System.currentTimeMillis());
        holder.program.setText(program.getTitle());
        holder.program.setVisibility(View.VISIBLE);
        holder.progress.setProgress(Math.max(0, progress.getProgress()));
        holder.progress.setVisibility(View.VISIBLE);
    }

    @Override
    public final PlaceholderAdapterBase createSectionProvider() {
        return new ChannelListPlaceholderAdapter();
    }
}
