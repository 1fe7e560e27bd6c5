package billing;

/**
 * Stand-in for the app store's billing service, which can't be reached here: no purchase can be
 * made, so every purchase answers unpaid.
 */
public final class BillingService {

    private BillingService() {
    }

    /**
     * Returns whether the product was bought and paid for.
     */
    public static boolean purchase(String productId) {
        return false;
    }
}
