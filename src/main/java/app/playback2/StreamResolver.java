/*
 * Turns playlist channels, launch intents and raw addresses into PlaybackRequest and
 * PlaybackTarget objects for the player. resolveStream builds the address from a request, fills a
 * default UDP port and, when the proxy preference is on, rewrites UDP and RTP addresses onto an
 * HTTP proxy, then passes the target through extractUserAgent, which peels "|user-agent=" and
 * "|referer=" options off the address. createChannelData and createChannelFromEntry take stream
 * settings from createScaleSettings, while fromIntent uses fixed defaults. isLaLiga and isUdpOrRtp
 * are scheme and title checks on these objects.
 */
package app.playback2;

import java.io.IOException;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import app.catchup2.StreamSource;

import app.util.StringUtils;

import app.channel.dao.Channel;
import app.channel.dao.ChannelDetails;
import app.channel.dao.VideoPreferences;

import app.dialog.ProxySetupDialogFragment;
import app.proxy.ProxyServer;

import logging.Logger;

import java.util.Arrays;
import java.util.List;

import ru.bellevio.android.iptv.common.chromecast.ChromecastService;
import ru.bellevio.android.iptv.common.data.CatchupSettings;
import ru.bellevio.android.iptv.common.parent.ParentalControlSettings;
import ru.bellevio.android.iptv.common.util.DialogUtils;
import ru.bellevio.android.iptv.common.util.Preferences;

public final class StreamResolver {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Lower-case fragments matched by isLaLiga; titles are lower-cased before matching, so any
     * entry added here must be lower case too.
     */
    private static final List<String> LA_LIGA_KEYWORDS = Arrays.asList(
            "la liga",
            "laliga"
    );

    /**
     * Returns null when the request yields no URL, or when the proxy is enabled but has no usable
     * address. A URL without a scheme skips port filling and proxying and is passed on as parsed.
     */
    @Nullable
    public static PlaybackTarget resolveStream(
            Context context,
            FragmentManager fragmentManager,
            PlaybackRequest request
    ) {
        // The casting state goes into buildCatchupUrl, so the address built can differ while a
        // Chromecast session is connected.
        boolean connected = ChromecastService.getInstance(context).isConnected();
        String urlString = request.buildCatchupUrl(connected);

        Uri uri = null;
        if (urlString != null) {
            uri = Uri.parse(urlString);

            String scheme = uri.getScheme();
            if (scheme != null) {

                boolean udpOrRtp = StreamResolver.isUdpOrRtp(scheme);
                // UDP streams without an explicit port default to 1234
                if ("udp".equalsIgnoreCase(scheme) && uri.getPort() == -1) {
                    uri = uri.buildUpon()
                            .encodedAuthority(uri.getEncodedAuthority() + ":1234")
                            .build();
                }

                Preferences preferences = Preferences.getInstance(context);
                if (preferences.isProxyUse() && udpOrRtp) {
                    String ipAddress = preferences.getProxyIpAddress();
                    // A port of -1 counts as unset and, like a null address, leads to the setup
                    // dialog below.
                    int port = preferences.getProxyPort();

                    // Without a usable proxy address the setup dialog is opened when a fragment
                    // manager is given and the URI is dropped, so the method returns null.
                    if (ipAddress == null || port == -1) {
                        // Without a fragment manager no dialog is shown, yet the URI is still
                        // cleared.
                        if (fragmentManager != null) {
                            DialogUtils.showDialogWithTag(fragmentManager,
                                    new ProxySetupDialogFragment(), true, null);
                        }
                        uri = null;
                    } else {
                        // A proxy address on this device is served by the app's own proxy.
                        if (ProxyServer.isLocalAddress(ipAddress)) {
                            // A failure to start the local proxy is only logged; the proxied URI
                            // is still built and returned.
                            try {
                                ProxyServer.ensureRunning(context, port);
                            } catch (IOException e) {
                                Log.w("StreamResolver", "Can't start the local proxy", e);
                            }
                        }
                        Uri.Builder builder = new Uri.Builder();
                        builder.scheme("http");
                        builder.encodedAuthority(ipAddress + ":" + port);
                        if (preferences.getProxyType() == 0) {
                            builder.appendPath("udp");
                        } else {
                            builder.appendPath(scheme);
                        }
                        // Only host and port of the source are carried over; any path or query of
                        // the original address is dropped.
                        builder.appendEncodedPath(uri.getHost() + ":" + uri.getPort());
                        uri = builder.build();
                    }
                }
            }
        }

        // The finished address goes through extractUserAgent so any "|name=value" options are
        // applied and removed before playback.
        return uri != null ? extractUserAgent(new PlaybackTarget(uri, request)) : null;
    }

