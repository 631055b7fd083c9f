/*
 * Binds a VideoPreferences object to an UPDATE of video_preferences that replaces all seven
 * columns of the row whose url equals the object's url. Positions 1 to 7 are converted and bound
 * exactly as in VideoPreferenceInsertAdapter, and position 8 repeats the url as the key.
 */
package app.channel.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.playback2.StreamSettings.AspectRatio;
import ru.bellevio.android.iptv.common.data.Converters;

final class VideoPreferenceUpdateAdapter extends EntityDeletionOrUpdateAdapter<VideoPreferences> {
  VideoPreferenceUpdateAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // The url is the primary key, so it is set to the same value it is matched on.
    return "UPDATE OR ABORT `video_preferences` SET `url` = ?,`codec` = ?,`chromecast_codec` = ?,`aspect_ratio` = ?,`scale` = ?,`audio_track` = ?,`subtitles_track` = ? WHERE `url` = ?";
  }

  @Override
  public final void bind(SupportSQLiteStatement stmt, VideoPreferences value) {
    if (value.getUrl() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.getUrl());
    }
    final Integer _tmp;
    // Codecs become integers through Converters, and null results bind NULL.
    _tmp = Converters.decoderTypeToInteger(value.getCodec());
    if (_tmp == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindLong(2, _tmp);
    }
    final Integer _tmp_1;
    _tmp_1 = Converters.decoderTypeToInteger(value.getChromecastCodec());
    if (_tmp_1 == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindLong(3, _tmp_1);
    }
    final AspectRatio _tmp_2 = value.getAspectRatio();
    final Integer _tmp_3;
    // The null check keeps getValue from being called on a missing aspect ratio.
    _tmp_3 = _tmp_2 == null ? null : _tmp_2.getValue();
    if (_tmp_3 == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindLong(4, _tmp_3);
    }
    stmt.bindLong(5, value.getScale());
    if (value.getAudioTrack() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindLong(6, value.getAudioTrack());
    }
    if (value.getSubtitlesTrack() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindLong(7, value.getSubtitlesTrack());
    }
    // The url is bound again to select the row. If no row has this url, nothing is updated and no
    // row is inserted.
    if (value.getUrl() == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindString(8, value.getUrl());
    }
  }
}
