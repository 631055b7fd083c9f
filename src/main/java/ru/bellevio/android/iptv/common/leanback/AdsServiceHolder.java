package ru.bellevio.android.iptv.common.leanback;

import android.content.Context;
import android.text.format.DateFormat;

import androidx.core.util.Pair;
import androidx.leanback.widget.AbstractDetailsDescriptionPresenter;

import java.util.Date;

import app.channel.dao.ChannelsViewModel.ChannelSelection;
import schedule.Program;

/**
 * Description part of the channel details row (DetailFragment): the channel name, then the
 * current programme's time and title, and its description.
 */
final class AdsServiceHolder extends AbstractDetailsDescriptionPresenter {

    private final java.text.DateFormat timeFormat;

    AdsServiceHolder(Context context) {
        // Follows the device's locale and its 12/24-hour setting.
        timeFormat = DateFormat.getTimeFormat(context);
    }

    @Override
    protected final void onBindDescription(ViewHolder holder, Object item) {
        // The overview row's item is a pair of the selection and its programme (null when unknown).
        Pair<?, ?> pair = (Pair<?, ?>) item;
        ChannelSelection selection = (ChannelSelection) pair.first;
        Program program = (Program) pair.second;

        holder.getTitle().setText(selection != null ? selection.channel.getName() : null);
        if (program != null) {
            holder.getSubtitle().setText(timeFormat.format(new Date(program.getStartTime())) + "-"
                    + timeFormat.format(new Date(program.getEndTime())) + " " + program.getTitle());
            holder.getBody().setText(program.getDescription());
        } else {
            holder.getSubtitle().setText(null);
            holder.getBody().setText(null);
        }
    }
}