    /**
     * Returns null only when the intent carries no data URI. PlaybackTarget.fromIntent is tried
     * first, and a generic request is built only when it gives null.
     */
    @Nullable
    public static PlaybackTarget fromIntent(
            @NonNull final Context context,
            @NonNull final Intent intent
    ) {
        Uri uri = intent.getData();
        if (uri == null) {
            return null;
        }

        PlaybackTarget target = PlaybackTarget.fromIntent(intent, context);
        if (target == null) {
            String url = uri.toString();

            // The title defaults to the last path segment; for content URIs it is replaced by the
            // provider's display name when the query returns at least one row.
            String title = uri.getLastPathSegment();

            if (URLUtil.isContentUrl(uri.toString())) {
                try (Cursor cursor = context.getContentResolver()
                        .query(uri, new String[]{"_display_name"},
                                null, null, null)) {
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        title = cursor.getString(0);
                    }
                } catch (Exception ex) {
                    Log.e("c", "Error access content", ex);
                }
            }

            String userAgent = Preferences.getInstance(context).getUserAgent();
            // Streams opened this way get fixed defaults: automatic decoding for local and cast
            // playback, best-fit aspect, scale 100 and -1 for both track indexes; the stored
            // decoder preference is not consulted here.
            final StreamSettings scaleSettings = new StreamSettings(
                    StreamSettings.DecoderType.AUTO,
                    StreamSettings.DecoderType.AUTO,
                    StreamSettings.AspectRatio.BEST_FIT,
                    100,
                    -1,
                    -1
            );
            String category = null;
            boolean favorites = false;
            // Playlist and channel ids and the channel number are -1, the same URL fills both the
            // stored and the playable address, and there is no referer, parental control or
            // catchup data.
            PlaybackRequest request = new PlaybackRequest(
                    -1L, -1L, url, url, category, favorites, title,
                    -1, null, null, 0,
                    null,
                    userAgent, null, false, scaleSettings,
                    null, null
            );
            target = new PlaybackTarget(uri, request);
        }

