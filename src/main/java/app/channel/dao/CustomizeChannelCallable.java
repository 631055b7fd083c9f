/*
 * Adds or updates a TV guide source keyed by its URL and returns whether anything was written.
 */
package app.channel.dao;

import java.util.concurrent.Callable;

import ru.bellevio.android.iptv.common.data.TvgSource;

public final class CustomizeChannelCallable implements Callable {
    public final TvgSourceDao dao;
    public final TvgSource source;

    public CustomizeChannelCallable(TvgSourceDao dao, TvgSource source) {
        this.dao = dao;
        this.source = source;
    }

    @Override
    public Object call() {
        TvgSourceDao dao = this.dao;
        TvgSource source = this.source;
        // An existing row with the same URL but some differing field is reset to an enabled custom
        // source with no playlist. Its other fields stay as stored and are not copied from the
        // given source.
        TvgSource byUrl = dao.getByUrl(source.getUrl());
        if (byUrl != null) {
            if (byUrl.equals(source)) {
                // FALSE means the stored source already equals the given one, so nothing is
                // written.
                return Boolean.FALSE;
            }
            byUrl.setEnabled(true);
            byUrl.setType(TvgSource.SourceType.CUSTOM);
            byUrl.setPlaylistId(null);
            dao.update(byUrl);
        } else {
            source.setEnabled(true);
            // The new row id is written back into the given source, so the caller's object matches
            // the stored row.
            source.setId(dao.insert(source));
        }
        return Boolean.TRUE;
    }
}
