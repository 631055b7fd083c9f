/*
 * Native banner for the player's channel list with a fixed layout and ad unit. It sizes itself to
 * its content, reverses the parent's placement choice, and enters picture-in-picture when the ad
 * is clicked.
 */
package ads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.secuoia.player.R;

import ru.bellevio.android.iptv.common.player.PlaybackService;
import ru.bellevio.android.iptv.common.player.PlaybackServiceConnector;

public final class PlayerNativeAdBanner extends NativeAdBanner {

    public PlayerNativeAdBanner() {
        super(R.layout.player_channels_native_ad, "ca-app-pub-0000000000000000/0000000000");
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        // Sets an explicit height from measured content: body height, plus the larger of the
        // headline and icon heights (icon including margins), plus the headline container's top
        // margin, plus root padding. Body 40, headline 30 and icon 48 with 4 and 4 margins give 40
        // + 56; top margin 8 and padding 6 and 6 bring it to 116 px.
        View root = super.createView(inflater, container, attachToRoot);

        View body = root.findViewById(R.id.ad_body);
        body.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int bodyHeight = body.getMeasuredHeight();

        View headline = root.findViewById(R.id.ad_headline);
        // The icon's params and the headline container's params must be margin params, and the
        // headline's parent must be a RelativeLayout, or these casts fail.
        ViewGroup.MarginLayoutParams iconParams = (ViewGroup.MarginLayoutParams)
                root.findViewById(R.id.ad_app_icon).getLayoutParams();
        int iconHeight = iconParams.height + iconParams.topMargin + iconParams.bottomMargin;

        headline.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int headlineHeight = Math.max(headline.getMeasuredHeight(), iconHeight);

        ViewGroup.MarginLayoutParams headlineParams = (ViewGroup.MarginLayoutParams)
                ((RelativeLayout) headline.getParent()).getLayoutParams();

        int totalHeight = bodyHeight + headlineHeight + headlineParams.topMargin;

        ViewGroup.LayoutParams params = root.getLayoutParams();
        params.height = totalHeight + root.getPaddingTop() + root.getPaddingBottom();
        root.setLayoutParams(params);

        return root;
    }

    @Override
    protected final int getAdChoicesPlacement() {
        // Returns the opposite value from the parent for each layout direction.
        return getLayoutDirection2() == 1 ? 3 : 2;
    }

    @Override
    protected final void onAdClicked2() {
        // When a playback service is connected it switches to picture-in-picture; otherwise the
        // click leaves playback untouched.
        PlaybackService service = PlaybackServiceConnector.getService();
        if (service != null) {
            service.enterPictureInPicture();
        }
    }
}