        return target;
    }

    /**
     * Copies type and URL and passes the port as the shift value; a null source gives null.
     */
    @Nullable
    public static CatchupSettings toCatchupSettings(StreamSource streamSource) {
        if (streamSource != null) {
            String source = streamSource.getUrl();
            int shift = streamSource.getPort();
            return new CatchupSettings(streamSource.getType(), source, shift);
        } else return null;
    }

    /**
     * The user agent falls back from the channel's own value to the app-wide preference.
     */
    @NonNull
    public static PlaybackRequest createChannelData(
            Context context,
            ChannelDetails entry,
            String category,
            boolean favorites
    ) {
        Channel channel = entry.getChannel();

        String userAgent = channel.getHttpUserAgent();
        if (userAgent == null) {
            userAgent = Preferences.getInstance(context).getUserAgent();
        }

        // Both conditions must hold, so a disabled global setting turns the flag off for every
        // channel.
        boolean parentalControl = ParentalControlSettings.viewSettings(context).isEnabled()
                && entry.isAccessible();

        StreamSettings streamSettings = createScaleSettings(context,
                entry.getVideoPreference());

        return new PlaybackRequest(channel.getPlaylistId(), channel.getId(),
                channel.getUrl(), channel.getUrl(),
                category, favorites, channel.getName(), channel.getNumber(),
                channel.getDescription(), channel.getTitle(), channel.getChannelNumber(),
                entry.getLogo(),
                userAgent, null, parentalControl, streamSettings,
                channel.getCatchupSettings(), null);
    }

    /**
     * Looks at the stored address (getDbUrl), not the playable one. UDP and RTP sources always
     * give false; others match when the lower-cased name contains either keyword, so "LaLiga HD"
     * becomes "laliga hd" and returns true.
     */
    public static boolean isLaLiga(PlaybackTarget target) {
        String scheme = Uri.parse(target.getRequest().getDbUrl()).getScheme();

        boolean udpOrRtp = StreamResolver.isUdpOrRtp(scheme);
        if (udpOrRtp)
            return false;

        String title = target.getRequest().getName().toLowerCase();
        for (String keyword : LA_LIGA_KEYWORDS) {
            if (title.contains(keyword)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Case-insensitive; a null scheme gives false, since equalsIgnoreCase returns false for null.
     */
    public static boolean isUdpOrRtp(String scheme) {
        return "udp".equalsIgnoreCase(scheme)
                || "rtp".equalsIgnoreCase(scheme);
    }

    /**
     * Returns the target unchanged when it is null, when no user-agent or referer option is found,
     * or when parsing throws; otherwise returns a new target whose address has those options
     * removed.
     */
    public static PlaybackTarget extractUserAgent(PlaybackTarget target) {
        if (target == null) return null;

        Uri uri = target.getUri();
        try {
            String url = uri.toString();
            PlaybackRequest data = target.getRequest();

            String userAgent = null;
            String referer = null;

            // options follow the address as "|name=value" parts
            String[] parts = url.split("\\|");
            // Starts at 1 because parts[0] is the address itself. Example:
            // ADDR|User-Agent=VLC|Referer=REF gives user agent VLC, referer REF and the address
            // ADDR.
            for (int i = 1; i < parts.length; i++) {
                String part = parts[i];

                // Splits at the first '=', so values may contain '='; parts without '=' or with a
                // blank value are skipped and stay in the address.
                int index = part.indexOf('=');
                if (index == -1) continue;

                String name = part.substring(0, index).trim();
                String value = part.substring(index + 1).trim();
                if (StringUtils.isEmpty(value)) continue;

                if (name.equalsIgnoreCase("user-agent")) {
                    // Names match case-insensitively, and the text replacement also removes any
                    // identical repeat of the same part.
                    url = url.replace("|" + part, "");
                    userAgent = value;
                }

                if (name.equalsIgnoreCase("referer")) {
                    url = url.replace("|" + part, "");
                    referer = value;
                }
            }

            if (userAgent != null || referer != null) {
                Uri parsedUri = Uri.parse(url);

                // The stored dbUrl keeps the original string while the playable url slot gets the
                // cleaned address. A missing user-agent option keeps the request's own value,
                // whereas the referer is taken as found, possibly null.
                PlaybackRequest playbackData = new PlaybackRequest(
                        data.getPlaylistId(), data.getChannelId(),
                        data.getDbUrl(), url,
                        data.getCategory(),
                        data.isFavorites(),
                        data.getName(),
                        data.getNumber(),
                        data.getDescription(),
                        data.getTitle(),
                        data.getChannelNumber(),
                        data.getLogo(),
                        userAgent != null ? userAgent : data.getUserAgent(),
                        referer,
                        data.isParentalControl(),
                        data.getVideoOptions(),
                        data.getCatchupSettings(),
                        data.getCatchupOptions()
                );
                return new PlaybackTarget(parsedUri, playbackData);
            }

        } catch (Exception e) {
            Logger.getInstance().logError("c", "Error parsing user-agent from url " + uri, e);
        }

        return target;
    }

    /**
     * Unlike createChannelData, category is null, favorites is false, and the parental-control
     * slot receives entry.isAccessible() directly without checking the global setting.
     */
    public static PlaybackRequest createChannelFromEntry(Context context, ChannelDetails entry) {
        Channel channel = entry.getChannel();

        String userAgent = channel.getHttpUserAgent();
        if (userAgent == null) {
            userAgent = Preferences.getInstance(context).getUserAgent();
        }
        StreamSettings videoOptions = createScaleSettings(context,
                entry.getVideoPreference());

        return new PlaybackRequest(
                channel.getPlaylistId(),
                channel.getId(), channel.getUrl(),
                channel.getUrl(), null,
                false,
                channel.getName(),
                channel.getNumber(),
                channel.getDescription(),
                channel.getTitle(),
                channel.getChannelNumber(), entry.getLogo(),
                userAgent,
                null,
                entry.isAccessible(),
                videoOptions,
                channel.getCatchupSettings(),
                null
        );
    }

    /**
     * Per-channel preferences, when present, supply every value. Without them both decoders fall
     * back to the app's decoder mode, with best-fit aspect, scale 100 and tracks -1.
     */
    private static StreamSettings createScaleSettings(Context context, VideoPreferences preference) {
        StreamSettings.DecoderType defaultCodec = Preferences.getInstance(context)
                .getVideoDecoderMode();

        StreamSettings videoOptions;
        if (preference != null) {
            videoOptions = new StreamSettings(
                    preference.getCodec(),
                    preference.getChromecastCodec(),
                    preference.getAspectRatio(),
                    preference.getScale(),
                    preference.getAudioTrack(),
                    preference.getSubtitlesTrack()
            );
        } else {
            videoOptions = new StreamSettings(
                    defaultCodec,
                    defaultCodec,
                    StreamSettings.AspectRatio.BEST_FIT,
                    100,
                    -1,
                    -1
            );
        }

        return videoOptions;
    }
}
