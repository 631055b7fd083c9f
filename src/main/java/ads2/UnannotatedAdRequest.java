/*
 * Ad request subclass that keeps none of its constructor arguments.
 */
package ads2;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.Nullable;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class UnannotatedAdRequest extends AdRequestBase {

	/**
	 * Unmarked reference parameters are non-null through the class-level default; only location
	 * and locationDescription are declared nullable.
	 */
	public UnannotatedAdRequest(
			Context context,
			String adUrl,
			Bundle channelData,
			Bundle adEncoding,
			boolean plurals,
			@Nullable Location location,
			int gender,
			int period,
			@Nullable String locationDescription,
			String contentUri
	) {

	}

}
