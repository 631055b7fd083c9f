package helpers;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

/**
 * Abstraction over the measurement calls; every method takes and returns only plain Android and
 * Java types.
 */
public interface MeasurementProxy {
    //region String
    String getCurrentScreenName();

    String getCurrentScreenClass();

    String getGmpAppId();

    String getAppInstanceIdValue();
    //endregion

    //region List
    List getConditionalUserPropertiesList(String origin, String name);
    //endregion

    //region Long
    long currentTimeMillis();
    //endregion

    //region Integer
    int getMaxUserProperties(String origin);
    //endregion

    //region Map
    Map getUserPropertiesMap(String origin, String name, boolean isPackage);
    //endregion

    //region void
    void resetData(String str);

    void logEventNow(String str, String str2, Bundle bundle);

    void logEventInternal(String str, String str2, Bundle bundle);

    void setUserId(String str);

    void setConsentDefaults(Bundle bundle);
    //endregion
}
