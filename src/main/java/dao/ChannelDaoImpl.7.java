package dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import java.util.concurrent.Callable;

import app.catchup2.StreamType;
import ru.bellevio.android.iptv.common.data.CatchupSettings;
import ru.bellevio.android.iptv.common.data.Converters;

/**
 * Room-backed DAO. Each adapter and shared statement is built once against this database and
 * reused for every call.
 */
public final class ChannelDaoImpl implements ChannelDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<ChannelPreference> insertionAdapterOfChannelPreference;

  private final EntityInsertionAdapter<ChannelPreferenceByUrl> insertionAdapterOfChannelPreferenceByUrl;

  private final EntityInsertionAdapter<VideoPreference> insertionAdapterOfVideoPreference;

  private final EntityInsertionAdapter<Channel> insertionAdapterOfChannel;

  private final EntityInsertionAdapter<FavoriteReference> insertionAdapterOfFavoriteReference;

  private final EntityDeletionOrUpdateAdapter<ChannelPreference> updateAdapterOfChannelPreference;

  private final EntityDeletionOrUpdateAdapter<ChannelPreferenceByUrl> updateAdapterOfChannelPreferenceByUrl;

  private final EntityDeletionOrUpdateAdapter<VideoPreference> updateAdapterOfVideoPreference;

  private final EntityDeletionOrUpdateAdapter<Channel> updateAdapterOfChannel;

  private final SharedSQLiteStatement __preparedStmtOfClearFavorites;

  private final SharedSQLiteStatement __preparedStmtOfClearCategories;

  private final SharedSQLiteStatement __preparedStmtOfClearFavorites_1;

  private final SharedSQLiteStatement __preparedStmtOfClearCategories_1;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFavorite;

  private final SharedSQLiteStatement __preparedStmtOfClearReferences;

  public LiveData<ChannelDetails> observeChannel(final long id) {
    // GROUP BY channels._id folds the rows that the one-to-many joins multiply (for example a
    // channel in two categories) into one, so the category, preference and video values come from
    // whichever joined row SQLite keeps. Names and video URLs match case-insensitively, favorite
    // references match exactly on URL and playlist. The IFNULL makes a stored logo_uri override
    // the playlist logo.
    final String _sql = "SELECT channels.*, channels.name as channel_name, channels.url as channel_url, IFNULL (channel_preferences_others.logo_uri,channels.logo) AS channel_logo, categories._id as category__id, categories.title as category_title, categories.parental_control as category_parental_control, channel_preferences_favorites.favorite, channel_preferences_others.parental_control, channel_preferences_others.sort_id, video_preferences.url as video_url,video_preferences.codec as video_codec,video_preferences.chromecast_codec as video_chromecast_codec,video_preferences.aspect_ratio as video_aspect_ratio,video_preferences.scale as video_scale,video_preferences.audio_track as video_audio_track,video_preferences.subtitles_track as video_subtitles_track, favorite_references.channel_url as favorite_ref_channel_url, favorite_references.playlist_id as favorite_ref_playlist_id, favorite_references.favorite_id as favorite_ref_favorite_id FROM channels LEFT OUTER JOIN channel_preferences as channel_preferences_favorites on (channels.name=channel_preferences_favorites.channel_name collate nocase) LEFT OUTER JOIN channel_categories on (channel_categories.channel_id=channels._id) LEFT OUTER JOIN categories on (channel_categories.category_id=categories._id) LEFT OUTER JOIN channel_preferences as channel_preferences_others on (channels.name=channel_preferences_others.channel_name COLLATE NOCASE) LEFT OUTER JOIN video_preferences ON (channels.url=video_preferences.url COLLATE NOCASE) LEFT OUTER JOIN favorite_references on (channels.url=favorite_references.channel_url AND channels.playlist_id=favorite_references.playlist_id) WHERE channels._id=? GROUP BY channels._id ORDER BY channels.number";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The query re-runs whenever any listed table changes, so a table added to the joins must also
    // be added here or its edits will not refresh observers.
    return database.getInvalidationTracker().createLiveData(new String[]{"channels","channel_preferences",
        "channel_categories","categories","video_preferences","favorite_references"}, false, new Callable<ChannelDetails>() {
      @Override
      public ChannelDetails call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Each lookup throws if the query stops producing that column. The joined tables'
          // clashing names (_id, url, parental_control, playlist_id) are aliased in the SQL so
          // these names stay unique.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfNormalizedName = CursorUtil.getColumnIndexOrThrow(_cursor, "normalized_name");
          final int _cursorIndexOfTvgId = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_id");
          final int _cursorIndexOfTvgName = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_name");
          final int _cursorIndexOfTvgShift = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_shift");
          final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
          final int _cursorIndexOfHttpUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "http_user_agent");
          final int _cursorIndexOfCatchupType = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_type");
          final int _cursorIndexOfCatchupTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_template");
          final int _cursorIndexOfCatchupDays = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_days");
          final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
          final int _cursorIndexOfUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_url");
          final int _cursorIndexOfLogoUri = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_logo");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "category__id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "category_title");
          final int _cursorIndexOfParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "category_parental_control");
          final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
          final int _cursorIndexOfParentalControl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "parental_control");
          final int _cursorIndexOfSortId = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_id");
          final int _cursorIndexOfUrl_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "video_url");
          final int _cursorIndexOfCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "video_codec");
          final int _cursorIndexOfChromecastCodec = CursorUtil.getColumnIndexOrThrow(_cursor, "video_chromecast_codec");
          final int _cursorIndexOfAspectRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "video_aspect_ratio");
          final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(_cursor, "video_scale");
          final int _cursorIndexOfAudioTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "video_audio_track");
          final int _cursorIndexOfSubtitlesTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "video_subtitles_track");
          final int _cursorIndexOfChannelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_channel_url");
          final int _cursorIndexOfPlaylistId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_playlist_id");
          final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_favorite_id");
          final ChannelDetails _result;
          // Only the first row is read. An unknown id yields no row, and observers receive null.
          if(_cursor.moveToFirst()) {
            final String _tmpLogoUri;
            if (_cursor.isNull(_cursorIndexOfLogoUri)) {
              _tmpLogoUri = null;
            } else {
              _tmpLogoUri = _cursor.getString(_cursorIndexOfLogoUri);
            }
            final CatchupSettings _tmpCatchup;
            // Catchup settings are null only when all three columns are NULL. If the type or
            // template is set but days is NULL, days reads as 0.
            if (!(_cursor.isNull(_cursorIndexOfCatchupType) && _cursor.isNull(_cursorIndexOfCatchupTemplate) && _cursor.isNull(_cursorIndexOfCatchupDays))) {
              final StreamType _tmpCatchupType;
              final Integer _tmp;
              if (_cursor.isNull(_cursorIndexOfCatchupType)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfCatchupType);
              }
              _tmpCatchupType = Converters.toCatchupType(_tmp);
              final String _tmpCatchupTemplate;
              if (_cursor.isNull(_cursorIndexOfCatchupTemplate)) {
                _tmpCatchupTemplate = null;
              } else {
                _tmpCatchupTemplate = _cursor.getString(_cursorIndexOfCatchupTemplate);
              }
              final int _tmpCatchupDays;
              _tmpCatchupDays = _cursor.getInt(_cursorIndexOfCatchupDays);
              _tmpCatchup = new CatchupSettings(_tmpCatchupType,_tmpCatchupTemplate,_tmpCatchupDays);
            }  else  {
              _tmpCatchup = null;
            }
            final Channel _tmpChannel;
            _tmpChannel = new Channel();
            final Long _tmpId;
            // The id stays boxed so a NULL _id maps to null rather than 0.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _tmpChannel.setId(_tmpId);
            final long _tmpPlaylistId;
            // playlist_id is read as a primitive, so a NULL would become 0.
            _tmpPlaylistId = _cursor.getLong(_cursorIndexOfPlaylistId);
            _tmpChannel.setPlaylistId(_tmpPlaylistId);
            final int _tmpNumber;
            _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
            _tmpChannel.setNumber(_tmpNumber);
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            _tmpChannel.setUrl(_tmpUrl);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _tmpChannel.setName(_tmpName);
            final String _tmpNormalizedName;
            if (_cursor.isNull(_cursorIndexOfNormalizedName)) {
              _tmpNormalizedName = null;
            } else {
              _tmpNormalizedName = _cursor.getString(_cursorIndexOfNormalizedName);
            }
            _tmpChannel.setNormalizedName(_tmpNormalizedName);
            final String _tmpTvgId;
            if (_cursor.isNull(_cursorIndexOfTvgId)) {
              _tmpTvgId = null;
            } else {
              _tmpTvgId = _cursor.getString(_cursorIndexOfTvgId);
            }
            _tmpChannel.setTvgId(_tmpTvgId);
            final String _tmpTvgName;
            if (_cursor.isNull(_cursorIndexOfTvgName)) {
              _tmpTvgName = null;
            } else {
              _tmpTvgName = _cursor.getString(_cursorIndexOfTvgName);
            }
            _tmpChannel.setTvgName(_tmpTvgName);
            final int _tmpTvgShift;
            _tmpTvgShift = _cursor.getInt(_cursorIndexOfTvgShift);
            _tmpChannel.setTimeShift(_tmpTvgShift);
            final String _tmpLogo;
            if (_cursor.isNull(_cursorIndexOfLogo)) {
              _tmpLogo = null;
            } else {
              _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
            }
            _tmpChannel.setLogo(_tmpLogo);
            final String _tmpHttpUserAgent;
            if (_cursor.isNull(_cursorIndexOfHttpUserAgent)) {
              _tmpHttpUserAgent = null;
            } else {
              _tmpHttpUserAgent = _cursor.getString(_cursorIndexOfHttpUserAgent);
            }
            _tmpChannel.setHttpUserAgent(_tmpHttpUserAgent);
            _tmpChannel.setCatchupSettings(_tmpCatchup);
            final ChannelPreferences _tmpPreferences;
            // channel_name and channel_url are aliases of channels.name and channels.url, so this
            // object is built for nearly every channel, even with no matching preference row. In
            // that case favorite and parental_control read as false and sortId is null.
            if (!(_cursor.isNull(_cursorIndexOfChannelName) && _cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfParentalControl_1) && _cursor.isNull(_cursorIndexOfSortId))) {
              final String _tmpChannelName;
              if (_cursor.isNull(_cursorIndexOfChannelName)) {
                _tmpChannelName = null;
              } else {
                _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
              }
              final String _tmpUrl_1;
              if (_cursor.isNull(_cursorIndexOfUrl_1)) {
                _tmpUrl_1 = null;
              } else {
                _tmpUrl_1 = _cursor.getString(_cursorIndexOfUrl_1);
              }
              final boolean _tmpFavorite;
              final int _tmp_1;
              // A NULL favorite reads as 0 and becomes false.
              _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
              _tmpFavorite = _tmp_1 != 0;
              final boolean _tmpParentalControl;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfParentalControl_1);
              _tmpParentalControl = _tmp_2 != 0;
              final Integer _tmpSortId;
              if (_cursor.isNull(_cursorIndexOfSortId)) {
                _tmpSortId = null;
              } else {
                _tmpSortId = _cursor.getInt(_cursorIndexOfSortId);
              }
              _tmpPreferences = new ChannelPreferences(_tmpChannelName,_tmpUrl_1,_tmpFavorite,_tmpParentalControl,_tmpSortId);
            }  else  {
              _tmpPreferences = null;
            }
            final Category _tmpCategory;
            // A channel with no channel_categories row leaves all three category columns NULL and
            // gets no Category.
            if (!(_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfParentalControl))) {
              _tmpCategory = new Category();
              final Long _tmpId_1;
              if (_cursor.isNull(_cursorIndexOfId_1)) {
                _tmpId_1 = null;
              } else {
                _tmpId_1 = _cursor.getLong(_cursorIndexOfId_1);
              }
              _tmpCategory.setId(_tmpId_1);
              final String _tmpTitle;
              if (_cursor.isNull(_cursorIndexOfTitle)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              }
              _tmpCategory.setTitle(_tmpTitle);
              final boolean _tmpParentalControl_1;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfParentalControl);
              _tmpParentalControl_1 = _tmp_3 != 0;
              _tmpCategory.setParentalControl(_tmpParentalControl_1);
            }  else  {
              _tmpCategory = null;
            }
            final VideoPreference _tmpVideo;
            // The whole VideoPreference is null only when every video column is NULL. When it
            // exists, a NULL scale reads as 0.
            if (!(_cursor.isNull(_cursorIndexOfUrl_2) && _cursor.isNull(_cursorIndexOfCodec) && _cursor.isNull(_cursorIndexOfChromecastCodec) && _cursor.isNull(_cursorIndexOfAspectRatio) && _cursor.isNull(_cursorIndexOfScale) && _cursor.isNull(_cursorIndexOfAudioTrack) && _cursor.isNull(_cursorIndexOfSubtitlesTrack))) {
              _tmpVideo = new VideoPreference();
              final String _tmpUrl_2;
              if (_cursor.isNull(_cursorIndexOfUrl_2)) {
                _tmpUrl_2 = null;
              } else {
                _tmpUrl_2 = _cursor.getString(_cursorIndexOfUrl_2);
              }
              _tmpVideo.setUrl(_tmpUrl_2);
              final Integer _tmp_4;
              if (_cursor.isNull(_cursorIndexOfCodec)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getInt(_cursorIndexOfCodec);
              }
              _tmpVideo.setCodec(Converters.toBStatus(_tmp_4));
              final Integer _tmp_5;
              if (_cursor.isNull(_cursorIndexOfChromecastCodec)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getInt(_cursorIndexOfChromecastCodec);
              }
              _tmpVideo.setChromecastCodec(Converters.toBStatus(_tmp_5));
              final Integer _tmp_6;
              if (_cursor.isNull(_cursorIndexOfAspectRatio)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getInt(_cursorIndexOfAspectRatio);
              }
              _tmpVideo.setAspectRatio(Converters.toAStatus(_tmp_6));
              final int _tmpScale;
              _tmpScale = _cursor.getInt(_cursorIndexOfScale);
              _tmpVideo.setScale(_tmpScale);
              final Integer _tmpAudioTrack;
              if (_cursor.isNull(_cursorIndexOfAudioTrack)) {
                _tmpAudioTrack = null;
              } else {
                _tmpAudioTrack = _cursor.getInt(_cursorIndexOfAudioTrack);
              }
              _tmpVideo.setAudioTrack(_tmpAudioTrack);
              final Integer _tmpSubtitlesTrack;
              if (_cursor.isNull(_cursorIndexOfSubtitlesTrack)) {
                _tmpSubtitlesTrack = null;
              } else {
                _tmpSubtitlesTrack = _cursor.getInt(_cursorIndexOfSubtitlesTrack);
              }
              _tmpVideo.setSubtitlesTrack(_tmpSubtitlesTrack);
            }  else  {
              _tmpVideo = null;
            }
            final FavoriteReference _tmpFavoriteReference;
            // A NULL favorite_id or playlist_id with a non-NULL URL reads as 0 here.
            if (!(_cursor.isNull(_cursorIndexOfChannelUrl) && _cursor.isNull(_cursorIndexOfPlaylistId_1) && _cursor.isNull(_cursorIndexOfFavoriteId))) {
              final String _tmpChannelUrl;
              if (_cursor.isNull(_cursorIndexOfChannelUrl)) {
                _tmpChannelUrl = null;
              } else {
                _tmpChannelUrl = _cursor.getString(_cursorIndexOfChannelUrl);
              }
              final long _tmpPlaylistId_1;
              _tmpPlaylistId_1 = _cursor.getLong(_cursorIndexOfPlaylistId_1);
              final long _tmpFavoriteId;
              _tmpFavoriteId = _cursor.getLong(_cursorIndexOfFavoriteId);
              _tmpFavoriteReference = new FavoriteReference(_tmpPlaylistId_1,_tmpChannelUrl,_tmpFavoriteId);
            }  else  {
              _tmpFavoriteReference = null;
            }
            // The resolved logo (preference override, else playlist logo) is passed separately
            // from the channel, which keeps its own raw logo.
            _result = new ChannelDetails(_tmpChannel,_tmpCategory,_tmpPreferences,_tmpVideo,_tmpLogoUri,_tmpFavoriteReference);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is reused on every re-run of call(), so it goes back to the pool only when
      // this callable is collected. Releasing it sooner would break later refreshes.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void updateChannelPreference(final ChannelPreference channelPreference) {
    // Room's check against running this blocking transaction while a suspending transaction is
    // active.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The update matches on the primary key. A preference with no existing row changes nothing
      // and is not inserted.
      updateAdapterOfChannelPreference.handle(channelPreference);
      database.setTransactionSuccessful();
    } finally {
      // If handle() threw, the successful flag was never set, so ending the transaction rolls the
      // update back.
      database.endTransaction();
    }
  }
}
