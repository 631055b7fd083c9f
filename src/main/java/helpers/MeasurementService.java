package helpers;

import android.os.Bundle;
import android.os.IInterface;

import androidx.annotation.Nullable;

import com.google.android.gms.measurement.internal.zzac;
import com.google.android.gms.measurement.internal.zzau;
import com.google.android.gms.measurement.internal.zzlk;
import com.google.android.gms.measurement.internal.zzq;

import java.util.List;

public interface MeasurementService extends IInterface {
    void beginDataCollection(zzq appInfo);

    /**
     * May return null; the stub passes a null straight into the reply.
     */
    @Nullable
    String getAppInstanceId(zzq appInfo);

    /**
     * May return null; the stub writes the result with writeByteArray as it is.
     */
    @Nullable
    byte[] exportEvents(zzau event, String str);

    void logEvent(zzau event, zzq appInfo);

    void logEventAt(long j, @Nullable String str, @Nullable String str2, String str3);

    void clearMeasurementData(zzq appInfo);

    void setConsent(Bundle bundle, zzq appInfo);

    void registerApp(zzq appInfo);

    void setConditionalUserProperty(zzac conditionalProperty, zzq appInfo);

    List getConditionalUserProperties(String str, @Nullable String str2, @Nullable String str3);

    List getUserProperties(@Nullable String str, @Nullable String str2, boolean z, zzq appInfo);

    void resetAppData(zzq appInfo);

    void setUserProperty(zzlk userProperty, zzq appInfo);

    List fetchConditionalUserProperties(@Nullable String str, @Nullable String str2, zzq appInfo);

    List getUserPropertiesForApp(String str, @Nullable String str2, @Nullable String str3, boolean z);
}
