/*
 * Native ad view delegate in which every call is a no-op. getAsset always returns null, so callers
 * must handle a missing asset.
 */
package app.ads2;

import ads.client.NativeAdViewDelegateStub;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class EmptyAdManager extends NativeAdViewDelegateStub {
  @Override
  public final IObjectWrapper getAsset(String name) {
    return null;
  }

  @Override
  public final void setAssetVisibility(IObjectWrapper wrapper, int visibility) {
  }

  @Override
  public final void setClickConfirmingView(IObjectWrapper wrapper) {
  }

  @Override
  public final void destroy() {
  }

  @Override
  public final void putAsset(String name, IObjectWrapper wrapper) {
  }

  @Override
  public final void setDrawable(IObjectWrapper wrapper) {
  }
}
