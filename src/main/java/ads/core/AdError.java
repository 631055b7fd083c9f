/*
 * Holds an ad error as a code, message, domain and optional cause error, chained through the
 * cause. It converts either to a zze for the Google Mobile Ads side or to JSON, which toString
 * prints indented by two spaces.
 */
package ads.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.internal.client.zze;

import org.json.JSONException;
import org.json.JSONObject;

public class AdError
{
	private final int code;
	@NonNull
	private final String message;
	@NonNull
	private final String domain;
	@Nullable
	private final AdError cause;

	public AdError(final int code, @NonNull final String message, @NonNull final String domain, @Nullable final AdError cause)
	{
		this.code = code;
		this.message = message;
		this.domain = domain;
		this.cause = cause;
	}

	public final int getCode()
	{
		return (code);
	}

	@NonNull
	public final String getDomain()
	{
		return (domain);
	}

	@NonNull
	public final String getMessage()
	{
		return (message);
	}

	// Note: preserves cause only one level deep!
	@NonNull
	public final zze toGmsError()
	{
		final AdError cause = this.cause;
		// Example: A caused by B caused by C yields zze(A) wrapping zze(B) with a null cause, so C
		// is lost; toJson, by contrast, recurses through the whole chain.
		final zze causeError = cause == null ? null : new zze(cause.code, cause.message, cause.domain, null, null);
		return (new zze(code, message, domain, causeError, null));
	}

	@NonNull
	public JSONObject toJson() throws JSONException
	{
		final JSONObject json = new JSONObject();
		json.put("Code", code);
		json.put("Message", message);
		json.put("Domain", domain);
		final AdError cause = this.cause;
		// A missing cause is written as the string "null", not as a JSON null.
		json.put("Cause", cause == null ? "null" : cause.toJson());

		return (json);
	}

	@NonNull
	@Override
	public String toString()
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
