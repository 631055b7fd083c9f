/*
 * Empty common base for the ad request classes; parameters default to non-null.
 */
package ads2;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class AdRequestBase {}
