/*
 * Typed lookups by string key, each with a default. The boxed return types allow a null result.
 */
package ads.client;

public abstract interface FlagReader
{
  public abstract Boolean getBoolean(String key, boolean defaultValue);
  
  public abstract Double getDouble(String key, double defaultValue);
  
  public abstract Long getLong(String key, long defaultValue);
  
  public abstract String getString(String key, String defaultValue);
}
