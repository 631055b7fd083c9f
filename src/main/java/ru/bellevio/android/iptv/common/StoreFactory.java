package ru.bellevio.android.iptv.common;

import android.content.Context;

import app.icons.IconLoader;
import com.squareup.picasso.Picasso;

/**
 * Creates IconLoader instances from a context and lets the application add to the image loader.
 */
public interface StoreFactory {

    IconLoader createStore(Context context);

    IconLoader createDatabase(Context context);

    Picasso.Builder wrapListener(Picasso.Builder source);
}
