package ads.client;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * The AdChoices info of a native ad, read once from its binder: the text and the images. A failed
 * read is logged and leaves that part empty.
 */
public final class AdChoicesInfoWrapper {
    private final String text;
    private final List<NativeAdImageWrapper> images = new ArrayList<>();

    public AdChoicesInfoWrapper(AdChoicesInfo info) {
        String text = null;
        try {
            text = info.getText();
            List items = info.getImages();
            if (items != null) {
                for (Object item : items) {
                    INativeAdImage image = item instanceof IBinder ? NativeAdImage.fromBinder((IBinder) item) : null;
                    if (image != null) {
                        images.add(new NativeAdImageWrapper(image));
                    }
                }
            }
        } catch (RemoteException e) {
            AdsLog.errorWithThrowable("", e);
        }
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public List<NativeAdImageWrapper> getImages() {
        return images;
    }
}
