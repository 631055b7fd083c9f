package ads.client;

/**
 * The reward of a rewarded ad: its type and amount.
 */
public interface AdLoadedResult {
    String getType();

    int getAmount();
}
