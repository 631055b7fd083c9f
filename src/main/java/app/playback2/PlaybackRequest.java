/*
 * Describes one channel to play and carries it between Android components as Intent extras.
 * fromIntent reads a fixed set of extra keys and putInto writes the same keys, so a key or default
 * changed on one side must change on the other. buildCatchupUrl turns the stored CatchupOptions
 * into a stream URL whose shape depends on the stream type ordinal. toRecord maps the fields onto
 * a Channel row, withCatchupOptions builds a copy, and setCatchupOptions changes the only mutable
 * field in place.
 */
package app.playback2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.catchup.CatchupHelper;
import app.catchup.CatchupOptions;
import app.catchup2.StreamType;
import app.channel.dao.Channel;
import app.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import ru.bellevio.android.iptv.common.data.CatchupSettings;
import ru.bellevio.android.iptv.common.util.Preferences;

import schedule.Program;
import schedule.TvgChannel;

public final class PlaybackRequest implements TvgChannel {

    private final long playlistId;
    private final long channelId;
    private final String dbUrl;
    private final String url;
    private final String category;
    private final boolean favorites;
    private final String title;
    private final String logo;
    private final String userAgent;
    private final String httpReferer;
    private final int number;
    private final String tvgId;
    private final String tvgName;
    private final int tvgTimeShift;
    private final boolean parentalControl;
    private final StreamSettings videoOptions;
    private final CatchupSettings catchupSettings;
    private CatchupOptions catchupOptions;

    /**
     * Formats start times as year-month-day:hour-minute in UTC; it is used only for the
     * timeshift.php start parameter.
     */
    @SuppressLint({"SimpleDateFormat"})
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd:HH-mm");

