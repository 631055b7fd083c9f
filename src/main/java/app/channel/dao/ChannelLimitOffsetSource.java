/*
 * Turns each row of a paged Room query into a ChannelDetails: a Channel plus an optional Category,
 * ChannelPreference, VideoPreferences and FavoriteReference, and a separate channel_logo string.
 * Room's LimitOffsetDataSource runs the query in LIMIT/OFFSET pages and passes each page's cursor
 * to convertRows. convertRows looks up all 33 column indices once and then walks the rows. The
 * Channel is built for every row. Each other nested object is built only when at least one of its
 * own columns is non-null in that row, and is null otherwise. Converters maps stored integers to
 * the catchup, decoder and aspect-ratio types.
 */
package app.channel.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.List;

import app.catchup2.StreamType;
import ru.bellevio.android.iptv.common.data.CatchupSettings;
import ru.bellevio.android.iptv.common.data.Converters;

/**
 * Package-private, so only code in app.channel.dao can create it. The query passed in must alias
 * every column that convertRows looks up by name.
 */
final class ChannelLimitOffsetSource extends LimitOffsetDataSource<ChannelDetails> {

    /**
     * tables names the tables whose changes invalidate the data source. Both flags are false, so
     * the query is not wrapped in a transaction and the invalidation observer is not registered
     * inside the constructor.
     */
    ChannelLimitOffsetSource(RoomDatabase db, RoomSQLiteQuery sqLiteQuery, String... tables) {
        super(db, sqLiteQuery, false, false, tables);
    }

