/*
 * Decides full access either through Play license checking or through the Play Billing in-app
 * product "full". It writes the outcome into the view model's fullFlavourAccess or
 * freeFlavourAccess LiveData. check chooses the license path whenever AppUtils.alwaysTrue returns
 * true, and otherwise connects billing and re-reads purchases. buyIAP looks up the product details
 * and launches the purchase flow. Any purchase update re-runs processIAPlist, which acknowledges
 * purchased "full" items that are not yet acknowledged and posts whether one exists. The billing
 * client and license checker are created lazily and shared through the enum singleton.
 */
package com.raldefen.lwp.music.apple.manager;

import android.app.Activity;
import android.view.View;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.google.firebase.iid.FirebaseInstanceId;
import com.raldefen.lwp.music.apple.R;
import com.raldefen.lwp.music.apple.application.DiffuseApplication;
import com.raldefen.lwp.music.apple.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public enum BillingManager {
    INSTANCE;

    private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
    private static final byte[] SALT = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private BillingClient billingClient;
    private com.google.android.vending.licensing.LicenseChecker licenseChecker;
    private final LicenseCheckerCallback licenseCheckerCallback = new LicenseCallback();

    private static String fullSku = "full";

    private void onSkuDetailsLoaded(Activity activity, BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        // Response code 0 is the billing library's OK code. Of the returned details, only the
        // entry whose SKU is "full" starts a purchase flow.
        if (billingResult.getResponseCode() == 0 && skuDetailsList != null) {
            skuDetailsList.stream().filter(sd -> sd.getSku().equals(fullSku)).forEach(sd -> launchPurchaseFlow(activity, sd));
        }
    }

    private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // The purchases handed to this listener are ignored; the state is always re-read from
        // queryPurchases instead.
        processIAPlist();
    }

    private void launchPurchaseFlow(Activity activity, SkuDetails skuDetails) {
        BillingFlowParams.Builder params = BillingFlowParams.newBuilder();
        params.setSkuDetails(skuDetails);

        BillingFlowParams billingFlowParams = params.build();
        getBillingClient().launchBillingFlow(activity, billingFlowParams);
    }

    private void acknowledgePurchase(Purchase purchase) {
        AcknowledgePurchaseParams.Builder params = AcknowledgePurchaseParams.newBuilder();
        params.setPurchaseToken(purchase.getPurchaseToken());
        AcknowledgePurchaseParams billingFlowParams = params.build();
        // The acknowledge result is discarded. A purchase that stays unacknowledged is tried again
        // the next time processIAPlist runs.
        billingClient.acknowledgePurchase(billingFlowParams,  billingResult -> {});
    }

    private void processIAPlist() {
        // If the client is not connected, nothing is posted and freeFlavourAccess keeps its
        // previous value.
        if (!getBillingClient().isReady()) {
            AppUtils.logDebug("getBillingClient is not ready");
            return;
        }

        // "inapp" selects one-time products, and purchase state 1 is the billing library's
        // PURCHASED state, so pending purchases neither get acknowledged nor grant access.
        Purchase.PurchasesResult purchases = getBillingClient().queryPurchases("inapp");
        List<Purchase> purchaseList = purchases.getPurchasesList();
        if (purchases.getResponseCode() == 0 && purchaseList != null) {
            for (Purchase purchase : purchaseList) {
                // If not acknowledged...
                if (purchase.getSkus().contains(fullSku) && purchase.getPurchaseState() == 1) {
                    if (!purchase.isAcknowledged()) {
                        acknowledgePurchase(purchase);
                    }
                }
            };

            // Posts true when at least one purchased item contains the "full" SKU. postValue is
            // used so the update is also valid from a billing callback thread.
            ViewModelHolder.INSTANCE.getViewModel().freeFlavourAccess.postValue(purchaseList.stream().anyMatch(purchase -> purchase.getSkus().contains(fullSku) && purchase.getPurchaseState() == 1));
        }
    }

    public void buyIAP(Activity activity, View view) {
        if (!getBillingClient().isReady()) {
            // buyIAP never starts a connection itself. If check has not connected the client yet,
            // the user only sees the snackbar.
            SnackbarHelper.getInstance().GetSnackbar(view, activity.getString(R.string.label_billing_not_available), null, null).show();
            return;
        }

        ArrayList<String> skuList = new ArrayList<>(Collections.singletonList(fullSku));

        BillingClient billingClient = getBillingClient();
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList);
        params.setType("inapp");

        // The lookup is asynchronous. The purchase flow is launched later from onSkuDetailsLoaded,
        // using the activity captured here.
        billingClient.querySkuDetailsAsync(params.build(), (billingResult, skuDetailsList) -> onSkuDetailsLoaded(activity, billingResult, skuDetailsList));
    }

    public void check(Activity activity) {
        if (AppUtils.alwaysTrue()) {
            getLicenseChecker(activity).checkAccess(licenseCheckerCallback);
        }
        else {
            if (!getBillingClient().isReady()) {
                // processIAPlist runs when setup finishes, whatever the result code, and its
                // isReady check covers a failed setup. A later disconnect triggers no action.
                getBillingClient()
                        .startConnection(new BillingClientStateListener() {
                            @Override
                            public void onBillingSetupFinished(BillingResult billingResult) {
                                processIAPlist();
                            }

                            @Override
                            public void onBillingServiceDisconnected() {

                            }
                        });
            }
            else {
                processIAPlist();
            }
        }
    }

    public void destroy(Activity activity) {
        if (AppUtils.alwaysTrue()) {
            // Releases the license checker only on the license path, matching the branch taken in
            // check.
            getLicenseChecker(activity).onDestroy();
        }
    }

    public BillingClient getBillingClient() {
        if (billingClient == null) {
            BillingClient.Builder builder = BillingClient.newBuilder(DiffuseApplication.getContext());
            // The billing library requires pending purchases to be enabled before build() is
            // called.
            builder.enablePendingPurchases();
            // All purchase updates go through onPurchasesUpdated, which simply re-runs
            // processIAPlist.
            builder.setListener((billingResult, purchases) -> onPurchasesUpdated(billingResult, purchases));
            billingClient = builder.build();
        }

        return billingClient;
    }

    public com.google.android.vending.licensing.LicenseChecker getLicenseChecker(Activity activity) {
        if (licenseChecker == null) {
            String deviceId = FirebaseInstanceId.getInstance().getId();
            ServerManagedPolicy policy = new ServerManagedPolicy(activity, new com.google.android.vending.licensing.AESObfuscator(SALT, DiffuseApplication.getContext().getPackageName(), deviceId));
            licenseChecker = new com.google.android.vending.licensing.LicenseChecker(activity, policy, BASE64_PUBLIC_KEY);
        }

        return licenseChecker;
    }

    private class LicenseCallback implements LicenseCheckerCallback {
        @Override
        public void allow(int reason) {
            ViewModelHolder.INSTANCE.getViewModel().fullFlavourAccess.postValue(true);
        }

        @Override
        public void applicationError(int errorCode) {
            AppUtils.logException(new Exception(String.format("Billing: applicationError: errorCode%s", errorCode)));
        }

        @Override
        public void dontAllow(int reason) {
            // Every refusal reason other than 561 posts true, just as allow does. Only 561 posts
            // false and logs an exception.
            boolean retry = true;

            if (reason == 561) { // not licensed
                retry = false;
                AppUtils.logException(new Exception(String.format("Billing: dontAllow: NOT-RETRY errorCode %s", reason)));
            }

            ViewModelHolder.INSTANCE.getViewModel().fullFlavourAccess.postValue(retry);
        }
    }
}