    static {
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static PlaybackRequest fromIntent(final Intent intent,
            final Context context) {
        final String url = intent.getStringExtra("url");
        // Without a url extra no request is built and callers get null.
        if (url == null) {
            return null;
        }
        final long playlistId = intent.getLongExtra("playlistId", -1L);
        final long channelId = intent.getLongExtra("channelId", -1L);
        final String dbUrl = intent.getStringExtra("dbUrl");
        final String category = intent.getStringExtra("category");
        final boolean favorites = intent.getBooleanExtra("favorites", false);
        final String title = intent.getStringExtra("title");
        // Number and the two ids default to -1 when the extra is absent.
        final int n = intent.getIntExtra("number", -1);
        final String stringExtra2 = intent.getStringExtra("tvgId");
        final String stringExtra3 = intent.getStringExtra("tvgName");
        final int intExtra = intent.getIntExtra("tvgTimeShift", 0);
        final String stringExtra4 = intent.getStringExtra("logo");
        final String stringExtra5 = intent.getStringExtra("userAgent");
        // The referer is stored under the key httpRefererAgent, matching putInto.
        final String stringExtra6 = intent.getStringExtra("httpRefererAgent");
        final boolean parentalControl = intent
                .getBooleanExtra("parentalControl", false);

        // The bundle is read without a null check, so the intent is expected to carry the
        // videoOptions bundle that putInto always writes.
        final Bundle videoExtras = intent.getBundleExtra("videoOptions");

        // Codec fallbacks come from the user's decoder preference when a context is given,
        // otherwise AUTO.
        final StreamSettings.DecoderType decoderType =
                (context != null) ?
                        Preferences.getInstance(context).getVideoDecoderMode() : StreamSettings.DecoderType.AUTO;

        final StreamSettings streamSettings = new StreamSettings(
                StreamSettings.DecoderType.fromValue(videoExtras.getInt("codec", decoderType.getValue())),
                StreamSettings.DecoderType.fromValue(videoExtras.getInt("chromecast_codec", decoderType.getValue())),
                StreamSettings.AspectRatio.fromValue(videoExtras.getInt("aspect_ratio", StreamSettings.AspectRatio.BEST_FIT.getValue())),
                videoExtras.getInt("scale", 100),
                videoExtras.getInt("audio_track", -1),
                videoExtras.getInt("subtitles_track", -1)
        );

        CatchupSettings catchupSettings = CatchupHelper.settingsFromIntent(intent, null);

        final CatchupOptions catchupOptions;
        final Bundle catchopRequestBundle = intent.getBundleExtra("catchupOptions");

        // A missing bundle leaves catchupOptions null, which hasCatchup treats as live playback.
        if (catchopRequestBundle == null) {
            catchupOptions = null;

        } else {
            // Absent numeric keys default to 0, so a bundle without catchupType decodes type code
            // 0.
            catchupOptions =
                    new CatchupOptions(StreamType.fromCode(
                            catchopRequestBundle.getInt("catchupType", 0)),
                            catchopRequestBundle.getInt("catchupDays"),
                            catchopRequestBundle.getString("catchupTemplate"),
                            catchopRequestBundle.getString("catchupPlaylistUrl"),
                            catchopRequestBundle.getLong("catchupNow", 0L),
                            catchopRequestBundle.getLong("catchupPosition", 0L),
                            new Program(catchopRequestBundle.getLong("catchupStart", 0L),
                                    catchopRequestBundle.getLong("catchupEnd", 0L),
                                    catchopRequestBundle.getString("catchupTitle"),
                                    catchopRequestBundle.getLong("catchupProgramId", 0L),
                                    catchopRequestBundle.getString("catchupProgramDescription"))
                    );
        }

        return new PlaybackRequest(playlistId, channelId, dbUrl, url, category, favorites, title,
                n, stringExtra2, stringExtra3, intExtra, stringExtra4, stringExtra5, stringExtra6,
                parentalControl, streamSettings, catchupSettings, catchupOptions);

    }

    public final boolean isSameChannel(PlaybackRequest playbackRequest) {

        // Identity is playlist id plus channel number only; channelId, url and catchup state are
        // not compared.
        return playbackRequest != null && this.playlistId == playbackRequest.playlistId
                && this.number == playbackRequest.number;

    }

    public final String buildCatchupUrl(final boolean isHardwarePlayer) {

        final String url;
        // Times come in milliseconds and are sent as whole seconds, e.g. a position of 90500 ms
        // becomes 90.
        if (hasCatchup()) {
            long startTime = catchupOptions.getPositionTime();
            Program program = catchupOptions.getProgram();
            long endDate = program.getEndTime();
            long nowMillis = System.currentTimeMillis();
            StreamType catchupType = catchupOptions.getCatchupType();

            switch (catchupType.ordinal()) {
                case 3:
                // Ordinals 3 and 6 append utc (start) and lutc (now) in seconds, joined with &
                // when the URL already has a query and ? otherwise.
                case 6: {
                    final String query =
                            (this.url.contains("?") ? "&" : "?")
                                    + "utc=${start}&lutc=${now}"
                                    .replace("${start}", String.valueOf(startTime / 1000L))
                                    .replace("${now}", String.valueOf(nowMillis / 1000L));
                    url = this.url + query;
                    break;
                }

                case 4: {
                    String flussnioCatchupUrl = this.url;
                    // When the channel URL has no video.m3u8 or index.m3u path, a template that
                    // has one is used as the base instead.
                    if (!flussnioCatchupUrl.contains("/video.m3u8")
                            && !flussnioCatchupUrl.contains("/index.m3u")) {
                        final String catchupTemplate = catchupOptions.getCatchupTemplate();
                        if (catchupTemplate != null && (catchupTemplate.contains("/video.m3u8")
                                || catchupTemplate.contains("/index.m3u8"))) {
                            flussnioCatchupUrl = catchupTemplate;
                        }
                    }

                    long startSeconds = startTime / 1000L;

                    final boolean isVideoM3u8 = flussnioCatchupUrl.contains("/video.m3u8");

                    final String replaceString;

                    // With a past start the segment becomes a fixed window of start and length in
                    // seconds, at least 1, e.g. start 1000000 ms and end 1060000 ms gives
                    // /index-1000-60.m3u8.
                    if (catchupOptions.isFlussonicPastStart()) {
                        replaceString = (isVideoM3u8 ? "/video-" : "/index-") + startSeconds + '-'
                                + Math.max((endDate - startTime) / 1000L, 1L) + ".m3u8";
                    } else {
                        StreamSettings.DecoderType decoderType = videoOptions.getCodec(isHardwarePlayer);
                        // HARDWARE and AUTO decoders get an open-ended playlist running to now;
                        // any other decoder gets an absolute timeshift .ts stream.
                        if (decoderType == StreamSettings.DecoderType.HARDWARE
                                || decoderType == StreamSettings.DecoderType.AUTO) {
                            replaceString = (isVideoM3u8 ? "/video-" : "/index-") + startSeconds
                                    + '-' + "now" + ".m3u8";

                        } else {
                            replaceString = "/timeshift_abs-" + startSeconds + ".ts";
                        }
                    }

                    // If the base URL contains neither playlist name, replace finds nothing and
                    // the URL is returned unchanged.
                    url = flussnioCatchupUrl.replace((isVideoM3u8 ? "/video.m3u8" : "/index.m3u8"),
                            replaceString);

                    break;
                }

                case 5: {
                    // Ordinal 5 swaps the /mpegts path for an absolute timeshift .ts path at the
                    // start second.
                    url = this.url.replace("/mpegts", "/timeshift_abs-" + startTime / 1000L + ".ts");
                    break;
                }

                case 0: {
                    final String separator = this.url.contains("?") ? "&" : "?";
                    final String catchupTemplate = catchupOptions.getCatchupTemplate();

                    // Placeholders are filled in seconds; ${timestamp} equals ${now}, and
                    // ${offset} is now minus start, e.g. start 100000 ms and now 400000 ms give
                    // 300.
                    if (!StringUtils.isEmpty(catchupTemplate)) {
                        long startSeconds = startTime / 1000L;
                        long nowSeconds = nowMillis / 1000L;
                        String parsedCatchupTemplate =
                                catchupTemplate
                                        .replace("${start}", String.valueOf(startSeconds))
                                        .replace("${end}", String.valueOf((endDate) / 1000L))
                                        .replace("${now}", String.valueOf(nowSeconds))
                                        .replace("${timestamp}", String.valueOf(nowSeconds))
                                        .replace("${offset}",
                                                String.valueOf((nowMillis - startTime) / 1000L));

                        final String query = separator + parsedCatchupTemplate;
                        url = this.url + query;

                    } else {
                        url = "intentionally wrong url";
                    }
                    break;
                }

                case 1: {
                    // Ordinal 1 builds a timeshift.php request on the playlist host, taking the
                    // account parameters from the playlist URL query and the stream name from the
                    // last path segment of the channel URL.
                    final String startDate = DATE_FORMAT.format(new Date(startTime));
                    final Uri playlistUri = Uri.parse(catchupOptions.getPlaylistUrl());
                    final List<String> pathSegments = Uri.parse(this.url).getPathSegments();
                    final String streamName = pathSegments.get(pathSegments.size() - 1);
                    final String authority = playlistUri.getAuthority();
                    // A slash is appended to the authority unless it already ends with one,
                    // because the format puts streaming/ directly after it.
                    final String server = authority != null && !authority.endsWith("/")
                            ? authority + "/" : authority;
                    final String username = playlistUri.getQueryParameter("username");
                    final String password = playlistUri.getQueryParameter("password");
                    // Duration is rounded to whole minutes with a floor of 1, e.g. 90 seconds
                    // rounds 1.5 up to 2.
                    final long durationMinutes = Math.max(
                            Math.round(((double) endDate - (double) startTime) / 1000.0 / 60.0), 1L);
                    url = String.format(
                            "%s://%sstreaming/timeshift.php?username=%s&password=%s&stream=%s&start=%s&duration=%d",
                            playlistUri.getScheme(), server, username, password, streamName, startDate,
                            durationMinutes);
                    break;
                }

                default: {
                    // Any other stream type ordinal is rejected here rather than played as live.
                    throw new IllegalStateException("Unsupported catchup type " + catchupType);

                }
            }

        } else {
            // Live playback, including options marked at live, uses the stored URL as is.
            url = this.url;
        }

        return url;
    }

    public PlaybackRequest(final long playlistId,
            final long channelId,
            final String dbUrl,
            final String url,
            final String category,
            final boolean favorites,
            final String title,
            final int number,
            final String tvgId,
            final String tvgName,
            final int tvgShift,
            final String logo,
            @NonNull final String userAgent, final String httpReferer,
            final boolean parentalControl,
            final StreamSettings streamSettings,
            @Nullable final CatchupSettings catchupSettings,
            @Nullable final CatchupOptions catchupOptions) {

        this.playlistId = playlistId;
        this.channelId = channelId;
        this.dbUrl = dbUrl;
        this.url = url;
        this.category = category;
        this.favorites = favorites;
        this.title = title;
        this.logo = logo;
        this.userAgent = userAgent;
        this.httpReferer = httpReferer;
        this.number = number;
        this.tvgId = tvgId;
        this.tvgName = tvgName;
        this.tvgTimeShift = tvgShift;

        this.parentalControl = parentalControl;
        this.videoOptions = streamSettings;
        this.catchupSettings = catchupSettings;
        this.catchupOptions = catchupOptions;

    }

    @NonNull
    public final String getUserAgent() {
        return userAgent;
    }

    @Override
    public final String getTitle() {
        return tvgName;
    }

    @Override
    public final String getDescription() {
        return tvgId;
    }

    @Override
    public final int getChannelNumber() {
        return tvgTimeShift;
    }

    @Override
    public final String getName() {
        return title;
    }

    public final int getNumber() {
        return number;
    }

    @Nullable
    public final CatchupOptions getCatchupOptions() {
        return catchupOptions;
    }

    @Nullable
    public final CatchupSettings getCatchupSettings() {
        return catchupSettings;
    }

    public final String getCategory() {
        return category;
    }

    public final long getChannelId() {
        return channelId;
    }

    public final String getDbUrl() {
        return dbUrl;
    }

    public final String getHttpReferer() {
        return httpReferer;
    }

    public final String getLogo() {
        return logo;
    }

    public final long getPlaylistId() {
        return playlistId;
    }

    public final StreamSettings getVideoOptions() {
        return videoOptions;
    }

    public final boolean isParentalControl() {
        return parentalControl;

    }

    public final boolean hasCatchup() {
        // Options that point at live count as no catchup, so buildCatchupUrl returns the plain URL
        // for them.
        return catchupOptions != null && !catchupOptions.isAtLive();
    }

    @Override
    @NonNull
    public final String toString() {
        // Renders through putInto so the text lists exactly the extras this request would send.
        Intent intent = new Intent();
        putInto(intent);
        return intent.toString();
    }

    public final boolean isFavorites() {
        return favorites;
    }

    @NonNull
    public final PlaybackRequest withCatchupOptions(final CatchupOptions newCatchupOptions) {

        // Leaves this instance untouched, unlike setCatchupOptions, which changes the options that
        // PlaybackTarget equality and hashKey read.
        return new PlaybackRequest(playlistId, channelId, dbUrl, url, category, favorites, title,
                number,
                tvgId, tvgName, tvgTimeShift, logo, userAgent, httpReferer, parentalControl,
                videoOptions, catchupSettings,
                newCatchupOptions);

    }

    public final void setCatchupOptions(@Nullable CatchupOptions catchupOptions) {
        this.catchupOptions = catchupOptions;
    }

    /**
     * The Channel gets dbUrl as its URL, not the playback url; category, favorites, referer,
     * parental flag and video options are not carried over.
     */
    public final Channel toRecord() {

        Channel channel = new Channel();

        channel.setCatchupSettings(this.catchupSettings);
        channel.setHttpUserAgent(userAgent);
        channel.setId(this.channelId);
        channel.setLogo(this.logo);
        channel.setName(this.title);
        channel.setNumber(this.number);
        channel.setPlaylistId(this.playlistId);
        channel.setTimeShift(this.tvgTimeShift);
        channel.setTvgId(this.tvgId);
        channel.setTvgName(this.tvgName);
        channel.setUrl(this.dbUrl);

        return channel;
    }

    public final Intent putInto(final Intent intent) {
        intent.putExtra("playlistId", playlistId);
        intent.putExtra("channelId", channelId);
        intent.putExtra("dbUrl", dbUrl);
        intent.putExtra("url", url);
        intent.putExtra("category", category);
        intent.putExtra("favorites", favorites);
        intent.putExtra("title", title);
        intent.putExtra("number", number);
        intent.putExtra("tvgId", tvgId);
        intent.putExtra("tvgName", tvgName);
        intent.putExtra("tvgTimeShift", tvgTimeShift);
        intent.putExtra("logo", logo);
        intent.putExtra("userAgent", userAgent);
        intent.putExtra("httpRefererAgent", httpReferer);
        intent.putExtra("parentalControl", parentalControl);

        final Bundle videoBundle = new Bundle();
        videoOptions.toBundle(videoBundle);
        intent.putExtra("videoOptions", videoBundle);

        // Catchup settings extras are written only when present.
        if (catchupSettings != null) {
            CatchupHelper.putSettingsExtras(intent, catchupSettings);
        }

        final Bundle catchupOptionsExtras;
        if (catchupOptions != null) {
            catchupOptionsExtras = new Bundle();
            catchupOptions.writeToBundle(catchupOptionsExtras);

        } else {
            catchupOptionsExtras = null;
        }

        // Null is written explicitly when there are no options, so a reused intent loses any
        // earlier catchupOptions bundle and fromIntent reads null.
        intent.putExtra("catchupOptions", catchupOptionsExtras);

        return intent;
    }
}