    /**
     * Called by the base class for each page it loads. Returns one ChannelDetails per row it
     * reads, in cursor order.
     */
    @Override
    protected final List<ChannelDetails> convertRows(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException when a name is missing. Renaming
        // any alias in the SQL without changing it here therefore fails the whole page instead of
        // leaving one field null.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
        final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(cursor, "playlist_id");
        final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(cursor, "number");
        final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
        final int _cursorIndexOfNormalizedName = CursorUtil.getColumnIndexOrThrow(cursor, "normalized_name");
        final int _cursorIndexOfTvgId = CursorUtil.getColumnIndexOrThrow(cursor, "tvg_id");
        final int _cursorIndexOfTvgName = CursorUtil.getColumnIndexOrThrow(cursor, "tvg_name");
        final int _cursorIndexOfTvgShift = CursorUtil.getColumnIndexOrThrow(cursor, "tvg_shift");
        final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(cursor, "logo");
        final int _cursorIndexOfHttpUserAgent = CursorUtil.getColumnIndexOrThrow(cursor, "http_user_agent");
        final int _cursorIndexOfCatchupType = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_type");
        final int _cursorIndexOfCatchupTemplate = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_template");
        final int _cursorIndexOfCatchupDays = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_days");
        final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(cursor, "channel_name");
        final int _cursorIndexOfChannelUrl = CursorUtil.getColumnIndexOrThrow(cursor, "channel_url");
        final int _cursorIndexOfChannelLogo = CursorUtil.getColumnIndexOrThrow(cursor, "channel_logo");
        // The name really has two underscores, category__id. An alias spelled with one underscore
        // would not be found and would throw.
        final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(cursor, "category__id");
        final int _cursorIndexOfCategoryTitle = CursorUtil.getColumnIndexOrThrow(cursor, "category_title");
        final int _cursorIndexOfCategoryParentalControl = CursorUtil.getColumnIndexOrThrow(cursor, "category_parental_control");
        final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
        final int _cursorIndexOfParentalControl = CursorUtil.getColumnIndexOrThrow(cursor, "parental_control");
        final int _cursorIndexOfSortId = CursorUtil.getColumnIndexOrThrow(cursor, "sort_id");
        final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "video_url");
        final int _cursorIndexOfCodec = CursorUtil.getColumnIndexOrThrow(cursor, "video_codec");
        final int _cursorIndexOfChromecastCodec = CursorUtil.getColumnIndexOrThrow(cursor, "video_chromecast_codec");
        final int _cursorIndexOfAspectRatio = CursorUtil.getColumnIndexOrThrow(cursor, "video_aspect_ratio");
        final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(cursor, "video_scale");
        final int _cursorIndexOfAudioTrack = CursorUtil.getColumnIndexOrThrow(cursor, "video_audio_track");
        final int _cursorIndexOfSubtitlesTrack = CursorUtil.getColumnIndexOrThrow(cursor, "video_subtitles_track");
        // The index variable names for the three favorite_ref_ columns do not match the column
        // names, so rely on the quoted strings when changing them.
        final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(cursor, "favorite_ref_channel_url");
        final int _cursorIndexOfPlaylists = CursorUtil.getColumnIndexOrThrow(cursor, "favorite_ref_playlist_id");
        final int _cursorIndexOfAdditionTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "favorite_ref_favorite_id");
        // Sized to the cursor's row count, so a full page is added without the list having to
        // grow.
        final List<ChannelDetails> _result = new ArrayList<ChannelDetails>(
            cursor.getCount());
        // moveToNext advances from wherever the cursor currently sits, so only the rows after that
        // position are converted. Every pass builds new objects and shares none with the previous
        // row.
        while (cursor.moveToNext()) {
            final ChannelDetails _item;
            final String _tmpLogo;
            // channel_logo goes straight into ChannelDetails, not into the Channel. The Channel's
            // own logo is read later from the logo column.
            if (cursor.isNull(_cursorIndexOfChannelLogo)) {
                _tmpLogo = null;
            } else {
                _tmpLogo = cursor.getString(_cursorIndexOfChannelLogo);
            }
            final CatchupSettings _tmpCatchupSettings;
            // CatchupSettings is created only if type, template or days is non-null. When all
            // three are NULL, the Channel gets null rather than an object full of nulls.
            if (!cursor.isNull(_cursorIndexOfCatchupType) || !cursor.isNull(_cursorIndexOfCatchupTemplate) || !cursor.isNull(_cursorIndexOfCatchupDays)) {
                final StreamType _tmpCatchupType;
                final Integer _tmp;
                if (cursor.isNull(_cursorIndexOfCatchupType)) {
                    _tmp = null;
                } else {
                    _tmp = cursor.getInt(_cursorIndexOfCatchupType);
                }
                // The type reaches Converters.toCatchupType still boxed, so a NULL column is
                // passed to the converter as null.
                _tmpCatchupType = Converters.toCatchupType(_tmp);
                final String _tmpCatchupTemplate;
                if (cursor.isNull(_cursorIndexOfCatchupTemplate)) {
                    _tmpCatchupTemplate = null;
                } else {
                    _tmpCatchupTemplate = cursor.getString(_cursorIndexOfCatchupTemplate);
                }
                final int _tmpDays;
                // catchup_days is read as a primitive with no null check. If type or template
                // opened this branch and days is NULL, getInt returns 0 on Android's SQLite
                // cursor. For example, type 2, template NULL and days NULL give
                // CatchupSettings(converted 2, null, 0).
                _tmpDays = cursor.getInt(_cursorIndexOfCatchupDays);
                _tmpCatchupSettings = new CatchupSettings(_tmpCatchupType,_tmpCatchupTemplate,_tmpDays);
            } else {
                _tmpCatchupSettings = null;
            }
            // The Channel is built even when every one of its columns is NULL. Nullable fields
            // stay null and primitive ones read as 0.
            final Channel _tmpChannel = new Channel();
            final Long _tmpId;
            // _id is kept as a boxed Long so that a NULL id stays null instead of becoming 0.
            if (cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
            } else {
                _tmpId = cursor.getLong(_cursorIndexOfId);
            }
            _tmpChannel.setId(_tmpId);
            final long _tmpPlaylistId;
            // playlist_id, number and tvg_shift are read as primitives with no null check, so a
            // NULL in any of them becomes 0.
            _tmpPlaylistId = cursor.getLong(_cursorIndexOfPlaylistId);
            _tmpChannel.setPlaylistId(_tmpPlaylistId);
            final int _tmpNumber;
            _tmpNumber = cursor.getInt(_cursorIndexOfNumber);
            _tmpChannel.setNumber(_tmpNumber);
            final String _tmpUrl;
            if (cursor.isNull(_cursorIndexOfUrl)) {
                _tmpUrl = null;
            } else {
                _tmpUrl = cursor.getString(_cursorIndexOfUrl);
            }
            _tmpChannel.setUrl(_tmpUrl);
            final String _tmpName;
            if (cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
            } else {
                _tmpName = cursor.getString(_cursorIndexOfName);
            }
            _tmpChannel.setName(_tmpName);
            final String _tmpNormalizedName;
            if (cursor.isNull(_cursorIndexOfNormalizedName)) {
                _tmpNormalizedName = null;
            } else {
                _tmpNormalizedName = cursor.getString(_cursorIndexOfNormalizedName);
            }
            _tmpChannel.setNormalizedName(_tmpNormalizedName);
            final String _tmpTvgId;
            if (cursor.isNull(_cursorIndexOfTvgId)) {
                _tmpTvgId = null;
            } else {
                _tmpTvgId = cursor.getString(_cursorIndexOfTvgId);
            }
            _tmpChannel.setTvgId(_tmpTvgId);
            final String _tmpTvgName;
            if (cursor.isNull(_cursorIndexOfTvgName)) {
                _tmpTvgName = null;
            } else {
                _tmpTvgName = cursor.getString(_cursorIndexOfTvgName);
            }
            _tmpChannel.setTvgName(_tmpTvgName);
            final int _tmpTimeShift;
            _tmpTimeShift = cursor.getInt(_cursorIndexOfTvgShift);
            _tmpChannel.setTimeShift(_tmpTimeShift);
            final String _tmpIcon;
            if (cursor.isNull(_cursorIndexOfIcon)) {
                _tmpIcon = null;
            } else {
                _tmpIcon = cursor.getString(_cursorIndexOfIcon);
            }
            _tmpChannel.setLogo(_tmpIcon);
            final String _tmpHttpUserAgent;
            if (cursor.isNull(_cursorIndexOfHttpUserAgent)) {
                _tmpHttpUserAgent = null;
            } else {
                _tmpHttpUserAgent = cursor.getString(_cursorIndexOfHttpUserAgent);
            }
            _tmpChannel.setHttpUserAgent(_tmpHttpUserAgent);
            // The catchup settings were built before the Channel, so the same object, or null, is
            // attached here.
            _tmpChannel.setCatchupSettings(_tmpCatchupSettings);
            final ChannelPreference _tmpChannelPreference;
            // Five columns decide whether a ChannelPreference exists. channel_logo is not one of
            // them, so a row where only channel_logo is set gets a null preference.
            if (!cursor.isNull(_cursorIndexOfChannelName) || !cursor.isNull(_cursorIndexOfChannelUrl) || !cursor.isNull(_cursorIndexOfFavorite) || !cursor.isNull(_cursorIndexOfParentalControl) || !cursor.isNull(_cursorIndexOfSortId)) {
                final String _tmpChannelName;
                if (cursor.isNull(_cursorIndexOfChannelName)) {
                    _tmpChannelName = null;
                } else {
                    _tmpChannelName = cursor.getString(_cursorIndexOfChannelName);
                }
                final String _tmpChannelUrl;
                if (cursor.isNull(_cursorIndexOfChannelUrl)) {
                    _tmpChannelUrl = null;
                } else {
                    _tmpChannelUrl = cursor.getString(_cursorIndexOfChannelUrl);
                }
                final boolean _tmpFavorite;
                // favorite and parental_control are stored as integers, and any non-zero value
                // means true. When another column created the preference, a NULL here reads as 0
                // and so becomes false.
                _tmpFavorite = cursor.getInt(_cursorIndexOfFavorite) != 0;
                final boolean _tmpParentalControl;
                _tmpParentalControl = cursor.getInt(_cursorIndexOfParentalControl) != 0;
                final Integer _tmpSortId;
                if (cursor.isNull(_cursorIndexOfSortId)) {
                    _tmpSortId = null;
                } else {
                    _tmpSortId = cursor.getInt(_cursorIndexOfSortId);
                }
                _tmpChannelPreference = new ChannelPreference(_tmpChannelName,_tmpChannelUrl,_tmpFavorite,_tmpParentalControl,_tmpSortId);
            } else {
                _tmpChannelPreference = null;
            }
            final Category _tmpCategory;
            // A Category is built when any of its three columns is non-null. A row with only
            // category_title set still yields a Category whose id is null.
            if (!cursor.isNull(_cursorIndexOfCategoryId) || !cursor.isNull(_cursorIndexOfCategoryTitle) || !cursor.isNull(_cursorIndexOfCategoryParentalControl)) {
                _tmpCategory = new Category();
                final Long _tmpId_1;
                if (cursor.isNull(_cursorIndexOfCategoryId)) {
                    _tmpId_1 = null;
                } else {
                    _tmpId_1 = cursor.getLong(_cursorIndexOfCategoryId);
                }
                _tmpCategory.setId(_tmpId_1);
                final String _tmpTitle;
                if (cursor.isNull(_cursorIndexOfCategoryTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = cursor.getString(_cursorIndexOfCategoryTitle);
                }
                _tmpCategory.setTitle(_tmpTitle);
                // A NULL category_parental_control reads as 0 and becomes false.
                _tmpCategory.setParentalControl(cursor.getInt(_cursorIndexOfCategoryParentalControl) != 0);
            } else {
                _tmpCategory = null;
            }
            final VideoPreferences _tmpVideoPreference;
            // Seven columns decide presence. video_scale counts even though it is read as a
            // primitive, so a row with only a scale still gets a VideoPreferences.
            if (!cursor.isNull(_cursorIndexOfVideoUrl) || !cursor.isNull(_cursorIndexOfCodec) || !cursor.isNull(_cursorIndexOfChromecastCodec) || !cursor.isNull(_cursorIndexOfAspectRatio) || !cursor.isNull(_cursorIndexOfScale) || !cursor.isNull(_cursorIndexOfAudioTrack) || !cursor.isNull(_cursorIndexOfSubtitlesTrack)) {
                _tmpVideoPreference = new VideoPreferences();
                final String _tmpUrl_1;
                if (cursor.isNull(_cursorIndexOfVideoUrl)) {
                    _tmpUrl_1 = null;
                } else {
                    _tmpUrl_1 = cursor.getString(_cursorIndexOfVideoUrl);
                }
                _tmpVideoPreference.setUrl(_tmpUrl_1);
                final Integer _tmp_1;
                if (cursor.isNull(_cursorIndexOfCodec)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = cursor.getInt(_cursorIndexOfCodec);
                }
                // The codec and the Chromecast codec both go through toDecoderType, and the aspect
                // ratio goes through toAspectRatio. A NULL column reaches each converter as null.
                _tmpVideoPreference.setCodec(Converters.toDecoderType(_tmp_1));
                final Integer _tmp_2;
                if (cursor.isNull(_cursorIndexOfChromecastCodec)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = cursor.getInt(_cursorIndexOfChromecastCodec);
                }
                _tmpVideoPreference.setChromecastCodec(Converters.toDecoderType(_tmp_2));
                final Integer _tmp_3;
                if (cursor.isNull(_cursorIndexOfAspectRatio)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = cursor.getInt(_cursorIndexOfAspectRatio);
                }
                _tmpVideoPreference.setAspectRatio(Converters.toAspectRatio(_tmp_3));
                final int _tmpScale;
                // Unlike the other video fields, the scale has no null check. If another video
                // column created the object and video_scale is NULL, the scale is set to 0.
                _tmpScale = cursor.getInt(_cursorIndexOfScale);
                _tmpVideoPreference.setScale(_tmpScale);
                final Integer _tmpAudioTrack;
                if (cursor.isNull(_cursorIndexOfAudioTrack)) {
                    _tmpAudioTrack = null;
                } else {
                    _tmpAudioTrack = cursor.getInt(_cursorIndexOfAudioTrack);
                }
                _tmpVideoPreference.setAudioTrack(_tmpAudioTrack);
                final Integer _tmpSubtitlesTrack;
                if (cursor.isNull(_cursorIndexOfSubtitlesTrack)) {
                    _tmpSubtitlesTrack = null;
                } else {
                    _tmpSubtitlesTrack = cursor.getInt(_cursorIndexOfSubtitlesTrack);
                }
                _tmpVideoPreference.setSubtitlesTrack(_tmpSubtitlesTrack);
            } else {
                _tmpVideoPreference = null;
            }
            final FavoriteReference _tmpFavoriteReference;
            // A FavoriteReference is created when any of the three favorite_ref_ columns is
            // non-null.
            if (!cursor.isNull(_cursorIndexOfReference) || !cursor.isNull(_cursorIndexOfPlaylists) || !cursor.isNull(_cursorIndexOfAdditionTimestamp)) {
                final String _tmpChannelUrl_1;
                if (cursor.isNull(_cursorIndexOfReference)) {
                    _tmpChannelUrl_1 = null;
                } else {
                    _tmpChannelUrl_1 = cursor.getString(_cursorIndexOfReference);
                }
                final long _tmpPlaylistId_1;
                // Both ids are read as primitives, so NULL becomes 0. For example, channel URL "x"
                // with both ids NULL yields FavoriteReference(0, "x", 0).
                _tmpPlaylistId_1 = cursor.getLong(_cursorIndexOfPlaylists);
                final long _tmpId_2;
                _tmpId_2 = cursor.getLong(_cursorIndexOfAdditionTimestamp);
                // The constructor takes playlist id, channel URL, then favorite id, which is not
                // the order in which the columns were looked up.
                _tmpFavoriteReference = new FavoriteReference(_tmpPlaylistId_1,_tmpChannelUrl_1,_tmpId_2);
            } else {
                _tmpFavoriteReference = null;
            }
            // ChannelDetails receives the channel, category, preference, video preferences,
            // channel_logo and favorite reference, in that order. Every argument after the Channel
            // may be null.
            _item = new ChannelDetails(_tmpChannel,_tmpCategory,_tmpChannelPreference,_tmpVideoPreference,_tmpLogo,_tmpFavoriteReference);
            _result.add(_item);
        }
        // Rows come back in cursor order. A page with no rows returns an empty list, not null.
        return _result;
    }
}
