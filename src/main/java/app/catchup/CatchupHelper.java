/*
 * Turns playlist and request catchup settings into CatchupOptions and rebuilds playback targets
 * that point at a past time or back at live. resolveSettings decides whether catchup applies at
 * all, and buildCatchupOptions depends on it. applyM3uCatchupTags fills a playlist builder's
 * settings from "|catchup=" metadata in its URL. buildCatchupSource and buildLiveSource turn a
 * target's request into a new Uri through PlaybackRequest.buildCatchupUrl, and applyCatchupStart
 * uses them to honour a pending start position. settingsFromIntent and putSettingsExtras move
 * settings through an Intent under the same three extra keys.
 */
package app.catchup;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.catchup2.StreamType;
import app.m3u.M3uUtils;
import app.playback2.PlaybackRequest;
import app.playback2.PlaybackTarget;
import guide.ChannelCurrentProgram;
import ru.bellevio.android.iptv.common.CurrentProgramManager;
import ru.bellevio.android.iptv.common.data.CatchupSettings;
import ru.bellevio.android.iptv.common.data.Playlist;
import ru.bellevio.android.iptv.common.player.PlaybackService;
import ru.bellevio.android.iptv.common.player.PlaybackServiceConnector;
import ru.bellevio.android.iptv.common.player.PlayerStartParams;
import schedule.Program;

public final class CatchupHelper {

    /**
     * AUTODETECT with no template and days of -1, the same days value settingsFromIntent uses when
     * the extra is missing.
     */
    public static final CatchupSettings DEFAULT_SETTINGS = new CatchupSettings(StreamType.AUTODETECT, null, -1);

    /**
     * Returns null when resolveSettings finds no usable catchup type, so callers must treat null
     * as "no catchup". Otherwise the options copy the resolved type, days and template and add the
     * playlist URL, the two times and the program.
     */
    @Nullable
    public static CatchupOptions buildCatchupOptions(@NonNull final Playlist playlist, @NonNull final PlaybackRequest request, final long startTime, final long nowTime, final Program program) {
        final CatchupSettings settings = resolveSettings(playlist, request.getCatchupSettings());
        return settings == null ? null : new CatchupOptions(settings.getType(), settings.getDays(), settings.getTemplate(), playlist.getUrl(), nowTime, startTime, program);
    }

    public static boolean isCatchupAvailable(final PlaybackService playbackService) {

        if (playbackService == null) {
            return false;
        }

        // The holder's value is cast to ChannelCurrentProgram, so any other value type would throw
        // ClassCastException here.
        final ChannelCurrentProgram currentProgram = (ChannelCurrentProgram) CurrentProgramManager.getInstance().getProgramHolder().getValue();
        if (currentProgram != null) {
            final CatchupOptions catchupOptions = currentProgram.getStartingCatchupOptions();
            if (catchupOptions != null) {
                // A position in the past always allows catchup. At live, it is offered only if the
                // player can seek.
                return !catchupOptions.isAtLive() || playbackService.getPlayer().isSeekable();
            }
        }
        return false;
    }

    public static Playlist.Builder applyM3uCatchupTags(final Playlist.Builder builder) {

        final CatchupSettings catchupSettings = builder.getCatchupSettings();
        if (catchupSettings == null) {
            return builder;
        }

        StreamType streamType = catchupSettings.getType();
        String template = catchupSettings.getTemplate();
        int days = catchupSettings.getDays();

        // Analyze url
        String url = builder.getUrl();

        if (url != null && catchupSettings.getType() == StreamType.AUTODETECT) {
            // Parse catchup metadata
            final int startIndex;
            if ((startIndex = url.indexOf("|catchup=")) != -1) {
                final String catchupInfo = url.substring(startIndex + 1);
                // The metadata ends at the next bar, or at the end of the URL if there is none.
                final int lastIndex = catchupInfo.indexOf("|");
                final String info = lastIndex == -1 ? catchupInfo : catchupInfo.substring(0, lastIndex);
                for (final String keyvalue : info.split(" ")) {
                    final int equalsIndex;
                    if ((equalsIndex = keyvalue.indexOf('=')) != -1) {
                        final String key = keyvalue.substring(0, equalsIndex).trim();
                        final String value = keyvalue.substring(equalsIndex + 1).trim();
                        // A bad value, such as a non-numeric catchup-days, is ignored and the
                        // earlier value is kept. The pair is still removed from the URL below.
                        try {
                            if (key.equalsIgnoreCase("catchup")) {
                                streamType = StreamType.fromName(value);
                            }
                            else if (key.equalsIgnoreCase("catchup-source")) {
                                template = value;
                            } else if (key.equalsIgnoreCase("catchup-days")) {
                                days = Integer.parseInt(value);
                            }
                        }
                        catch (Exception ignored) {}

                        // Only the text "|" + pair is removed, and the builder gets the shortened
                        // URL after each pair.
                        url = url.replace("|" + keyvalue, "");
                        builder.setUrl(url);
                    }
                }
            }
        }

        // A null type leaves the builder's existing settings untouched.
        if (streamType != null) {
            builder.setCatchupSettings(new CatchupSettings(streamType, template, days));
        }

        return builder;
    }

