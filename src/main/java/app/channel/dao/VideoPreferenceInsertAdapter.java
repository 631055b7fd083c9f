/*
 * Binds a VideoPreferences object, the playback settings for one URL, to a seven-column INSERT
 * into video_preferences. Enum-typed fields become integers before binding: the two codecs through
 * Converters, and the aspect ratio through its own getValue. bind follows the column order of
 * createQuery, so both must change together.
 */
package app.channel.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.playback2.StreamSettings.AspectRatio;
import ru.bellevio.android.iptv.common.data.Converters;

final class VideoPreferenceInsertAdapter extends EntityInsertionAdapter<VideoPreferences> {
  VideoPreferenceInsertAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "INSERT OR ABORT INTO `video_preferences` (`url`,`codec`,`chromecast_codec`,`aspect_ratio`,`scale`,`audio_track`,`subtitles_track`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final void bind(SupportSQLiteStatement stmt, VideoPreferences value) {
    if (value.getUrl() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.getUrl());
    }
    final Integer _tmp;
    // Both codec fields go through the same converter, and a null result stores NULL.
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
    // A null aspect ratio short-circuits to null, so getValue is never called on it, and the
    // column gets NULL.
    final AspectRatio _tmp_2 = value.getAspectRatio();
    final Integer _tmp_3;
    _tmp_3 = _tmp_2 == null ? null : _tmp_2.getValue();
    if (_tmp_3 == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindLong(4, _tmp_3);
    }
    // Scale is a primitive int, so it is always bound; the entity starts it at 100.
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
  }
}
