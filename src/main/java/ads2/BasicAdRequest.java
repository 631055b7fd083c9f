/*
 * Ad request subclass whose constructor takes context, id, bundles, a flag and counters, but keeps
 * none of them in fields.
 */
package ads2;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class BasicAdRequest extends AdRequestBase {

	/**
	 * The body is empty; location and locationDescription are the only arguments allowed to be
	 * null.
	 */
	public BasicAdRequest(
			@NonNull Context context,
			@NonNull String adId,
			@NonNull Bundle channelData,
			@NonNull Bundle adEncoding,
			boolean plurals,
			@Nullable Location location,
			int count,
			int measurement,
			@Nullable String locationDescription,
			@NonNull String contentUri
	) {
	}
}
