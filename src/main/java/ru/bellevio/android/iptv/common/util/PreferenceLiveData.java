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
public final class PreferenceLiveData<T> extends MutableLiveData<T> {
    private final SharedPreferences preferences;
    private final Supplier<T> reader;
    private final Consumer<T> writer;
    private final PreferenceChangeListener listener;

    private PreferenceLiveData(SharedPreferences preferences, Supplier<T> reader, Consumer<T> writer,
                               Predicate<String> keyFilter) {
        super(reader.get());
        this.preferences = preferences;
        this.reader = reader;
        this.writer = writer;
        // SharedPreferences keeps listeners weakly, so the listener lives as long as this object.
        this.listener = new PreferenceChangeListener(this, keyFilter, reader);
        preferences.registerOnSharedPreferenceChangeListener(listener);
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

    /**
     * A change of a key the filter accepts re-reads the value; the stored value is not written
     * back.
     */
    @SuppressWarnings("unchecked")
    static void update(PreferenceLiveData owner, Predicate<String> keyFilter, Supplier reader, String key) {
        if (key == null || !keyFilter.test(key)) {
            return;
        }
        Object value = reader.get();
        if (Objects.equals(owner.getValue(), value)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            owner.setStoredValue(value);
        } else {
            owner.postValue(value);
        }
    }

    private void setStoredValue(T value) {
        super.setValue(value);
    }
}
