package com.raldefen.lwp.music.apple.manager;

import android.app.Activity;
import android.view.View;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.g_2;
import com.android.billingclient.api.i;
import com.google.android.vending.licensing.d_2;
import com.google.android.vending.licensing.k;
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
    private c_2 billingClient;
    private com.google.android.vending.licensing.c_2 licenseChecker;
    private final d_2 licenseCheckerCallback = new LicenseCallback();

    private static String fullSku = "full";

    private void onSkuDetailsLoaded(Activity activity, g_2 billingResult, List<SkuDetails> skuDetailsList) {
        if (billingResult.a() == 0 && skuDetailsList != null) {
            skuDetailsList.stream().filter(sd -> sd.b().equals(fullSku)).forEach(sd -> launchPurchaseFlow(activity, sd));
        }
    }

    private void onPurchasesUpdated(g_2 billingResult, List<Purchase> purchases) {
        processIAPlist();
    }

    private void launchPurchaseFlow(Activity activity, SkuDetails skuDetails) {
        f_2.a_2 params = f_2.e();
        params.b(skuDetails);

        f_2 billingFlowParams = params.a();
        getBillingClient().c(activity, billingFlowParams);
    }

    private void acknowledgePurchase(Purchase purchase) {
        a_2.a_3 params = a_2.b();
        params.b(purchase.c());
        a_2 billingFlowParams = params.a();
        billingClient.a(billingFlowParams,  billingResult -> {});
    }

    private void processIAPlist() {
        if (!getBillingClient().b()) {
            AppUtils.logDebug("getBillingClient is not ready");
            return;
        }

        Purchase.a_2 purchases = getBillingClient().e("inapp");
        List<Purchase> purchaseList = purchases.b();
        if (purchases.c() == 0 && purchaseList != null) {
            for (Purchase purchase : purchaseList) {
                // If not acknowledged...
                if (purchase.e().equals(fullSku) && purchase.b() == 1) {
                    if (!purchase.f()) {
                        acknowledgePurchase(purchase);
                    }
                }
            };

            ViewModelHolder.INSTANCE.getViewModel().fullPurchased.k(purchaseList.stream().anyMatch(purchase -> purchase.e().equals(fullSku) && purchase.b() == 1));
        }
    }

    public void buyIAP(Activity activity, View view) {
        if (!getBillingClient().b()) {
            SnackbarHelper.getInstance().GetSnackbar(view, activity.getString(R.string.label_billing_not_available), null, null).M();
            return;
        }

        ArrayList<String> skuList = new ArrayList<>(Collections.singletonList(fullSku));

        c_2 billingClient = getBillingClient();
        i.a_2 params = i.c();
        params.b(skuList);
        params.c("inapp");

        billingClient.f(params.a(), (billingResult, skuDetailsList) -> onSkuDetailsLoaded(activity, billingResult, skuDetailsList));
    }

    public void check(Activity activity) {
        if (AppUtils.alwaysTrue()) {
            getLicenseChecker(activity).f(licenseCheckerCallback);
        }
        else {
            if (!getBillingClient().b()) {
                getBillingClient()
                        .g(new e_2() {
                            @Override
                            public void a(g_2 billingResult) {
                                processIAPlist();
                            }

                            @Override
                            public void b() {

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
            getLicenseChecker(activity).m();
        }
    }

    public c_2 getBillingClient() {
        if (billingClient == null) {
            c_2.a_2 builder = c_2.d(DiffuseApplication.getContext());
            builder.b();
            builder.c((billingResult, purchases) -> onPurchasesUpdated(billingResult, purchases));
            billingClient = builder.a();
        }

        return billingClient;
    }

    public com.google.android.vending.licensing.c_2 getLicenseChecker(Activity activity) {
        if (licenseChecker == null) {
            String deviceId = FirebaseInstanceId.b().a();
            k policy = new k(activity, new com.google.android.vending.licensing.a_2(SALT, DiffuseApplication.getContext().getPackageName(), deviceId));
            licenseChecker = new com.google.android.vending.licensing.c_2(activity, policy, BASE64_PUBLIC_KEY);
        }

        return licenseChecker;
    }

    private class LicenseCallback implements d_2 {
        @Override
        public void a(int reason) {
            ViewModelHolder.INSTANCE.getViewModel().licenseAllowed.k(true);
        }

        @Override
        public void b(int errorCode) {
            AppUtils.logException(new Exception(String.format("Billing: applicationError: errorCode%s", errorCode)));
        }

        @Override
        public void c(int reason) {
            boolean retry = true;

            if (reason == 561) { // not licensed
                retry = false;
                AppUtils.logException(new Exception(String.format("Billing: dontAllow: NOT-RETRY errorCode %s", reason)));
            }

            ViewModelHolder.INSTANCE.getViewModel().licenseAllowed.k(retry);
        }
    }
}
