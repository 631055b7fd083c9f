package ru.bellevio.android.iptv.common.util;

import android.content.SharedPreferences;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.core.util.Predicate;
import androidx.core.util.Supplier;
import androidx.lifecycle.MutableLiveData;

import java.util.Objects;

/**
 * A setting as LiveData. It starts with the stored value, follows changes of the keys the filter
 * accepts, and a value set on it is written back through the writer.
 */
public final class PreferenceLiveData<T> extends MutableLiveData<T>
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    private final SharedPreferences preferences;
    private final Supplier<T> reader;
    private final Consumer<T> writer;
    private final Predicate<String> keyFilter;

    private PreferenceLiveData(SharedPreferences preferences, Supplier<T> reader, Consumer<T> writer,
                               Predicate<String> keyFilter) {
        super(reader.get());
        this.preferences = preferences;
        this.reader = reader;
        this.writer = writer;
        this.keyFilter = keyFilter;
        // SharedPreferences keeps listeners weakly, so the listener lives as long as this object.
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    @NonNull
    public static <T> PreferenceLiveData<T> ofPreference(@NonNull SharedPreferences preferences,
                                                         @NonNull Supplier<T> reader,
                                                         @NonNull Consumer<T> writer,
                                                         @NonNull Predicate<String> keyFilter) {
        return new PreferenceLiveData<>(preferences, reader, writer, keyFilter);
    }

    /**
     * Shows the value at once and stores it; the change of the stored setting then re-reads the
     * same value.
     */
    @Override
    public void setValue(T value) {
        if (!Objects.equals(getValue(), value)) {
            super.setValue(value);
            writer.accept(value);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key == null || !keyFilter.test(key)) {
            return;
        }
        T value = reader.get();
        if (Objects.equals(getValue(), value)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.setValue(value);
        } else {
            postValue(value);
        }
    }
}
