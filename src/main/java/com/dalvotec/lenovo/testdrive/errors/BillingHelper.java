/*
 * Works with the store app only through intents addressed to its package. It binds a service to
 * learn whether billing exists, then starts the store's purchase activity for a result. The
 * request code and listener saved by launchPurchaseFlow are the only state between the two calls,
 * and handleActivityResult checks that state and then consumes it. Callers must forward their
 * activity results here; a result with another code, or one that arrives when no purchase is
 * waiting, is left to the caller.
 */
package com.dalvotec.lenovo.testdrive.errors;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The app's client of the store's in-app billing. startSetup binds the store's billing service,
 * launchPurchaseFlow opens the store's purchase screen, and handleActivityResult turns the store's
 * answer into a BillingResult, and a Purchase when paid, for the waiting listener.
 */
public class BillingHelper {

    public interface SetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface PurchaseListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public interface InventoryListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface ConsumeListener {
        void onConsumeFinished(Purchase purchase, BillingResult result);
    }

    /**
     * Each intent is restricted to this package, so no other app can answer it.
     */
    public static final String STORE_PACKAGE = "com.android.vending";
    // Response codes of the store's answers
    public static final int RESPONSE_OK = 0;
    public static final int RESPONSE_USER_CANCELED = 1;
    public static final int RESPONSE_BILLING_UNAVAILABLE = 3;

    private final Context context;
    private final String key;
    /**
     * Saved by launchPurchaseFlow; only a result carrying this code is taken as the purchase
     * answer.
     */
    private int requestCode;
    /**
     * Set while a purchase is pending and cleared as soon as its answer is handled.
     */
    private PurchaseListener purchaseListener;

    public BillingHelper(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    public void startSetup(final SetupFinishedListener listener) {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage(STORE_PACKAGE);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Success is reported only once the connection is made, so the listener runs later
                // from this callback rather than during startSetup.
                listener.onSetupFinished(new BillingResult(RESPONSE_OK, "Setup successful"));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // bindService returns false when nothing can be bound for the intent; the listener then
        // hears at once, with response 3.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            listener.onSetupFinished(new BillingResult(RESPONSE_BILLING_UNAVAILABLE, "Billing service unavailable"));
        }
    }

    /**
     * Opens the store's purchase screen for the sku; its answer comes back through the activity's
     * onActivityResult to handleActivityResult.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseListener listener, String payload) {
        // A second launch before the first answer replaces this code and listener.
        this.requestCode = requestCode;
        this.purchaseListener = listener;
        Intent intent = new Intent("com.android.vending.billing.PURCHASE");
        intent.setPackage(STORE_PACKAGE);
        intent.putExtra("sku", sku);
        intent.putExtra("developerPayload", payload);
        activity.startActivityForResult(intent, requestCode);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (purchaseListener == null || requestCode != this.requestCode) {
            return false;
        }
        // Anything but an OK result that carries data counts as a user cancel. For example,
        // RESULT_CANCELED gives response 1, and so does RESULT_OK when the data lacks
        // RESPONSE_CODE.
        int response = RESPONSE_USER_CANCELED;
        if (resultCode == Activity.RESULT_OK && data != null) {
            response = data.getIntExtra("RESPONSE_CODE", RESPONSE_USER_CANCELED);
        }
        PurchaseListener listener = purchaseListener;
        // The listener is cleared before it is called, so a repeated result for the same code
        // returns false instead of reporting twice.
        purchaseListener = null;
        if (response == RESPONSE_OK) {
            // Reaching this branch means data is non-null, because response can only be 0 when it
            // was read from data's extra. The sku comes from the answer, not from the launch.
            listener.onPurchaseFinished(new BillingResult(response, "Purchase successful"), new Purchase(data.getStringExtra("sku")));
        } else {
            listener.onPurchaseFinished(new BillingResult(response, "Purchase not completed"), null);
        }
        return true;
    }
}
