// Stand-in for the app store's in-app billing service (see README: stubs/).
package com.android.vending.billing;

import android.app.Activity;

/**
 * Stand-in for the app store's in-app billing service (not rebuilt here). It answers unpaid: no
 * item is owned and no purchase goes through. Only a test's own call to setPaidForTest makes it
 * answer paid.
 */
public class InAppBilling {
    private static boolean paid = false;

    private InAppBilling() {
    }

    /** For tests only: what the store answers from now on. */
    public static void setPaidForTest(boolean answerPaid) {
        paid = answerPaid;
    }

    public static boolean isOwned(String sku) {
        return paid;
    }

    /** Asks the store to buy sku; true when the purchase went through. */
    public static boolean buy(Activity activity, String sku) {
        return paid;
    }
}
