package com.dm.doodlestorelibrary;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the store library over Google Play billing. Nothing is paid: buy logs that and calls
 * nothing back. Only a test's own call to setPaid(true) makes buy hand the goods a Purchase.
 */
public class DoodleStore {
    private static final String TAG = "DoodleStore";
    private static boolean paid = false;

    private final Goods[] goods;

    public DoodleStore(String publicKey, Goods[] goods) {
        this.goods = goods;
    }

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public void onCreate(Activity activity) {
        Log.i(TAG, "onCreate with " + goods.length + " goods");
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }

    public void buy(Goods goods) {
        if (!paid) {
            Log.i(TAG, "buy " + goods.sku + ": not paid");
            return;
        }
        try {
            JSONObject json = new JSONObject()
                    .put("productId", goods.sku)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("purchaseState", 1)
                    .put("purchaseTime", System.currentTimeMillis());
            goods.onPurchaseSuccess(new Purchase(json.toString(), ""));
        } catch (JSONException e) {
            Log.e(TAG, "buy " + goods.sku, e);
        }
    }

    public void consumePurchase(Purchase purchase) {
        Log.i(TAG, "consume " + purchase.getSkus() + " token " + purchase.getPurchaseToken());
    }
}
