/*
 * Customizes the full-width details overview row: after the superclass builds the row view, the
 * actions background and the details frame are recolored from app color resources, and the
 * overview image size is capped.
 */
package ru.bellevio.android.iptv.common.leanback;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.FullWidthDetailsOverviewRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

import com.secuoia.player.R;

final class DetailsOverviewPresenter extends FullWidthDetailsOverviewRowPresenter
{
    final DetailFragment fragment;

    DetailsOverviewPresenter(DetailFragment fragment, Presenter presenter)
    {
        super(presenter);
        this.fragment = fragment;
    }

    @Override
    protected final RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent)
    {
        // The cast relies on the superclass returning its own ViewHolder subtype for this row.
        ViewHolder vh = (ViewHolder) super.createRowViewHolder(parent);

        vh.view.findViewById(R.id.details_overview_actions_background).setBackgroundColor(this.fragment.getResources().getColor(R.color.floating_panel_background));

        vh.view.findViewById(R.id.details_frame).setBackgroundColor(this.fragment.getResources().getColor(R.color.media_button_disabled));

        ImageView imageView = vh.view.findViewById(R.id.details_overview_image);
        // In integer arithmetic 400*42/100 is 168, which becomes the pixel cap for both height and
        // width.
        imageView.setMaxHeight(400*42/100);
        imageView.setMaxWidth(400*42/100);

        return vh;
    }
}
