package com.dm.doodlestorelibrary;

import com.android.billingclient.api.Purchase;

/** Part of the store stand-in (see DoodleStore): an item on sale, called back when it is bought. */
public abstract class Goods {
    final String sku;

    public Goods(String sku) {
        this.sku = sku;
    }

    public abstract void onPurchaseSuccess(Purchase purchase);
}
