package ru.bellevio.android.iptv.common.leanback.parent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Opens ParentalControlDialogActivity for a request, passed under the "request" extra that
 * ParentalControlFragment reads. The result is true when the request was applied or the PIN
 * accepted (RESULT_OK), false otherwise.
 */
public final class ParentalControlContract
        extends ActivityResultContract<ParentalControlDialogActivity.ParentalControlRequest, Boolean> {

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context,
                               ParentalControlDialogActivity.ParentalControlRequest request) {
        return new Intent(context, ParentalControlDialogActivity.class).putExtra("request", request);
    }

    @Override
    public Boolean parseResult(int resultCode, @Nullable Intent intent) {
        return resultCode == Activity.RESULT_OK;
    }
}
