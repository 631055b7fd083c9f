// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.formats): the view options of
// a banner load, sent over binder as a parcel (one flag: manual impressions).
package com.google.android.gms.ads.formats;

import android.os.Parcel;
import android.os.Parcelable;

public final class AdManagerAdViewOptions implements Parcelable {
    public static final Creator<AdManagerAdViewOptions> CREATOR = new Creator<AdManagerAdViewOptions>() {
        @Override
        public AdManagerAdViewOptions createFromParcel(Parcel source) {
            return new AdManagerAdViewOptions(source.readInt() != 0);
        }

        @Override
        public AdManagerAdViewOptions[] newArray(int size) {
            return new AdManagerAdViewOptions[size];
        }
    };

    private final boolean manualImpressionsEnabled;

    public AdManagerAdViewOptions(boolean manualImpressionsEnabled) {
        this.manualImpressionsEnabled = manualImpressionsEnabled;
    }

    public boolean getManualImpressionsEnabled() {
        return manualImpressionsEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(manualImpressionsEnabled ? 1 : 0);
    }
}
