/*
 * Forwards a long click on a channel card to ChannelCardPresenter.onChannelLongClick, with the
 * presenter, holder and channel id captured when the card was bound.
 */
package ru.bellevio.android.iptv.common.leanback;

import android.view.View;

import androidx.leanback.widget.Presenter;

public final class ChannelLongClickListener implements View.OnLongClickListener {
    public final ChannelCardPresenter presenter;
    public final Presenter.ViewHolder holder;
    public final Long channelId;

    public ChannelLongClickListener(final ChannelCardPresenter presenter, final Presenter.ViewHolder holder, final Long channelId) {
        this.presenter = presenter;
        this.holder = holder;
        this.channelId = channelId;
    }

    public final boolean onLongClick(View v) {
        ChannelCardPresenter.onChannelLongClick(this.presenter, this.holder, this.channelId, v);
        // Returning true consumes the long click, so no regular click follows it.
        return true;
    }
}
