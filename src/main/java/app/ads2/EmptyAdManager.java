package app.ads2;

import ads.client.NativeAdViewDelegateStub;
import ads.wrapper.ObjectWrapper;

/**
 * Delegate that ignores every call. getAsset always returns null, so callers must handle a missing
 * asset.
 */
public final class EmptyAdManager extends NativeAdViewDelegateStub {
  @Override
  public final ObjectWrapper getAsset(String name) {
    return null;
  }

  @Override
  public final void setAssetVisibility(ObjectWrapper wrapper, int visibility) {
  }

  @Override
  public final void setClickConfirmingView(ObjectWrapper wrapper) {
  }

  @Override
  public final void destroy() {
  }

  @Override
  public final void putAsset(String name, ObjectWrapper wrapper) {
  }

  @Override
  public final void setDrawable(ObjectWrapper wrapper) {
  }
}
