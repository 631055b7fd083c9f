/*
 * Ad request subclass whose constructor takes a context, an address, two bundles, a flag and
 * numeric options, but stores none of them.
 */
package ads2;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class AnnotatedAdRequest extends AdRequestBase {

	/**
	 * Only location and locationDescription may be null; every other reference argument is
	 * non-null.
	 */
	public AnnotatedAdRequest(
			@NonNull Context context,
			@NonNull String adUrl,
			@NonNull Bundle channelData,
			@NonNull Bundle adEncoding,
			boolean plurals,
			@Nullable Location location,
			int gender,
			int period,
			@Nullable String locationDescription,
			@NonNull String contentUri
	) {

	}

}