    /**
     * A type extra of -1 (missing) returns defaultSettings unchanged. If the type is present but
     * days is missing, days becomes -1.
     */
    public static CatchupSettings settingsFromIntent(final Intent intent, final CatchupSettings defaultSettings) {
        final int type = intent.getIntExtra("catchupSettings.type", -1);
        if (type == -1) {
            return defaultSettings;
        }

        return new CatchupSettings(StreamType.fromCode(type), intent.getStringExtra("catchupSettings.template"), intent.getIntExtra("catchupSettings.days", -1));
    }

    /**
     * Clears the catchup options, so the rebuilt URL is the live one for this request.
     */
    public static PlaybackTarget buildLiveSource(final PlaybackTarget source, final boolean rewind) {
        final PlaybackRequest request = source.getRequest().withCatchupOptions(null);
        return new PlaybackTarget(Uri.parse(request.buildCatchupUrl(rewind)), request);
    }

    /**
     * time is an offset in milliseconds from the options' current position. With a position of
     * 10:00:00 and a time of 600000, playback starts at 10:10:00.
     */
    public static PlaybackTarget buildCatchupSource(final PlaybackTarget playbackTarget, final CatchupOptions catchupOptions, final long time, final boolean rewind) {

        final long startTime = catchupOptions.getPositionTime() + time;
        final long nowTime = System.currentTimeMillis();

        // A start time later than the current time cannot be served from the archive, so playback
        // falls back to live.
        if (startTime > nowTime) {
            return buildLiveSource(playbackTarget, rewind);
        }

        final CatchupOptions catchupOptionsWithTime = catchupOptions.withTimes(startTime, nowTime);

        final PlaybackRequest request = playbackTarget.getRequest().withCatchupOptions(catchupOptionsWithTime);
        return new PlaybackTarget(Uri.parse(request.buildCatchupUrl(rewind)), request);

    }

    /**
     * Combines the playlist's settings with the request's through CatchupSettings.resolve. An
     * AUTODETECT result becomes XTREAM_CODES, keeping its days, only when M3uUtils accepts the
     * playlist URL as M3U Plus. Any other AUTODETECT result becomes null.
     */
    @Nullable
    public static CatchupSettings resolveSettings(@NonNull Playlist playlist, @Nullable final CatchupSettings settings) {

        CatchupSettings result = CatchupSettings.resolve(playlist.getCatchupSettings(), settings);

        if (result == null) {
            return null;
        }

        if (result.getType() == StreamType.AUTODETECT) {
            if (M3uUtils.isM3uPlusUrl(playlist.getUrl())) {
                result = new CatchupSettings(StreamType.XTREAM_CODES, null, result.getDays());
            } else {
                result = null;
            }
        }

        return result;
    }

    /**
     * A startParams position of -1 means no pending position. Any other value is used once and
     * then reset to -1, so reusing the same params does not seek again.
     */
    public static PlaybackTarget applyCatchupStart(PlaybackTarget target, @Nullable final PlayerStartParams startParams, final boolean rewind) {

        final CatchupOptions catchupOptions = target.getRequest().getCatchupOptions();
        if (startParams != null) {
            final long position = startParams.position;
            if (position != -1) {
                // With catchup, the position is an offset that builds a new archive URL. The
                // service, if connected, is switched to it, and the player starts at 0 within that
                // stream. Without catchup, the position is used directly as the start position.
                if (catchupOptions != null) {
                    target = CatchupHelper.buildCatchupSource(target, catchupOptions, position, rewind);
                    final PlaybackService service = PlaybackServiceConnector.getService();
                    if (service != null) {
                        service.applyChannel(target);
                    }
                    target.setStartPosition(0L);
                } else {
                    target.setStartPosition(position);
                }
                startParams.position = -1L;
                return target;
            }
        }

        // With no pending position, a past, non-live target starts at 0 unless it is Flussonic and
        // already past the program's end.
        if (catchupOptions != null && !catchupOptions.isAtLive() && !catchupOptions.isFlussonicPastStart()) {
            target.setStartPosition(0L);
        }
        return target;
    }

    /**
     * Writes the three extras that settingsFromIntent reads. A null type would throw
     * NullPointerException at getCode().
     */
    public static void putSettingsExtras(final Intent intent, final CatchupSettings catchupSettings) {
        intent.putExtra("catchupSettings.type", catchupSettings.getType().getCode());
        intent.putExtra("catchupSettings.template", catchupSettings.getTemplate());
        intent.putExtra("catchupSettings.days", catchupSettings.getDays());
    }
}
