/*
 * Click handler that holds a program details fragment, a playback request and catch-up options,
 * and on any click passes all three to ProgramDetailsFragment.playProgram. The fields are fixed at
 * construction, so one listener always plays the same request.
 */
package app.epg;

import android.view.View;

import app.catchup.CatchupOptions;
import app.playback2.PlaybackRequest;
import ru.bellevio.android.iptv.common.tvg.ProgramDetailsFragment;

public final class EpgSourceClickListener implements View.OnClickListener {
    public final ProgramDetailsFragment tvgSource;
    public final PlaybackRequest epgSource;
    public final CatchupOptions channelSource;

    public EpgSourceClickListener(ProgramDetailsFragment tvgSource, PlaybackRequest epgSource, CatchupOptions channelSource) {
        this.tvgSource = tvgSource;
        this.epgSource = epgSource;
        this.channelSource = channelSource;
    }

    @Override
    public final void onClick(View view) {
        ProgramDetailsFragment.playProgram(tvgSource, epgSource, this.channelSource);
    }
}
