package helpers;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.internal.measurement.m0_2;
import com.google.android.gms.internal.measurement.n0_2;
import com.google.android.gms.measurement.internal.h5_2;
import com.google.android.gms.measurement.internal.zzac;
import com.google.android.gms.measurement.internal.zzau;
import com.google.android.gms.measurement.internal.zzlk;
import com.google.android.gms.measurement.internal.zzq;

import java.util.List;

/**
 * Binder stub that unpacks each transaction's arguments and calls the matching method. Every
 * subclass must be an h5_2, since every case casts this to it.
 */
public abstract class MeasurementServiceStub
        extends m0_2
        implements MeasurementService {

    public MeasurementServiceStub() {
        super("com.google.android.gms.measurement.internal.IMeasurementService");
    }

    @Override
    protected final boolean H(int code, Parcel parcel, Parcel reply) {
        List results;
        // Each case reads fields in the exact order the sender wrote them. Reordering one read
        // shifts every later field.
        switch (code) {
            case 1:
                zzau event = (zzau) n0_2.a(parcel, zzau.CREATOR);
                zzq appInfo = (zzq) n0_2.a(parcel, zzq.CREATOR);
                n0_2.c(parcel);
                ((h5_2) this).logEvent(event, appInfo);
                // Calls with no result still write the no-exception header, so the caller can read
                // a reply.
                reply.writeNoException();
                return true;
            case 2:
                zzlk userProperty = (zzlk) n0_2.a(parcel, zzlk.CREATOR);
                zzq appInfo2 = (zzq) n0_2.a(parcel, zzq.CREATOR);
                n0_2.c(parcel);
                ((h5_2) this).setUserProperty(userProperty, appInfo2);
                reply.writeNoException();
                return true;
            case 4:
                zzq appInfo3 = (zzq) n0_2.a(parcel, zzq.CREATOR);
                n0_2.c(parcel);
                ((h5_2) this).resetAppData(appInfo3);
                reply.writeNoException();
                return true;
            case 5:
                zzau event2 = (zzau) n0_2.a(parcel, zzau.CREATOR);
                String readString = parcel.readString();
                // This second string is read and discarded so the parcel position still matches
                // the sender's layout.
                parcel.readString();
                n0_2.c(parcel);
                ((h5_2) this).R1(event2, readString);
                reply.writeNoException();
                return true;
            case 6:
                zzq appInfo4 = (zzq) n0_2.a(parcel, zzq.CREATOR);
                n0_2.c(parcel);
                ((h5_2) this).registerApp(appInfo4);
                reply.writeNoException();
                return true;
            // Case 7 breaks instead of returning, so its list is written by the shared
            // writeTypedList after the switch.
            case 7:
                zzq appInfo5 = (zzq) n0_2.a(parcel, zzq.CREATOR);
                // Booleans arrive as ints; any nonzero value counts as true.
                boolean z = parcel.readInt() != 0;
                n0_2.c(parcel);
                results = ((h5_2) this).Q1(appInfo5, z);
                reply.writeNoException();
                break;
            case 9:
                zzau event3 = (zzau) n0_2.a(parcel, zzau.CREATOR);
                String readString2 = parcel.readString();
                n0_2.c(parcel);
                byte[] exportEvents = ((h5_2) this).exportEvents(event3, readString2);
                reply.writeNoException();
                // exportEvents may return null according to the interface; the result is written
                // as it is.
                reply.writeByteArray(exportEvents);
                return true;
            case 10:
                long readLong = parcel.readLong();
                String readString3 = parcel.readString();
                String readString4 = parcel.readString();
                String readString5 = parcel.readString();
                n0_2.c(parcel);
                ((h5_2) this).logEventAt(readLong, readString3, readString4, readString5);
                reply.writeNoException();
                return true;
            case 11:
                zzq appInfo6 = (zzq) n0_2.a(parcel, zzq.CREATOR);
                n0_2.c(parcel);
                String appInstanceId = ((h5_2) this).getAppInstanceId(appInfo6);
                reply.writeNoException();
                // getAppInstanceId may return null; the string is written as it is.
                reply.writeString(appInstanceId);
                return true;
            case 12:
                zzac conditionalProperty = (zzac) n0_2.a(parcel, zzac.CREATOR);
                zzq appInfo7 = (zzq) n0_2.a(parcel, zzq.CREATOR);
                n0_2.c(parcel);
                ((h5_2) this).setConditionalUserProperty(conditionalProperty, appInfo7);
                reply.writeNoException();
                return true;
            case 13:
                zzac conditionalProperty2 = (zzac) n0_2.a(parcel, zzac.CREATOR);
                n0_2.c(parcel);
                ((h5_2) this).S1(conditionalProperty2);
                reply.writeNoException();
                return true;
            case 14:
                String readString6 = parcel.readString();
                String readString7 = parcel.readString();
                int i = n0_2.b;
                // For code 14, the flag is read between the two strings and appInfo, matching the
                // sender's order.
                boolean z2 = parcel.readInt() != 0;
                zzq appInfo8 = (zzq) n0_2.a(parcel, zzq.CREATOR);
                n0_2.c(parcel);
                results = ((h5_2) this).getUserProperties(readString6, readString7, z2, appInfo8);
                reply.writeNoException();
                reply.writeTypedList(results);
                return true;
            case 15:
                String readString8 = parcel.readString();
                String readString9 = parcel.readString();
                String readString10 = parcel.readString();
                int i2 = n0_2.b;
                // For code 15, the flag comes after all three strings.
                boolean z3 = parcel.readInt() != 0;
                n0_2.c(parcel);
                results = ((h5_2) this).getUserPropertiesForApp(readString8, readString9, readString10, z3);
                reply.writeNoException();
                reply.writeTypedList(results);
                return true;
            case 16:
                String readString11 = parcel.readString();
                String readString12 = parcel.readString();
                zzq appInfo9 = (zzq) n0_2.a(parcel, zzq.CREATOR);
                n0_2.c(parcel);
                results = ((h5_2) this).fetchConditionalUserProperties(readString11, readString12, appInfo9);
                reply.writeNoException();
                reply.writeTypedList(results);
                return true;
            case 17:
                String readString13 = parcel.readString();
                String readString14 = parcel.readString();
                String readString15 = parcel.readString();
                n0_2.c(parcel);
                results = ((h5_2) this).getConditionalUserProperties(readString13, readString14, readString15);
                reply.writeNoException();
                reply.writeTypedList(results);
                return true;
            case 18:
                zzq appInfo10 = (zzq) n0_2.a(parcel, zzq.CREATOR);
                n0_2.c(parcel);
                ((h5_2) this).clearMeasurementData(appInfo10);
                reply.writeNoException();
                return true;
            case 19:
                Bundle bundle = (Bundle) n0_2.a(parcel, Bundle.CREATOR);
                zzq appInfo11 = (zzq) n0_2.a(parcel, zzq.CREATOR);
                n0_2.c(parcel);
                ((h5_2) this).setConsent(bundle, appInfo11);
                reply.writeNoException();
                return true;
            case 20:
                zzq appInfo12 = (zzq) n0_2.a(parcel, zzq.CREATOR);
                n0_2.c(parcel);
                ((h5_2) this).beginDataCollection(appInfo12);
                reply.writeNoException();
                return true;
            // Unlisted codes, including 3 and 8, return false so the transaction is reported as
            // not handled.
            default:
                return false;
        }
        // Reached only from case 7; every other case returns inside the switch.
        reply.writeTypedList(results);
        return true;
    }
}
