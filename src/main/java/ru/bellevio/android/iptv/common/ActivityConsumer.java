/*
 * Single androidx Consumer whose action is chosen by the kind number given at construction and
 * applied to the stored target. Kind 0 finishes a channels activity unless it is the task root.
 * Kind 1 writes the consumed Boolean into the hide-parental-lock preference. Kind 2 refreshes a
 * progress card from the provider's first channel progress. Every other kind forwards a video host
 * to the channel repository.
 */
package ru.bellevio.android.iptv.common;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.core.util.Consumer;

import app.epg.ChannelProgress;
import app.epg.ProgressProvider;
import schedule.Program;
import player.listeners.ChannelRepository;
import ru.bellevio.android.iptv.common.leanback.ImageProgressCardView;
import ru.bellevio.android.iptv.common.player.VideoHost;

public final class ActivityConsumer implements Consumer {
    public final int kind;
    public final Object target;

    public ActivityConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override public final void accept(Object value) {
        switch (kind) {
            case 0:
                Activity activity = (BaseChannelsActivity) target;
                // The consumed value is not read here, and only an activity that is not the task
                // root gets finished.
                if (!activity.isTaskRoot()) {
                    activity.finish();
                }
                return;
            case 1:
                SharedPreferences sharedPreferences = (SharedPreferences)target;
                Boolean hide = (Boolean)value;
                // apply() writes asynchronously, and unboxing a null Boolean into putBoolean would
                // throw.
                sharedPreferences.edit().putBoolean("hide_parental_lock_channels", hide).apply(); return;
            case 2:
                ImageProgressCardView imageProgressCardView = (ImageProgressCardView)target;
                ChannelProgress channelProgress = ((ProgressProvider)value).getSource(0);
                // Stays null when there is no progress or no program, so the card's content text
                // is set to null.
                String programTitle = null;
                if (channelProgress != null) {
                    // Progress is recomputed against the current clock before it is read, so the
                    // bar matches the present moment.
                    channelProgress.updateProgress(System.currentTimeMillis());
                    imageProgressCardView.setProgress(channelProgress.getProgress());
                    Program program =  channelProgress.getProgram();
                    if (program != null) {
                        programTitle = program.getTitle();
                    }
                } else {
                    imageProgressCardView.setProgress(0);
                }
                imageProgressCardView.setContentText(programTitle);
                return;
            default:
                ChannelRepository.onVideoHostChanged((ChannelRepository) target, (VideoHost) value);
        }
    }
}
