/*
 * Builds and binds channel cards for leanback rows. While the long-click intro is pending, each
 * card is wrapped in a FrameLayout with a hint text and an overlay image, and getCardView unwraps
 * either shape. Binding sets the title, icon, lock badge and a per-card EPG timer that loadingJobs
 * keeps by item, and unbinding stops that timer; the shared placeholder item instead gets the
 * empty favourites image and no timer. A long click marks the hint as done and opens the channel
 * menu activity with the channel id and the presenter's page as JSON.
 */
package ru.bellevio.android.iptv.common.leanback;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.leanback.widget.Presenter;

import com.secuoia.player.R;

import app.channel.dao.Channel;
import app.channel.dao.ChannelDetails;
import app.channel.dao.Page;
import app.icons.IconLoader;
import app.icons.IconLoaders;
import app.icons.IconRequest;

import java.util.HashMap;

import schedule.TvgChannel;
import ui.list.EpgUpdateTimer;

import ru.bellevio.android.iptv.common.ActivityConsumer;
import ru.bellevio.android.iptv.common.leanback.menu.ChannelMenuActivity;
import ru.bellevio.android.iptv.common.parent.ParentalControlSettings;
import ru.bellevio.android.iptv.common.util.ChannelNumberFormatter;
import ru.bellevio.android.iptv.common.util.Preferences;

public final class ChannelCardPresenter extends ThemedPresenter {

    /**
     * Maps each item to its EPG timer; the key is the item, which onBindViewHolder also stores as
     * the card's tag so that unbinding can find the timer.
     */
    private final HashMap loadingJobs = new HashMap();

    private final IconLoader imageLoader;

    /**
     * The item whose card shows the hint; it is the first real item bound while the intro is
     * pending, so the hint appears on one card rather than on all of them.
     */
    private ChannelDetails focusedItem;

    /**
     * Page these cards belong to; it is sent to the channel menu as JSON.
     */
    private final Page channelSource;

    public static void onChannelLongClick(ChannelCardPresenter presenter
            , Presenter.ViewHolder holder, Long id, View view) {
        // A long click counts as learning the gesture, so the hint is hidden and recorded both as
        // completed and as a user long click.
        View v = holder.view;
        if (v.getClass().equals(FrameLayout.class)) {
            hideHint((FrameLayout)v, true);
        }

        Context context = view.getContext();
        Page page = presenter.channelSource;
        long channelId = id.longValue();
        int defaultIndex = ChannelMenuActivity.DEFAULT_INDEX;
        Intent intent = new Intent(context, ChannelMenuActivity.class);
        intent.putExtra("channelId", channelId);
        intent.putExtra("page", page.toJson());
        context.startActivity(intent);
    }

