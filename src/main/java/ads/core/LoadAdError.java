/*
 * Extends AdError with optional response information, which its JSON form adds after the inherited
 * code, message, domain and cause fields.
 */
package ads.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoadAdError extends AdError
{
	@Nullable
	private final AdsServiceHolder responseInfo;

	public LoadAdError(final int code, @NonNull final String message,
                       @NonNull final String domain,
                       @Nullable final AdError cause,
                       @Nullable final AdsServiceHolder responseInfo) {
		super(code, message, domain, cause);
		this.responseInfo = responseInfo;
	}

	@NonNull
	@Override
	public final JSONObject toJson() throws JSONException
	{
		JSONObject json = super.toJson();
		final AdsServiceHolder responseInfo = this.responseInfo;
		// Adds a "Response Info" key to the base JSON; a missing holder is written as the string
		// "null".
		json.put("Response Info",responseInfo == null ? "null" : responseInfo.toJson());

		return (json);
	}

	/**
	 * Final here, so subclasses cannot change it; it prints the extended JSON indented by two
	 * spaces and falls back to a fixed message if building the JSON fails.
	 */
	@NonNull
	@Override
	public final String toString()
	{
		String result;

		try
		{
			result = toJson().toString(2);
		}
		catch (final JSONException e)
		{
			result = "Error forming toString output.";
		}

		return (result);
	}
}
