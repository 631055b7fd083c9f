/*
 * Ad request subclass taking the same kinds of arguments as the others, with keyword flags and a
 * measurement, and storing none of them.
 */
package ads2;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class NullableKeyAdRequest extends AdRequestBase {

	/**
	 * The body is empty; location and locationDescription are the only reference arguments allowed
	 * to be null.
	 */
	public NullableKeyAdRequest(
			@NonNull Context context,
			@NonNull String adString,
			@NonNull Bundle channelData,
			@NonNull Bundle adEncoding,
			boolean plurals,
			@Nullable Location location,
			int keywordFlags,
			int measurement,
			@Nullable String locationDescription,
			@NonNull String contentUri
	) {

	}
}
