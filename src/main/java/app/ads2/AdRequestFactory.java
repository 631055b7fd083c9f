/*
 * Builds the zzl parcel from an AdRequestSource. The birthday becomes epoch milliseconds and the
 * keywords are copied into a list. The test-device flag is set when this device's hashed Android
 * id is among the request's test devices.
 */
package app.ads2;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.ads.internal.client.zzl;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Turns a built ad request into the parcel an ad manager loads.
 */
public final class AdRequestFactory {
    public static final AdRequestFactory INSTANCE = new AdRequestFactory();

    private AdRequestFactory() {
    }

    public zzl createAdRequestParcel(Context context, AdRequestSource request) {
        Date birthday = request.getBirthday();
        boolean testDevice = request.getTestDevices().contains(deviceId(context));
        // A missing birthday is sent as -1. Otherwise Date.getTime gives milliseconds since the
        // epoch.
        return new zzl(birthday == null ? -1L : birthday.getTime(), request.getExtras(), request.getGender(),
                new ArrayList<>(request.getKeywords()), testDevice, request.getTagForChildDirectedTreatment());
    }

    /**
     * The id a test device is listed under: the MD5 of the device's Android id, in upper-case hex.
     */
    static String deviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            // A null Android id is turned into the text "null" by String.valueOf, and that text is
            // what gets hashed.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(androidId).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02X writes each byte as two upper-case hex digits, so the 16-byte MD5 digest
                // gives 32 characters.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Without an MD5 provider, no hash can be made and an empty id is returned instead of
            // throwing.
            return "";
        }
    }
}
