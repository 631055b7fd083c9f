package ads.client;

import android.os.IInterface;

import dynamic.IObjectWrapper;

/**
 * Ad Services.<br>
 * Interface para los anuncios nativos customizados.
 */
public interface NativeCustomTemplateAd extends IInterface {

    /**
     * Each method here is one binder transaction in NativeCustomTemplateAdProxy.
     */
    String getText();

    IObjectWrapper getImage();

    boolean hasAsset(IObjectWrapper object);
}
