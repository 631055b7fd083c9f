/*
 * Builds fixed-size image cards once and rebinds them for each item. A category card gets its
 * title, a plural channel count when the count is not negative, a lock badge under parental
 * control, and a long-click listener. The reload card and any other item get only a title string.
 * Because views are recycled, binding first clears the listener, the badge and the content text so
 * nothing from a previous item remains, and unbinding drops the listener again.
 */
package ru.bellevio.android.iptv.common.leanback;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Consumer;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;

import com.secuoia.player.R;

import app.channel.dao.PageDesc;

/**
 * Cards of the categories row: a category (PageDesc), or the loading and reload cards. A long
 * click on a category hands it to the given consumer (the category menu).
 */
final class PageCardPresenter extends ThemedPresenter {

    private final Consumer<PageDesc> onLongClick;

    PageCardPresenter(Context context, Consumer<PageDesc> onLongClick) {
        super(context);
        this.onLongClick = onLongClick;
    }

    @Override
    protected final ViewHolder createViewHolder(Context context) {
        ImageCardView cardView = new ImageCardView(context);
        // Both focus flags are set so the card can hold focus whether or not the device is in
        // touch mode.
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        Resources resources = cardView.getResources();
        cardView.setMainImageDimensions(resources.getDimensionPixelSize(R.dimen.leanback_card_width),
                resources.getDimensionPixelSize(R.dimen.leanback_card_height));
        // The main image is a plain colour fill, and binding never replaces it, so every card
        // shows this background at the card dimensions.
        cardView.setMainImage(new ColorDrawable(ResourcesCompat.getColor(resources,
                R.color.floating_panel_background, null)));
        return new ViewHolder(cardView);
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, Object item) {
        ImageCardView cardView = (ImageCardView) holder.view;
        Context context = cardView.getContext();
        // Reset first: a recycled card may still carry an earlier category's listener, badge or
        // count, and the loading and reload cards set none of these.
        cardView.setOnLongClickListener(null);
        cardView.setBadgeImage(null);
        cardView.setContentText(null);
        if (item instanceof PageDesc) {
            PageDesc pageDesc = (PageDesc) item;
            cardView.setTitleText(pageDesc.getPage().getTitle(context));
            // A negative count leaves the content text cleared. Zero or more is passed both as the
            // plural quantity and as the number filled in, so 5 selects the plural form for 5 and
            // shows 5.
            if (pageDesc.getChannelsCount() >= 0) {
                cardView.setContentText(context.getResources().getQuantityString(
                        R.plurals.plurals_channels, pageDesc.getChannelsCount(), pageDesc.getChannelsCount()));
            }
            if (pageDesc.isParentalControl()) {
                cardView.setBadgeImage(ResourcesCompat.getDrawable(context.getResources(),
                        R.drawable.ic_lock_close, null));
            }
            cardView.setOnLongClickListener(v -> {
                onLongClick.accept(pageDesc);
                // Returning true marks the long press as handled.
                return true;
            });
        } else if (item instanceof AdLoaderBase) {
            cardView.setTitleText(context.getString(R.string.leanback_reload_playlist));
        } else {
            // Any item that is neither a PageDesc nor the reload card, such as the
            // AdCallbackWrapper instance, is labelled as loading.
            cardView.setTitleText(context.getString(R.string.leanback_loading));
        }
    }

    @Override
    public final void onUnbindViewHolder(ViewHolder holder) {
        // Clearing the listener stops the recycled view from keeping the old PageDesc and the
        // consumer.
        holder.view.setOnLongClickListener(null);
    }
}
