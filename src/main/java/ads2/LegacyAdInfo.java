/*
 * Deprecated read-only view of an ad source: version, expiry, enabled state, keywords and maximum
 * ad count.
 */
package ads2;

import androidx.annotation.NonNull;

import java.util.Date;
import java.util.Set;

@Deprecated
public interface LegacyAdInfo {
	int getVersion();

	boolean isExpired();

	@Deprecated
	boolean isEnabled();

	@Deprecated
	@NonNull
	Date getExpirationDate();

	@NonNull
	Set<String> getKeywords();

	@Deprecated
	int getMaxAdCount();
}
