/*
 * Turns each Binder transaction code into one MeasurementService call. Each case reads its
 * arguments from the Parcel in a fixed order and calls ParcelUtils.enforceNoDataAvail after the
 * last read. It then invokes the method and writes the no-exception marker followed by any result.
 * Codes 3, 8 and any not listed return false without touching the reply.
 */
package helpers;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzac;
import com.google.android.gms.measurement.internal.zzau;
import com.google.android.gms.measurement.internal.zzlk;
import com.google.android.gms.measurement.internal.zzq;

import java.util.List;

import ads.client.BinderStub;
import ads.client.ParcelUtils;

/**
 * Binder stub that unpacks each transaction's arguments and calls the matching method of the
 * service that extends it.
 */
public abstract class MeasurementServiceStub
        extends BinderStub
        implements MeasurementService {

    /**
     * Hands the interface descriptor string to BinderStub.
     */
    public MeasurementServiceStub() {
        super("com.google.android.gms.measurement.internal.IMeasurementService");
    }

    @Override
    protected final boolean dispatchTransact(int code, Parcel parcel, Parcel reply) throws RemoteException {
        // Used by every case with a list result, but only case 7 breaks to the shared write after
        // the switch; the others write their list and return themselves.
        List results;
        switch (code) {
            case 1:
                // Reads must follow the exact order the caller wrote, here zzau then zzq; swapping
                // them would misread the data.
                zzau event = (zzau) ParcelUtils.createParcelable(parcel, zzau.CREATOR);
                zzq appInfo = (zzq) ParcelUtils.createParcelable(parcel, zzq.CREATOR);
                // Every case calls this only after its last read, so a new argument needs its read
                // placed before this line.
                ParcelUtils.enforceNoDataAvail(parcel);
                logEvent(event, appInfo);
                // The marker is written only after the method returns normally, and before any
                // result, matching the Binder convention that the reader checks for an exception
                // first.
                reply.writeNoException();
                return true;
            case 2:
                zzlk userProperty = (zzlk) ParcelUtils.createParcelable(parcel, zzlk.CREATOR);
                zzq appInfo2 = (zzq) ParcelUtils.createParcelable(parcel, zzq.CREATOR);
                ParcelUtils.enforceNoDataAvail(parcel);
                setUserProperty(userProperty, appInfo2);
                reply.writeNoException();
                return true;
            case 4:
                zzq appInfo3 = (zzq) ParcelUtils.createParcelable(parcel, zzq.CREATOR);
                ParcelUtils.enforceNoDataAvail(parcel);
                resetAppData(appInfo3);
                reply.writeNoException();
                return true;
            case 5:
                zzau event2 = (zzau) ParcelUtils.createParcelable(parcel, zzau.CREATOR);
                // This string goes to logEventForApp; the next readString only moves past a second
                // string, which is dropped.
                String readString = parcel.readString();
                parcel.readString();
                ParcelUtils.enforceNoDataAvail(parcel);
                logEventForApp(event2, readString);
                reply.writeNoException();
                return true;
            case 6:
                zzq appInfo4 = (zzq) ParcelUtils.createParcelable(parcel, zzq.CREATOR);
                ParcelUtils.enforceNoDataAvail(parcel);
                registerApp(appInfo4);
                reply.writeNoException();
                return true;
            case 7:
                zzq appInfo5 = (zzq) ParcelUtils.createParcelable(parcel, zzq.CREATOR);
                // Booleans travel as ints, so any nonzero value, 1 or -1 alike, reads as true.
                boolean z = parcel.readInt() != 0;
                ParcelUtils.enforceNoDataAvail(parcel);
                results = getAllUserProperties(appInfo5, z);
                reply.writeNoException();
                // break instead of return, because the list is written by the shared tail after
                // the switch.
                break;
            case 9:
                zzau event3 = (zzau) ParcelUtils.createParcelable(parcel, zzau.CREATOR);
                String readString2 = parcel.readString();
                ParcelUtils.enforceNoDataAvail(parcel);
                byte[] exportEvents = exportEvents(event3, readString2);
                reply.writeNoException();
                // A null array is also written; Parcel encodes it as length -1.
                reply.writeByteArray(exportEvents);
                return true;
            case 10:
                // No Parcelable arguments here, only a long and then three strings, any of which
                // may be null.
                long readLong = parcel.readLong();
                String readString3 = parcel.readString();
                String readString4 = parcel.readString();
                String readString5 = parcel.readString();
                ParcelUtils.enforceNoDataAvail(parcel);
                logEventAt(readLong, readString3, readString4, readString5);
                reply.writeNoException();
                return true;
            case 11:
                zzq appInfo6 = (zzq) ParcelUtils.createParcelable(parcel, zzq.CREATOR);
                ParcelUtils.enforceNoDataAvail(parcel);
                String appInstanceId = getAppInstanceId(appInfo6);
                reply.writeNoException();
                reply.writeString(appInstanceId);
                return true;
            case 12:
                zzac conditionalProperty = (zzac) ParcelUtils.createParcelable(parcel, zzac.CREATOR);
                zzq appInfo7 = (zzq) ParcelUtils.createParcelable(parcel, zzq.CREATOR);
                ParcelUtils.enforceNoDataAvail(parcel);
                setConditionalUserProperty(conditionalProperty, appInfo7);
                reply.writeNoException();
                return true;
            case 13:
                // Same method name as case 12 but the one-argument overload, so no zzq is read.
                zzac conditionalProperty2 = (zzac) ParcelUtils.createParcelable(parcel, zzac.CREATOR);
                ParcelUtils.enforceNoDataAvail(parcel);
                setConditionalUserProperty(conditionalProperty2);
                reply.writeNoException();
                return true;
            case 14:
                String readString6 = parcel.readString();
                String readString7 = parcel.readString();
                // Here the boolean comes before the zzq, unlike case 7, where it follows.
                boolean z2 = parcel.readInt() != 0;
                zzq appInfo8 = (zzq) ParcelUtils.createParcelable(parcel, zzq.CREATOR);
                ParcelUtils.enforceNoDataAvail(parcel);
                results = getUserProperties(readString6, readString7, z2, appInfo8);
                reply.writeNoException();
                reply.writeTypedList(results);
                return true;
            case 15:
                String readString8 = parcel.readString();
                String readString9 = parcel.readString();
                String readString10 = parcel.readString();
                // In this case the boolean is read last, after the three strings.
                boolean z3 = parcel.readInt() != 0;
                ParcelUtils.enforceNoDataAvail(parcel);
                results = getUserPropertiesForApp(readString8, readString9, readString10, z3);
                reply.writeNoException();
                reply.writeTypedList(results);
                return true;
            case 16:
                String readString11 = parcel.readString();
                String readString12 = parcel.readString();
                zzq appInfo9 = (zzq) ParcelUtils.createParcelable(parcel, zzq.CREATOR);
                ParcelUtils.enforceNoDataAvail(parcel);
                results = fetchConditionalUserProperties(readString11, readString12, appInfo9);
                reply.writeNoException();
                reply.writeTypedList(results);
                return true;
            case 17:
                String readString13 = parcel.readString();
                String readString14 = parcel.readString();
                String readString15 = parcel.readString();
                ParcelUtils.enforceNoDataAvail(parcel);
                results = getConditionalUserProperties(readString13, readString14, readString15);
                reply.writeNoException();
                reply.writeTypedList(results);
                return true;
            case 18:
                zzq appInfo10 = (zzq) ParcelUtils.createParcelable(parcel, zzq.CREATOR);
                ParcelUtils.enforceNoDataAvail(parcel);
                clearMeasurementData(appInfo10);
                reply.writeNoException();
                return true;
            case 19:
                // The Bundle is read with the same helper as the other Parcelables, through
                // Bundle.CREATOR.
                Bundle bundle = (Bundle) ParcelUtils.createParcelable(parcel, Bundle.CREATOR);
                zzq appInfo11 = (zzq) ParcelUtils.createParcelable(parcel, zzq.CREATOR);
                ParcelUtils.enforceNoDataAvail(parcel);
                setConsent(bundle, appInfo11);
                reply.writeNoException();
                return true;
            case 20:
                zzq appInfo12 = (zzq) ParcelUtils.createParcelable(parcel, zzq.CREATOR);
                ParcelUtils.enforceNoDataAvail(parcel);
                beginDataCollection(appInfo12);
                reply.writeNoException();
                return true;
            default:
                return false;
        }
        // Only case 7 reaches this write.
        reply.writeTypedList(results);
        return true;
    }
}
