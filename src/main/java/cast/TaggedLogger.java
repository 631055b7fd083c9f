/*
 * Logger bound to one tag: debug output is gated on tag length and Log.isLoggable, while error,
 * info and warn always write. Every message passes through format, which applies String.format
 * only when arguments are given and prepends the prefix when it is non-empty.
 */
package cast;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.Locale;

import com.google.android.gms.common.internal.Preconditions;

public final class TaggedLogger {

    @NonNull
    protected final String tag;
    private final boolean enabled;
    private final String prefix;

    public final void debug(@NonNull String message, @NonNull Object... args) {
        // enabled is checked first so Log.isLoggable is never called with a tag longer than 23
        // characters, which older Android releases reject.
        if ((enabled && Log.isLoggable(tag, Log.DEBUG) ? 1 : 0) == 0) {
            return;
        }
        Log.d(tag, format(message, args));
    }

    public final void debugLoggable(@NonNull String message, @NonNull Object... args) {
        if ((enabled && Log.isLoggable(tag, Log.DEBUG) ? 1 : 0) == 0) {
            return;
        }
        Log.d(tag, format(message, args));
    }

    public TaggedLogger(@NonNull String tag) {
        this(tag, null);
    }

    protected TaggedLogger(@NonNull String tag, @NonNull String label) {
        Preconditions.checkNotEmpty(tag, "The log tag cannot be null or empty.");
        this.tag = tag;
        // Example: "RequestTracker" has 14 characters, so its debug calls are enabled; a
        // 24-character tag turns debug output off.
        enabled = tag.length() <= 23;
        this.prefix = !TextUtils.isEmpty(null) ? String.format("[%s] ", new Object[]{null}) : null;
    }

    public final void error(@NonNull String message, @NonNull Object... args) {
        Log.e(tag, format(message, args));
    }

    public final void errorWithCause(@NonNull Throwable throwable, @NonNull String message, @NonNull Object... args) {
        Log.e(tag, format(message, args), throwable);
    }

    public final void info(@NonNull String message, @NonNull Object... args) {
        Log.i(tag, format(message, args));
    }

    public final void warn(@NonNull String message, @NonNull Object... args) {
        Log.w(tag, format(message, args));
    }

    public final void warnWithCause(@NonNull Throwable throwable, @NonNull String message, @NonNull Object... args) {
        Log.w(tag, format(message, args), throwable);
    }

    @NonNull
    protected final String format(@NonNull String message, @NonNull Object... args) {
        // Without arguments the message is not formatted, so a literal % in it is logged as is;
        // Locale.ROOT keeps number formatting independent of the device locale.
        if (args.length != 0) {
            message = String.format(Locale.ROOT, message, args);
        }
        return !TextUtils.isEmpty(prefix) ? String.valueOf(prefix).concat(String.valueOf(message)) : message;
    }
}
