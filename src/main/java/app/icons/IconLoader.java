package app.icons;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Loads channel icons into an ImageView, either from a request or from a name and an icon name or
 * URL.
 */
public interface IconLoader {

    /**
     * Load the icon for the given item to the ImageView.
     */
    void loadIcon(@NonNull IconRequest request, @NonNull ImageView iconView);

    /**
     * Load the icon for the given name and icon name or URL to the ImageView.
     */
    void loadIconByName(@Nullable String name, @Nullable String name2, @NonNull ImageView iconView);
}
