/*
 * Converts the cursor rows that Room's limit/offset paging loads for each page into ChannelDetails
 * values. Room supplies the query and the watched tables through the constructor, and calls
 * convertRows once per page. convertRows looks up every needed column by label first, then builds
 * per row a Channel carrying optional catchup settings, together with an optional category,
 * channel preference, video preferences and favorite reference. Each optional part is created as
 * soon as any one of its columns is non-null. Columns that feed primitive fields turn NULL into 0
 * or false.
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
 * Final, package-private paging source of ChannelDetails whose only override is row conversion.
 */
final class ChannelDataSourceCopy extends LimitOffsetDataSource<app.channel.dao.ChannelDetails> {

    /**
     * tables names the tables whose changes invalidate this source. The two false flags tell the
     * base class not to wrap loads in a transaction and not to register its table observer during
     * construction.
     */
    ChannelDataSourceCopy(RoomDatabase db, RoomSQLiteQuery sourceQuery, String... tables) {
        super(db, sourceQuery, false, false, tables);
    }

    /**
     * Receives one page's cursor from the base class and returns the mapped rows in cursor order.
     * Iteration relies on moveToNext, so mapping starts from wherever the cursor is positioned
     * when it arrives.
     */
    @Override
    protected final List<app.channel.dao.ChannelDetails> convertRows(Cursor cursor) {

        // Each lookup throws IllegalArgumentException when the query does not project that exact
        // label, so a renamed column or alias fails at the start of the first page load rather
        // than partway through the rows.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
        final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(cursor, "playlist_id");
        final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(cursor, "number");
        final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
        final int _cursorIndexOfNormalizedName =
                CursorUtil.getColumnIndexOrThrow(cursor, "normalized_name");
        final int _cursorIndexOfTvgId = CursorUtil.getColumnIndexOrThrow(cursor, "tvg_id");
        final int _cursorIndexOfTvgName = CursorUtil.getColumnIndexOrThrow(cursor, "tvg_name");
        // The timeShift value comes from the tvg_shift column.
        final int _cursorIndexOfTimeShift = CursorUtil.getColumnIndexOrThrow(cursor, "tvg_shift");
        final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(cursor, "logo");
        final int _cursorIndexOfHttpUserAgent =
                CursorUtil.getColumnIndexOrThrow(cursor, "http_user_agent");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_type");
        final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_template");
        final int _cursorIndexOfDays = CursorUtil.getColumnIndexOrThrow(cursor, "catchup_days");
        final int _cursorIndexOfChannelName =
                CursorUtil.getColumnIndexOrThrow(cursor, "channel_name");
        final int _cursorIndexOfChannelUrl = CursorUtil.getColumnIndexOrThrow(cursor, "channel_url");
        final int _cursorIndexOfChannelLogo =
                CursorUtil.getColumnIndexOrThrow(cursor, "channel_logo");
        // The category's _id is aliased with the category_ prefix, giving the double underscore in
        // category__id.
        final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(cursor, "category__id");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "category_title");
        final int _cursorIndexOfParentalControl =
                CursorUtil.getColumnIndexOrThrow(cursor, "category_parental_control");
        final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
        final int _cursorIndexOfParentalControl_1 =
                CursorUtil.getColumnIndexOrThrow(cursor, "parental_control");
        final int _cursorIndexOfSortId = CursorUtil.getColumnIndexOrThrow(cursor, "sort_id");
        final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "video_url");
        final int _cursorIndexOfCodec = CursorUtil.getColumnIndexOrThrow(cursor, "video_codec");
        final int _cursorIndexOfChromecastCodec =
                CursorUtil.getColumnIndexOrThrow(cursor, "video_chromecast_codec");
        final int _cursorIndexOfAspectRatio =
                CursorUtil.getColumnIndexOrThrow(cursor, "video_aspect_ratio");
        final int _cursorIndexOfScale = CursorUtil.getColumnIndexOrThrow(cursor, "video_scale");
        final int _cursorIndexOfAudio =
                CursorUtil.getColumnIndexOrThrow(cursor, "video_audio_track");
        final int _cursorIndexOfSubtitles =
                CursorUtil.getColumnIndexOrThrow(cursor, "video_subtitles_track");
        // The favorite_ref_ labels avoid clashing with the channel's url, playlist_id and _id
        // columns of the same row.
        final int _cursorIndexOfChannelUrl_1 =
                CursorUtil.getColumnIndexOrThrow(cursor, "favorite_ref_channel_url");
        final int _cursorIndexOfPlaylistId_1 =
                CursorUtil.getColumnIndexOrThrow(cursor, "favorite_ref_playlist_id");
        final int _cursorIndexOfId_2 =
                CursorUtil.getColumnIndexOrThrow(cursor, "favorite_ref_favorite_id");

        // Capacity equals the page's row count, so no resizing happens while rows are added.
        final List<app.channel.dao.ChannelDetails> _result = new ArrayList<>(cursor.getCount());

        // One ChannelDetails is added per row. A cursor with no rows skips the loop and returns an
        // empty list.
        while (cursor.moveToNext()) {
            // This logo comes from the joined channel_logo column and is kept apart from the
            // channel's own logo column.
            final String _tmpChannelLogo;
            if (cursor.isNull(_cursorIndexOfChannelLogo)) {
                _tmpChannelLogo = null;
            } else {
                _tmpChannelLogo = cursor.getString(_cursorIndexOfChannelLogo);
            }

            final CatchupSettings _tmpCatchupSettings;
            // Catchup settings are omitted only when all three catchup columns are NULL. For
            // example, a row with only catchup_template set still gets settings, with a null type
            // converted from null and days 0.
            if (cursor.isNull(_cursorIndexOfType)
                    && cursor.isNull(_cursorIndexOfSource)
                    && cursor.isNull(_cursorIndexOfDays)) {
                _tmpCatchupSettings = null;
            } else {
                final StreamType _tmp;
                // The ternary boxes the int so that a NULL type reaches the converter as null
                // instead of 0.
                _tmp =
                        Converters.toCatchupType(
                                cursor.isNull(_cursorIndexOfType)
                                        ? null
                                        : cursor.getInt(_cursorIndexOfType));
                final String _tmp_1;
                if (cursor.isNull(_cursorIndexOfSource)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = cursor.getString(_cursorIndexOfSource);
                }
                final int _tmp_2;
                // Days is a primitive int here, so a NULL catchup_days becomes 0 whenever the
                // settings object is built.
                _tmp_2 = cursor.getInt(_cursorIndexOfDays);
                _tmpCatchupSettings = new CatchupSettings(_tmp, _tmp_1, _tmp_2);
            }

            final Channel _tmpChannel;
            // Channel is filled through setters, one column at a time, before it goes into the
            // result.
            _tmpChannel = new Channel();

            final Long _tmpId;
            // The channel id is a boxed Long, so a NULL _id survives as null.
            if (cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
            } else {
                _tmpId = cursor.getLong(_cursorIndexOfId);
            }
            _tmpChannel.setId(_tmpId);

            final long _tmpPlaylistId;
            // Playlist id and number are primitives and cannot hold null; NULL in these columns
            // reads as 0.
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

            // tvg_shift is read into a primitive int, so NULL yields a shift of 0.
            final int _tmpTimeShift;
            _tmpTimeShift = cursor.getInt(_cursorIndexOfTimeShift);
            _tmpChannel.setTimeShift(_tmpTimeShift);

            final String _tmpLogo;
            if (cursor.isNull(_cursorIndexOfLogo)) {
                _tmpLogo = null;
            } else {
                _tmpLogo = cursor.getString(_cursorIndexOfLogo);
            }
            _tmpChannel.setLogo(_tmpLogo);

            final String _tmpHttpUserAgent;
            if (cursor.isNull(_cursorIndexOfHttpUserAgent)) {
                _tmpHttpUserAgent = null;
            } else {
                _tmpHttpUserAgent = cursor.getString(_cursorIndexOfHttpUserAgent);
            }
            _tmpChannel.setHttpUserAgent(_tmpHttpUserAgent);
            // The catchup settings resolved before the Channel was created are attached last.
            _tmpChannel.setCatchupSettings(_tmpCatchupSettings);

            final ChannelPreference _tmpChannelPreference;
            // All five preference columns must be NULL for the preference to be null. channel_logo
            // is not among them, so a row with only a logo still has no preference.
            if (cursor.isNull(_cursorIndexOfChannelName)
                    && cursor.isNull(_cursorIndexOfChannelUrl)
                    && cursor.isNull(_cursorIndexOfFavorite)
                    && cursor.isNull(_cursorIndexOfParentalControl_1)
                    && cursor.isNull(_cursorIndexOfSortId)) {
                _tmpChannelPreference = null;
            } else {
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
                final int _tmp_3;
                // Any non-zero integer counts as true, and 0 counts as false. A NULL, read through
                // getInt, also counts as false.
                _tmp_3 = cursor.getInt(_cursorIndexOfFavorite);
                _tmpFavorite = _tmp_3 != 0;
                final boolean _tmpIsParentalControl;
                final int _tmp_4;
                _tmp_4 = cursor.getInt(_cursorIndexOfParentalControl_1);
                _tmpIsParentalControl = _tmp_4 != 0;
                // sort_id is boxed, so NULL is preserved as null rather than becoming 0.
                final Integer _tmpSortId;
                if (cursor.isNull(_cursorIndexOfSortId)) {
                    _tmpSortId = null;
                } else {
                    _tmpSortId = cursor.getInt(_cursorIndexOfSortId);
                }
                // The argument order is name, url, favorite flag, parental flag, sort id.
                _tmpChannelPreference =
                        new ChannelPreference(
                                _tmpChannelName,
                                _tmpChannelUrl,
                                _tmpFavorite,
                                _tmpIsParentalControl,
                                _tmpSortId);
            }

            final Category _tmpCategory;
            // Category is null only when id, title and parental flag are all NULL. A row with just
            // a title still produces a category, with a null id and a parental flag of false.
            if (cursor.isNull(_cursorIndexOfId_1)
                    && cursor.isNull(_cursorIndexOfTitle)
                    && cursor.isNull(_cursorIndexOfParentalControl)) {
                _tmpCategory = null;
            } else {
                _tmpCategory = new Category();
                final Long _tmpId_1;
                if (cursor.isNull(_cursorIndexOfId_1)) {
                    _tmpId_1 = null;
                } else {
                    _tmpId_1 = cursor.getLong(_cursorIndexOfId_1);
                }
                _tmpCategory.setId(_tmpId_1);
                final String _tmpTitle;
                if (cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = cursor.getString(_cursorIndexOfTitle);
                }
                _tmpCategory.setTitle(_tmpTitle);
                final boolean _tmpParentalControl;
                final int _tmp_5;
                // A NULL category_parental_control reads as 0 and so maps to false.
                _tmp_5 = cursor.getInt(_cursorIndexOfParentalControl);
                _tmpParentalControl = _tmp_5 != 0;
                _tmpCategory.setParentalControl(_tmpParentalControl);
            }

            final VideoPreferences _tmpVideoPreferences;
            // Any single non-null column among these seven is enough to build VideoPreferences.
            if (cursor.isNull(_cursorIndexOfVideoUrl)
                    && cursor.isNull(_cursorIndexOfCodec)
                    && cursor.isNull(_cursorIndexOfChromecastCodec)
                    && cursor.isNull(_cursorIndexOfAspectRatio)
                    && cursor.isNull(_cursorIndexOfScale)
                    && cursor.isNull(_cursorIndexOfAudio)
                    && cursor.isNull(_cursorIndexOfSubtitles)) {
                _tmpVideoPreferences = null;
            } else {
                _tmpVideoPreferences = new VideoPreferences();
                final String _tmpUrl_1;
                if (cursor.isNull(_cursorIndexOfVideoUrl)) {
                    _tmpUrl_1 = null;
                } else {
                    _tmpUrl_1 = cursor.getString(_cursorIndexOfVideoUrl);
                }
                _tmpVideoPreferences.setUrl(_tmpUrl_1);
                // Both codec columns go through Converters.toDecoderType as boxed integers, so
                // NULL stays null on the way in.
                _tmpVideoPreferences.setCodec(
                        Converters.toDecoderType(
                                cursor.isNull(_cursorIndexOfCodec)
                                        ? null
                                        : cursor.getInt(_cursorIndexOfCodec)));
                _tmpVideoPreferences.setChromecastCodec(
                        Converters.toDecoderType(
                                cursor.isNull(_cursorIndexOfChromecastCodec)
                                        ? null
                                        : cursor.getInt(_cursorIndexOfChromecastCodec)));
                _tmpVideoPreferences.setAspectRatio(
                        Converters.toAspectRatio(
                                cursor.isNull(_cursorIndexOfAspectRatio)
                                        ? null
                                        : cursor.getInt(_cursorIndexOfAspectRatio)));
                final int _tmpScale;
                // video_scale fills a primitive int, so NULL becomes 0, unlike the audio and
                // subtitle tracks, which keep null.
                _tmpScale = cursor.getInt(_cursorIndexOfScale);
                _tmpVideoPreferences.setScale(_tmpScale);
                final Integer _tmpAudioTrack;
                if (cursor.isNull(_cursorIndexOfAudio)) {
                    _tmpAudioTrack = null;
                } else {
                    _tmpAudioTrack = cursor.getInt(_cursorIndexOfAudio);
                }
                _tmpVideoPreferences.setAudioTrack(_tmpAudioTrack);
                final Integer _tmpSubtitlesTrack;
                if (cursor.isNull(_cursorIndexOfSubtitles)) {
                    _tmpSubtitlesTrack = null;
                } else {
                    _tmpSubtitlesTrack = cursor.getInt(_cursorIndexOfSubtitles);
                }
                _tmpVideoPreferences.setSubtitlesTrack(_tmpSubtitlesTrack);
            }

            final FavoriteReference _tmpFavoriteReference;
            // The favorite reference exists when any of its three columns is non-null.
            if (cursor.isNull(_cursorIndexOfChannelUrl_1)
                    && cursor.isNull(_cursorIndexOfPlaylistId_1)
                    && cursor.isNull(_cursorIndexOfId_2)) {
                _tmpFavoriteReference = null;
            } else {
                final String _tmpChannelUrl_1;
                if (cursor.isNull(_cursorIndexOfChannelUrl_1)) {
                    _tmpChannelUrl_1 = null;
                } else {
                    _tmpChannelUrl_1 = cursor.getString(_cursorIndexOfChannelUrl_1);
                }
                final long _tmpPlaylistId_1;
                // Playlist id and favorite id are primitive longs, so NULL in either reads as 0.
                _tmpPlaylistId_1 = cursor.getLong(_cursorIndexOfPlaylistId_1);
                final long _tmpId_2;
                _tmpId_2 = cursor.getLong(_cursorIndexOfId_2);
                // The argument order is playlist id, channel url, favorite id, which differs from
                // the order in which the columns were read.
                _tmpFavoriteReference =
                        new FavoriteReference(
                                _tmpPlaylistId_1, _tmpChannelUrl_1, _tmpId_2);
            }

            final app.channel.dao.ChannelDetails _item;
            // The joined logo string is the fifth argument, between video preferences and favorite
            // reference.
            _item =
                    new app.channel.dao.ChannelDetails(
                            _tmpChannel,
                            _tmpCategory,
                            _tmpChannelPreference,
                            _tmpVideoPreferences,
                            _tmpChannelLogo,
                            _tmpFavoriteReference);
            _result.add(_item);
        }

        // The returned list holds exactly one element per cursor row visited.
        return _result;
    }
}
