/*
 * Ad request subclass whose constructor ignores all of its arguments and keeps no state.
 */
package ads2;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class StrictAdRequest extends AdRequestBase {


	/**
	 * Unlike the similar requests, locationDescription is marked non-null here, leaving location
	 * as the only nullable argument.
	 */
	public StrictAdRequest(
			@NonNull Context context,
			@NonNull String adString,
			@NonNull Bundle channelData,
			@NonNull Bundle adEncoding,
			boolean plurals,
			@Nullable Location location,
			int keywordFlags,
			int measurement,
			@NonNull String locationDescription,
			@NonNull String contentUri
	) {
	}

}
