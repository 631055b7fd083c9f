package ads.client;

import com.secuoia.player.R;

/**
 * Ads View.<br>
 * Atributos de la vista del anuncio.
 */
public final class AdViewAttrs {
    /**
     * Atributos adSize, adSizes y adUnitId.
     */
    public static final int[] ADS_ATTRS = new int[]{R.attr.adSize, R.attr.adSizes, R.attr.adUnitId};

    public AdViewAttrs() {
    }

    /**
     * The int argument is ignored, and both constructors do nothing.
     */
    public AdViewAttrs(int i) {
    }
}
