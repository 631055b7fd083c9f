/*
 * Presenter base that builds every view holder with a context wrapped in the GridCardTheme style,
 * so cards take that theme whatever the parent view's theme is. Subclasses only implement
 * createViewHolder.
 */
package ru.bellevio.android.iptv.common.leanback;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import com.secuoia.player.R;

public abstract class ThemedPresenter extends Presenter {

    private final ContextThemeWrapper themedContext;

    protected abstract ViewHolder createViewHolder(Context context);

    @Override
    public final Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createViewHolder(themedContext);
    }

    public ThemedPresenter(final Context context) {
        themedContext = new ContextThemeWrapper(context, R.style.GridCardTheme);
    }

    public final Context getThemedContext() {
        return themedContext;
    }
}