    protected final ViewHolder createViewHolder(Context context) {
        ImageProgressCardView cardView = new ImageProgressCardView(context);
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        cardView.setLongClickable(true);
        cardView.setProgressMax();
        // Transition names exist from API 21 on.
        if (Build.VERSION.SDK_INT >= 21) {
            cardView.getMainImageView().setTransitionName("t_for_transition");
        }

        Resources resources = cardView.getResources();
        cardView.setMainImageDimensions(resources.
            getDimensionPixelSize(R.dimen.leanback_card_width),
                resources.
                        getDimensionPixelSize(R.dimen.leanback_card_height));

        Preferences preferences = Preferences.getInstance(context);
        // The wrapper is only built while the intro is pending. Its child order, card then text
        // then image, is what getCardView and setHintVisibility rely on.
        if (preferences.shouldShowLongClickIntro()) {
            FrameLayout layout = new FrameLayout(context);
            // -1 in both directions is match_parent, so the card fills the wrapper.
            FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(-1,
                    -1);
            layout.addView(cardView, cardParams);
            TextView hintText = new TextView(context);
            hintText.setText(R.string.leanback_long_click_hint);
            hintText.setBackgroundColor(ResourcesCompat.getColor(context.getResources(),
                    R.color.colorAccentBlue, null));
            hintText.setTextColor(Color.WHITE);
            hintText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            hintText.setTextScaleX(0.7F);
            // -1 by -2 is match_parent width by wrap_content height, anchored to the bottom edge
            // of the card.
            layout.addView(hintText, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM | Gravity.END));
            ImageView hintImage = new ImageView(context);
            hintImage.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(),
                    R.drawable.leanback_hint, null));
            FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(-1,
                    -1);
            layout.addView(hintImage, hintParams);
            return new Presenter.ViewHolder(layout);
        } else {
            return new Presenter.ViewHolder(cardView);
        }
    }

    public final void onBindViewHolder(Presenter.ViewHolder holder, Object o) {
        if (o == null) {
            return;
        }
        // A recycled holder may still carry the previous item's EPG timer, so that timer is
        // stopped before the new item is bound.
        onUnbindViewHolder(holder);
        View holderView = holder.view;
        ImageProgressCardView cardView = getCardView(holder);
        // The tag holds the item so that onUnbindViewHolder can find the item's timer.
        cardView.setTag(o);
        ChannelDetails channelDetails = (ChannelDetails)o;

        Channel channel = channelDetails.getChannel();

        boolean isPlaceholder;
        if (channelDetails == BaseBrowseFragment.placeholderItem) {
            isPlaceholder = true;
        }
        else {
            isPlaceholder = false;
        }

        holderView.setLongClickable(!isPlaceholder);

        // The placeholder shows the empty favourites picture with no title, badge, hint or long
        // click, and it returns before an EPG timer is made.
        if (isPlaceholder) {
            ImageView mainImage = cardView.getMainImageView();
            mainImage.setImageDrawable(EmptyFavoritesDrawable.create(this.getThemedContext()));
            cardView.setBadgeImage((Drawable)null);
            cardView.setOnLongClickListener((View.OnLongClickListener)null);
            cardView.setTitleText((CharSequence)null);
            View placeholderView = holder.view;
            if (placeholderView.getClass().equals(FrameLayout.class)) {
                setHintVisibility((FrameLayout)placeholderView, View.GONE);
            }

            cardView.setBadgeImage((Drawable)null);
            return;
        }

        Preferences preferences = Preferences.getInstance(getThemedContext());
        // The hint goes to the first item bound and again to that same item when it is rebound;
        // every other card hides it.
        if (preferences.shouldShowLongClickIntro() &&
        (this.focusedItem == null || o.equals(this.focusedItem))) {
            this.focusedItem = channelDetails;
            View focusView = holder.view;
            if (focusView.getClass().equals(FrameLayout.class)) {
                showHint((FrameLayout)focusView);
            }
        } else {
            View otherView = holder.view;
            if (otherView.getClass().equals(FrameLayout.class)) {
                setHintVisibility((FrameLayout)otherView, View.GONE);
            }
        }

        Preferences cardPreferences = Preferences.getInstance(cardView.getContext());
        String title;
        // With channel numbers on, the formatter combines the number and the name; otherwise the
        // title is the name alone.
        if (cardPreferences.isShowChannelNumbers()) {
            title = ChannelNumberFormatter.formatNumbered(channel.getNumber(),
                    channel.getName());
        } else {
            title = channel.getName();
        }

        cardView.setTitleText(title);
        Long channelId = channelDetails.getChannel().getId();
        holderView.setOnLongClickListener(new ChannelLongClickListener(this,
                holder, channelId));

        IconRequest iconRequest = new IconRequest(channel.getName(),
                channelDetails.getLogo(), channel.getUrl());
        this.imageLoader.loadIcon(iconRequest, cardView.getMainImageView());
        // When isAccessible is true, the badge shows the closed or open lock according to whether
        // parental control is locked; otherwise the card has no badge.
        if (channelDetails.isAccessible()) {
            int icon;
            if (ParentalControlSettings.viewSettings(this.getThemedContext()).isLocked()) {
                icon = R.drawable.ic_lock_close;
            }
            else {
                icon = R.drawable.ic_lock_open;
            }
            cardView.setBadgeImage(this.getThemedContext().getResources().getDrawable(icon));
        } else {
            cardView.setBadgeImage((Drawable)null);
        }

        // Each bound card gets its own timer for this one channel, started and refreshed at once.
        EpgUpdateTimer timer = new EpgUpdateTimer(this.getThemedContext(),
                new ActivityConsumer(cardView, 2));
        timer.loadChannels(new TvgChannel[]{channelDetails.getChannel()});
        timer.start();
        timer.refresh();

        HashMap loadingJobs = this.loadingJobs;
        // If the same item is already bound on another card, its older timer is stopped and
        // cancelled, so only one timer runs per item.
        EpgUpdateTimer previous = (EpgUpdateTimer) loadingJobs.put(channelDetails, timer);
        if (previous != null) {
            previous.stop();
            previous.cancelLoading();
        }
    }

    public final void onUnbindViewHolder(Presenter.ViewHolder holder) {
        HashMap loadingJobs = this.loadingJobs;
        EpgUpdateTimer timer = (EpgUpdateTimer)loadingJobs.remove(getCardView(holder).getTag());
        if (timer != null) {
            timer.stop();
            timer.cancelLoading();
        }

    }

    public ChannelCardPresenter(Context context, Page channelSource) {
        super(context);

        this.imageLoader = IconLoaders.getLeanbackLoader(context);

        this.channelSource = channelSource;
    }

    /**
     * Wraps any existing focus listener: losing focus hides the hint and marks the intro as
     * completed, and then the earlier listener still runs.
     */
    public static void showHint(FrameLayout layout) {

        View.OnFocusChangeListener focusChangeListener = layout.getOnFocusChangeListener();

        layout.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                hideHint(layout, false);
            }

            if (focusChangeListener != null) {
                focusChangeListener.onFocusChange(view, hasFocus);
            }

        });
        // 0 is View.VISIBLE.
        setHintVisibility(layout, 0);
    }

    private static void hideHint(FrameLayout layout, boolean isLongClick) {

        // Once the completed flag is saved, createViewHolder stops building wrappers for new
        // holders.
        Preferences preferences = Preferences.getInstance(layout.getContext());
        preferences.setLeanbackLongClickIntroCompleted();
        if (isLongClick) {
            preferences.setLeanbackUserLongClicked();
        }

        setHintVisibility(layout, View.GONE);
    }

    public static ImageView getMainImage(Presenter.ViewHolder holder) {

        return getCardView(holder).getMainImageView();
    }

    // Children 1 and 2 are the hint text and the hint overlay image
    private static void setHintVisibility(FrameLayout layout, int visibility) {

        // Relies on the child order that createViewHolder sets up.
        View child = layout.getChildAt(1);
        child.setVisibility(visibility);
        child = layout.getChildAt(2);
        child.setVisibility(visibility);
    }

    private static ImageProgressCardView getCardView(Presenter.ViewHolder holder) {

        View view = holder.view;
        // Only the plain FrameLayout wrapper is unwrapped; the check is on the exact class, so a
        // FrameLayout subclass is used as the card itself.
        if (view.getClass().equals(FrameLayout.class)) {

            view = ((FrameLayout)view).getChildAt(0);
        }

        return (ImageProgressCardView)view;
    }
}
