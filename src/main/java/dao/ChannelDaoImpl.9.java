package dao;

import android.content.Context;
import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.PagingSource;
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
import ru.bellevio.android.iptv.common.util.Preferences;

/**
 * Room DAO for channels. Each read joins the channels table with categories, per-channel
 * preferences, video preferences and favorite references, and maps one cursor row to a
 * ChannelDetails.
 */
public final class ChannelDaoImpl implements ChannelDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<ChannelPreferenceByUrl> __insertionAdapterOfChannelPreferenceByUrl;

    private final EntityInsertionAdapter<VideoPreferences> __insertionAdapterOfVideoPreferences;

    private final EntityInsertionAdapter<Channel> __insertionAdapterOfChannel;

    private final EntityInsertionAdapter<FavoriteReference> __insertionAdapterOfFavoriteReference;

    private final EntityDeletionOrUpdateAdapter<ChannelPreferenceByUrl> __updateAdapterOfChannelPreferenceByUrl;

    private final EntityDeletionOrUpdateAdapter<VideoPreferences> __updateAdapterOfVideoPreferences;

    private final EntityDeletionOrUpdateAdapter<Channel> __updateAdapterOfChannel;

    private final SharedSQLiteStatement __preparedStmtOfClearFavorites;

    private final SharedSQLiteStatement __preparedStmtOfClearCategories;

    private final SharedSQLiteStatement __preparedStmtOfClearFavorites_1;

    private final SharedSQLiteStatement __preparedStmtOfClearCategories_1;

    private final SharedSQLiteStatement __preparedStmtOfUpdateFavorite;

    private final SharedSQLiteStatement __preparedStmtOfClearReferences;

    public final LiveData<ChannelDetails> getChannelLiveData(long channelId) {
        // The LEFT OUTER JOINs keep the channel when it has no category, preferences, video
        // settings or favorite reference; those columns are then NULL. GROUP BY channels._id folds
        // the extra rows produced when several join rows match, such as two categories, into one
        // row. SQLite then takes the other columns from one of those rows. Favorites match by url
        // and the other preferences by name, both case-insensitively. favorite_references needs
        // both url and playlist_id to match exactly. channel_logo prefers the preference logo_uri
        // over the playlist logo.
        final String _sql = "SELECT channels.*, channels.name as channel_name, channels.url as channel_url, IFNULL (channel_preferences_others.logo_uri,channels.logo) AS channel_logo, categories._id as category__id, categories.title as category_title, categories.parental_control as category_parental_control, channel_preferences_favorites.favorite, channel_preferences_others.parental_control, channel_preferences_others.sort_id, video_preferences.url as video_url,video_preferences.codec as video_codec,video_preferences.chromecast_codec as video_chromecast_codec,video_preferences.aspect_ratio as video_aspect_ratio,video_preferences.scale as video_scale,video_preferences.audio_track as video_audio_track,video_preferences.subtitles_track as video_subtitles_track, favorite_references.channel_url as favorite_ref_channel_url, favorite_references.playlist_id as favorite_ref_playlist_id, favorite_references.favorite_id as favorite_ref_favorite_id FROM channels LEFT OUTER JOIN channel_preferences_by_url as channel_preferences_favorites on (channels.url=channel_preferences_favorites.channel_url collate nocase) LEFT OUTER JOIN channel_categories on (channel_categories.channel_id=channels._id) LEFT OUTER JOIN categories on (channel_categories.category_id=categories._id) LEFT OUTER JOIN channel_preferences as channel_preferences_others on (channels.name=channel_preferences_others.channel_name COLLATE NOCASE) LEFT OUTER JOIN video_preferences ON (channels.url=video_preferences.url COLLATE NOCASE) LEFT OUTER JOIN favorite_references on (channels.url=favorite_references.channel_url AND channels.playlist_id=favorite_references.playlist_id) WHERE channels._id=? GROUP BY channels._id ORDER BY channels.number";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, channelId);
        // The LiveData re-runs the query whenever any listed table changes. A table added to the
        // joins must be added here too, or its edits will not refresh observers. The false
        // argument means the query does not run inside a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[] {"channels",
            "channel_preferences_by_url",
            "channel_categories",
            "categories",
            "channel_preferences",
            "video_preferences",
            "favorite_references"}, false, new Callable<ChannelDetails>() {
          @Override
          public ChannelDetails call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
              // Columns are found by name. The aliases keep joined columns apart from the
              // channels.* columns of the same name, such as url, channel_url and video_url.
              // Renaming an alias in the SQL without changing it here makes getColumnIndexOrThrow
              // throw.
              final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
              final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlist_id");
              final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
              final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
              final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
              final int _cursorIndexOfNormalizedName = CursorUtil.getColumnIndexOrThrow(_cursor, "normalized_name");
              final int _cursorIndexOfTvgId = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_id");
              final int _cursorIndexOfTvgName = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_name");
              final int _cursorIndexOfTimeShift = CursorUtil.getColumnIndexOrThrow(_cursor, "tvg_shift");
              final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
              final int _cursorIndexOfHttpUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "http_user_agent");
              final int _cursorIndexOfCatchupType = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_type");
              final int _cursorIndexOfCatchupTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_template");
              final int _cursorIndexOfCatchupDays = CursorUtil.getColumnIndexOrThrow(_cursor, "catchup_days");
              final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_name");
              final int _cursorIndexOfUrl_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_url");
              final int _cursorIndexOfLogo_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_logo");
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
              final int _cursorIndexOfSubtitleTrack = CursorUtil.getColumnIndexOrThrow(_cursor, "video_subtitles_track");
              final int _cursorIndexOfChannelUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_channel_url");
              final int _cursorIndexOfPlaylistId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_playlist_id");
              final int _cursorIndexOfFavoriteId = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_ref_favorite_id");
              final ChannelDetails _result;
              // When no channel has this id the result is null, so observers must accept a null
              // value.
              if(_cursor.moveToFirst()) {
                final String _tmpChannelLogo;
                if (_cursor.isNull(_cursorIndexOfLogo_1)) {
                  _tmpChannelLogo = null;
                } else {
                  _tmpChannelLogo = _cursor.getString(_cursorIndexOfLogo_1);
                }
                final CatchupSettings _tmpCatchupSettings;
                // Settings are null only when all three catchup columns are NULL. If any one is
                // set, the object is built, and a null type or template is passed on as null.
                if (! (_cursor.isNull(_cursorIndexOfCatchupType) && _cursor.isNull(_cursorIndexOfCatchupTemplate) && _cursor.isNull(_cursorIndexOfCatchupDays))) {
                  final StreamType _tmpType;
                  final Integer _tmp;
                  if (_cursor.isNull(_cursorIndexOfCatchupType)) {
                    _tmp = null;
                  } else {
                    _tmp = _cursor.getInt(_cursorIndexOfCatchupType);
                  }
                  _tmpType = Converters.toCatchupType(_tmp);
                  final String _tmpTemplate;
                  if (_cursor.isNull(_cursorIndexOfCatchupTemplate)) {
                    _tmpTemplate = null;
                  } else {
                    _tmpTemplate = _cursor.getString(_cursorIndexOfCatchupTemplate);
                  }
                  final int _tmpDays;
                  _tmpDays = _cursor.getInt(_cursorIndexOfCatchupDays);
                  _tmpCatchupSettings = new CatchupSettings(_tmpType,_tmpTemplate,_tmpDays);
                } else {
                  _tmpCatchupSettings = null;
                }
                final Channel _tmpChannel;
                _tmpChannel = new Channel();
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
                } else {
                  _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _tmpChannel.setId(_tmpId);
                final long _tmpPlaylistId;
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
                final int _tmpTimeShift;
                _tmpTimeShift = _cursor.getInt(_cursorIndexOfTimeShift);
                _tmpChannel.setTimeShift(_tmpTimeShift);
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
                _tmpChannel.setCatchupSettings(_tmpCatchupSettings);
                final ChannelPreferences _tmpChannelPreferences;
                // channel_name and channel_url are channels.name and channels.url, not joined
                // columns. So this object is built for every channel that has a name or url, even
                // when no preference row matched. A non-null ChannelPreferences therefore does not
                // show that a preference row exists.
                if (! (_cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfFavorite) && _cursor.isNull(_cursorIndexOfParentalControl_1) && _cursor.isNull(_cursorIndexOfSortId))) {
                  final String _tmpName_1;
                  if (_cursor.isNull(_cursorIndexOfName_1)) {
                    _tmpName_1 = null;
                  } else {
                    _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
                  }
                  final String _tmpUrl_1;
                  if (_cursor.isNull(_cursorIndexOfUrl_1)) {
                    _tmpUrl_1 = null;
                  } else {
                    _tmpUrl_1 = _cursor.getString(_cursorIndexOfUrl_1);
                  }
                  final boolean _tmpFavorite;
                  final int _tmp_1;
                  // Favorite and parental control are stored as integers, and any nonzero value
                  // counts as true.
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
                  _tmpChannelPreferences = new ChannelPreferences(_tmpName_1,_tmpUrl_1,_tmpFavorite,_tmpParentalControl,_tmpSortId);
                } else {
                  _tmpChannelPreferences = null;
                }
                final Category _tmpCategory;
                // The category stays null only when no category row joined, since all three
                // category columns are then NULL.
                if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfParentalControl))) {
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
                } else {
                  _tmpCategory = null;
                }
                final VideoPreferences _tmpVideoPreferences;
                // Video preferences stay null when no video_preferences row matched the channel
                // url.
                if (! (_cursor.isNull(_cursorIndexOfUrl_2) && _cursor.isNull(_cursorIndexOfCodec) && _cursor.isNull(_cursorIndexOfChromecastCodec) && _cursor.isNull(_cursorIndexOfAspectRatio) && _cursor.isNull(_cursorIndexOfScale) && _cursor.isNull(_cursorIndexOfAudioTrack) && _cursor.isNull(_cursorIndexOfSubtitleTrack))) {
                  _tmpVideoPreferences = new VideoPreferences();
                  final String _tmpUrl_2;
                  if (_cursor.isNull(_cursorIndexOfUrl_2)) {
                    _tmpUrl_2 = null;
                  } else {
                    _tmpUrl_2 = _cursor.getString(_cursorIndexOfUrl_2);
                  }
                  _tmpVideoPreferences.setUrl(_tmpUrl_2);
                  final Integer _tmp_4;
                  if (_cursor.isNull(_cursorIndexOfCodec)) {
                    _tmp_4 = null;
                  } else {
                    _tmp_4 = _cursor.getInt(_cursorIndexOfCodec);
                  }
                  _tmpVideoPreferences.setCodec(Converters.toBStatus(_tmp_4));
                  final Integer _tmp_5;
                  if (_cursor.isNull(_cursorIndexOfChromecastCodec)) {
                    _tmp_5 = null;
                  } else {
                    _tmp_5 = _cursor.getInt(_cursorIndexOfChromecastCodec);
                  }
                  _tmpVideoPreferences.setChromecastCodec(Converters.toBStatus(_tmp_5));
                  final Integer _tmp_6;
                  if (_cursor.isNull(_cursorIndexOfAspectRatio)) {
                    _tmp_6 = null;
                  } else {
                    _tmp_6 = _cursor.getInt(_cursorIndexOfAspectRatio);
                  }
                  _tmpVideoPreferences.setAspectRatio(Converters.toAStatus(_tmp_6));
                  final int _tmpScale;
                  _tmpScale = _cursor.getInt(_cursorIndexOfScale);
                  _tmpVideoPreferences.setScale(_tmpScale);
                  final Integer _tmpAudioTrack;
                  if (_cursor.isNull(_cursorIndexOfAudioTrack)) {
                    _tmpAudioTrack = null;
                  } else {
                    _tmpAudioTrack = _cursor.getInt(_cursorIndexOfAudioTrack);
                  }
                  _tmpVideoPreferences.setAudioTrack(_tmpAudioTrack);
                  final Integer _tmpSubtitlesTrack;
                  if (_cursor.isNull(_cursorIndexOfSubtitleTrack)) {
                    _tmpSubtitlesTrack = null;
                  } else {
                    _tmpSubtitlesTrack = _cursor.getInt(_cursorIndexOfSubtitleTrack);
                  }
                  _tmpVideoPreferences.setSubtitlesTrack(_tmpSubtitlesTrack);
                } else {
                  _tmpVideoPreferences = null;
                }
                final FavoriteReference _tmpFavoriteReference;
                // A favorite reference is built only when a favorite_references row joined on both
                // url and playlist id.
                if (! (_cursor.isNull(_cursorIndexOfChannelUrl) && _cursor.isNull(_cursorIndexOfPlaylistId_1) && _cursor.isNull(_cursorIndexOfFavoriteId))) {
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
                } else {
                  _tmpFavoriteReference = null;
                }
                _result = new ChannelDetails(_tmpChannel,_tmpCategory,_tmpChannelPreferences,_tmpVideoPreferences,_tmpChannelLogo,_tmpFavoriteReference);
              } else {
                _result = null;
              }
              return _result;
            } finally {
              _cursor.close();
            }
          }

          // The same statement is bound once and reused on every re-run of call(). It goes back to
          // the pool only when this Callable is garbage collected, not after each query.
          @Override
          protected void finalize() {
            _statement.release();
          }
        });
  }

  @Override
  public final void updateChannelPreferenceByUrl(ChannelPreferenceByUrl channelCategory) {
    // Room rejects this blocking call inside a suspending transaction. The update runs in its own
    // transaction and matches the row by the entity's primary key. If handle throws before
    // setTransactionSuccessful, endTransaction in finally rolls the change back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfChannelPreferenceByUrl.handle(channelCategory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns a paged, filtered channel list for one playlist. sort takes 0 to 3, as laid out in the
   * query below.
   */
  public final PagingSource<Integer, ChannelDetails> getChannelsPagingSource(long playlistId,
      String category, boolean favoritesOnly, String regexp, boolean parentalControl, int sort) {
    // Each filter switches itself off through its OR branch. A null category or regexp, a false
    // favoritesOnly or a false parentalControl makes that branch true. With parentalControl true,
    // a channel is hidden when its own flag or its category's flag is 1. IS NOT 1 keeps rows whose
    // flag is NULL because no preference or category row joined. Here favorites come from
    // channel_preferences matched by name, while getChannelLiveData reads them from
    // channel_preferences_by_url matched by url. The regexp is a GLOB pattern wrapped in '*', so
    // it matches a case-sensitive substring of normalized_name. For example, "news" matches "bbc
    // news hd". Only one CASE in ORDER BY yields a value and the others are NULL for every row.
    // Sort 0 orders by number, 1 by name in localized collation, 2 by url, and 3 by sort_id
    // falling back to number. Any other sort value leaves the order undefined.
    final String _sql = "SELECT channels.*, channels.name as channel_name, channels.url as channel_url, IFNULL (channel_preferences_others.logo_uri,channels.logo) AS channel_logo, categories._id as category__id, categories.title as category_title, categories.parental_control as category_parental_control, channel_preferences_favorites.favorite, channel_preferences_others.parental_control, channel_preferences_others.sort_id, video_preferences.url as video_url,video_preferences.codec as video_codec,video_preferences.chromecast_codec as video_chromecast_codec,video_preferences.aspect_ratio as video_aspect_ratio,video_preferences.scale as video_scale,video_preferences.audio_track as video_audio_track,video_preferences.subtitles_track as video_subtitles_track, favorite_references.channel_url as favorite_ref_channel_url, favorite_references.playlist_id as favorite_ref_playlist_id, favorite_references.favorite_id as favorite_ref_favorite_id FROM channels LEFT OUTER JOIN channel_preferences as channel_preferences_favorites on (channels.name=channel_preferences_favorites.channel_name collate nocase) LEFT OUTER JOIN channel_categories on (channel_categories.channel_id=channels._id) LEFT OUTER JOIN categories on (channel_categories.category_id=categories._id) LEFT OUTER JOIN channel_preferences as channel_preferences_others on (channels.name=channel_preferences_others.channel_name COLLATE NOCASE) LEFT OUTER JOIN video_preferences ON (channels.url=video_preferences.url COLLATE NOCASE) LEFT OUTER JOIN favorite_references on (channels.url=favorite_references.channel_url AND channels.playlist_id=favorite_references.playlist_id) WHERE channels.playlist_id=? AND (categories.title=? OR ? IS NULL) AND (channel_preferences_favorites.favorite=? OR ?=0) AND ((channel_preferences_others.parental_control IS NOT 1 AND categories.parental_control IS NOT 1) OR ?=0) AND (? is NULL OR channels.normalized_name GLOB '*' || ? || '*') GROUP BY channels._id ORDER BY CASE WHEN ? = 0 THEN channels.number END, CASE WHEN ? = 1 THEN channels.name COLLATE LOCALIZED END, CASE WHEN ? = 2 THEN channels.url END, CASE WHEN ? = 3 THEN IFNULL(channel_preferences_favorites.sort_id,channels.number) END";
    // The count 12 must equal the number of ? in the SQL. SQLite binds each ? on its own, so a
    // value used two or four times in the SQL is bound at every position it appears.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 12);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playlistId);
    _argIndex = 2;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    _argIndex = 3;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    _argIndex = 4;
    final int _tmp;
    _tmp = favoritesOnly ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 5;
    final int _tmp_1;
    _tmp_1 = favoritesOnly ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    _argIndex = 6;
    final int _tmp_2;
    _tmp_2 = parentalControl ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_2);
    _argIndex = 7;
    if (regexp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, regexp);
    }
    _argIndex = 8;
    if (regexp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, regexp);
    }
    _argIndex = 9;
    _statement.bindLong(_argIndex, sort);
    _argIndex = 10;
    _statement.bindLong(_argIndex, sort);
    _argIndex = 11;
    _statement.bindLong(_argIndex, sort);
    _argIndex = 12;
    _statement.bindLong(_argIndex, sort);
    // Exactly one PagingSource is created and returned for this statement. The listed tables drive
    // its invalidation, so they must cover every table the query joins.
    return (new DataSource.Factory<Integer, ChannelDetails>() {
      @Override
      public DataSource<Integer, ChannelDetails> create() {
        return new ChannelDataSource(__db, _statement, "channels", "channel_preferences", "channel_categories", "categories", "video_preferences","favorite_references");
      }
    }).asPagingSourceFactory().invoke();
  }

  @Override
  public final ChannelDetails createChannelItemForPlaylist(Context context, long playlistId,
      int channelNumber) {
    // The match-favorites-by-name preference decides which lookup builds the item. Both lookups
    // take the same playlist id and channel number.
    if(Preferences.getInstance(context).isMatchFavoritesByName()) {
      return findByPlaylistAndNumber(playlistId, channelNumber);
    }
    return findChannel(playlistId, channelNumber);
  }

  public final PagingSource<Integer, ChannelDetails> getUncategorizedChannelsPagingSource(long playlistId,
      String regexp, boolean parentalControl, int sort) {
    // Only rows whose joined category title is NULL pass, and that includes channels with no
    // category link at all. The parental, regexp and sort parameters work as in
    // getChannelsPagingSource, with one bound value per ?, 8 in total.
    final String _sql = "SELECT channels.*, channels.name as channel_name, channels.url as channel_url, IFNULL (channel_preferences_others.logo_uri,channels.logo) AS channel_logo, categories._id as category__id, categories.title as category_title, categories.parental_control as category_parental_control, channel_preferences_favorites.favorite, channel_preferences_others.parental_control, channel_preferences_others.sort_id, video_preferences.url as video_url,video_preferences.codec as video_codec,video_preferences.chromecast_codec as video_chromecast_codec,video_preferences.aspect_ratio as video_aspect_ratio,video_preferences.scale as video_scale,video_preferences.audio_track as video_audio_track,video_preferences.subtitles_track as video_subtitles_track, favorite_references.channel_url as favorite_ref_channel_url, favorite_references.playlist_id as favorite_ref_playlist_id, favorite_references.favorite_id as favorite_ref_favorite_id FROM channels LEFT OUTER JOIN channel_preferences as channel_preferences_favorites on (channels.name=channel_preferences_favorites.channel_name collate nocase) LEFT OUTER JOIN channel_categories on (channel_categories.channel_id=channels._id) LEFT OUTER JOIN categories on (channel_categories.category_id=categories._id) LEFT OUTER JOIN channel_preferences as channel_preferences_others on (channels.name=channel_preferences_others.channel_name COLLATE NOCASE) LEFT OUTER JOIN video_preferences ON (channels.url=video_preferences.url COLLATE NOCASE) LEFT OUTER JOIN favorite_references on (channels.url=favorite_references.channel_url AND channels.playlist_id=favorite_references.playlist_id) WHERE channels.playlist_id=? AND categories.title IS NULL AND ((channel_preferences_others.parental_control IS NOT 1 AND categories.parental_control IS NOT 1) OR ?=0) AND (? is NULL OR channels.normalized_name GLOB '*' || ? || '*') GROUP BY channels._id ORDER BY CASE WHEN ? = 0 THEN channels.number END, CASE WHEN ? = 1 THEN channels.name COLLATE LOCALIZED END, CASE WHEN ? = 2 THEN channels.url END, CASE WHEN ? = 3 THEN IFNULL(channel_preferences_favorites.sort_id,channels.number) END";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playlistId);
    _argIndex = 2;
    final int _tmp;
    _tmp = parentalControl ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    if (regexp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, regexp);
    }
    _argIndex = 4;
    if (regexp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, regexp);
    }
    _argIndex = 5;
    _statement.bindLong(_argIndex, sort);
    _argIndex = 6;
    _statement.bindLong(_argIndex, sort);
    _argIndex = 7;
    _statement.bindLong(_argIndex, sort);
    _argIndex = 8;
    _statement.bindLong(_argIndex, sort);
    return (new DataSource.Factory<Integer, ChannelDetails>() {
      @Override
      public DataSource<Integer, ChannelDetails> create() {
        return new ChannelDataSourceCopy(__db, _statement, "channels", "channel_preferences", "channel_categories", "categories", "video_preferences","favorite_references");
      }
    }).asPagingSourceFactory().invoke();
  }
}
