/*
 * Holds one ad response's id, the class name of the adapter that served it, and its extras, and
 * renders them as a JSON object under fixed labels.
 */
package ads.core;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the ad service said about one response: its id, the adapter that served it and its extras.
 */
public final class AdsServiceHolder
{
	@Nullable
	private final String responseId;
	@Nullable
	private final String mediationAdapterClassName;
	@NonNull
	private final Bundle extras;

	public AdsServiceHolder(@Nullable final String responseId, @Nullable final String mediationAdapterClassName, @Nullable final Bundle extras)
	{
		this.responseId = responseId;
		this.mediationAdapterClassName = mediationAdapterClassName;
		// A null bundle becomes an empty one, so extras is never null and toJson can iterate it
		// without a check.
		this.extras = extras == null ? new Bundle() : extras;
	}

	@Nullable
	public String getResponseId()
	{
		return (responseId);
	}

	@Nullable
	public String getMediationAdapterClassName()
	{
		return (mediationAdapterClassName);
	}

	@NonNull
	public JSONObject toJson() throws JSONException
	{
		final JSONObject json = new JSONObject();
		// A missing id or adapter name is written as the text "null", not JSON null, so both keys
		// are always present.
		json.put("Response ID", responseId == null ? "null" : responseId);
		json.put("Mediation Adapter Class Name", mediationAdapterClassName == null ? "null" : mediationAdapterClassName);
		final JSONObject extrasJson = new JSONObject();
		for (final String key : extras.keySet())
			extrasJson.put(key, String.valueOf(extras.get(key)));
		json.put("Response Extras", extrasJson);

		return (json);
	}
}
