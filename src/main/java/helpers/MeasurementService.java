/*
 * Binder interface for a remote measurement service: every method is a cross-process call that can
 * throw RemoteException, and most take a zzq. MeasurementServiceStub decodes incoming transactions
 * into these calls, so parameter order must match the order the stub reads arguments from the
 * Parcel.
 */
package helpers;

import android.os.RemoteException;
import android.os.Bundle;
import android.os.IInterface;

import androidx.annotation.Nullable;

import com.google.android.gms.measurement.internal.zzac;
import com.google.android.gms.measurement.internal.zzau;
import com.google.android.gms.measurement.internal.zzlk;
import com.google.android.gms.measurement.internal.zzq;

import java.util.List;

public interface MeasurementService extends IInterface {
    void beginDataCollection(zzq appInfo) throws RemoteException;

    /**
     * May return null; the stub writes it to the reply as is.
     */
    @Nullable
    String getAppInstanceId(zzq appInfo) throws RemoteException;

    /**
     * May return null; the stub writes the array, null included, with writeByteArray.
     */
    @Nullable
    byte[] exportEvents(zzau event, String str) throws RemoteException;

    void logEvent(zzau event, zzq appInfo) throws RemoteException;

    /**
     * Logs an event for the app with the given id.
     */
    void logEventForApp(zzau event, String appId) throws RemoteException;

    /**
     * The user properties of the app; the flag also asks for the internal ones.
     */
    List getAllUserProperties(zzq appInfo, boolean includeInternal) throws RemoteException;

    /**
     * Reached by transaction 10, which reads the long and then the three strings in parameter
     * order.
     */
    void logEventAt(long j, @Nullable String str, @Nullable String str2, String str3) throws RemoteException;

    void clearMeasurementData(zzq appInfo) throws RemoteException;

    void setConsent(Bundle bundle, zzq appInfo) throws RemoteException;

    void registerApp(zzq appInfo) throws RemoteException;

    void setConditionalUserProperty(zzac conditionalProperty, zzq appInfo) throws RemoteException;

    /**
     * This one-argument overload is reached by transaction 13, and the two-argument form by
     * transaction 12.
     */
    void setConditionalUserProperty(zzac conditionalProperty) throws RemoteException;

    List getConditionalUserProperties(String str, @Nullable String str2, @Nullable String str3) throws RemoteException;

    /**
     * The boolean arrives as an int, and the returned list is written back as a typed list.
     */
    List getUserProperties(@Nullable String str, @Nullable String str2, boolean z, zzq appInfo) throws RemoteException;

    void resetAppData(zzq appInfo) throws RemoteException;

    void setUserProperty(zzlk userProperty, zzq appInfo) throws RemoteException;

    List fetchConditionalUserProperties(@Nullable String str, @Nullable String str2, zzq appInfo) throws RemoteException;

    List getUserPropertiesForApp(String str, @Nullable String str2, @Nullable String str3, boolean z) throws RemoteException;
}
