/*
 * Hosts the Unity game as an Android activity and connects store billing, the platform SDK for
 * full-screen ads and bonus days, and Flurry analytics. The constructor builds the store from one
 * HintGoods per SKU. onCreate then starts the platform SDK before the store, and the lifecycle
 * callbacks forward to Platform and Flurry. On a successful purchase, the SKU is mapped to its
 * index in SKU_ID. The purchase is then consumed and sent to Unity at once, or, if Unity is not
 * flagged ready, kept in the static pending fields and the purchase field.
 */
package com.elremex.farmday;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.dm.doodlestorelibrary.DoodleStore;
import com.dm.doodlestorelibrary.Goods;
import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.cache.DGlobalPrefences;
import com.doodlemobile.gamecenter.fullscreen.Resources;
import com.flurry.android.FlurryAgent;
import com.unity3d.player.UnityPlayer;

public class DoodleGame extends UnityPlayerActivityNew {
    /**
     * Holds one goods entry per SKU_ID slot in the same order, so position i here and SKU index i
     * name the same product. SKU_ID is static, so it is already filled when this instance field is
     * built.
     */
    protected Goods[] goodsArray = new Goods[]{
            new HintGoods(SKU_ID[0]),
            new HintGoods(SKU_ID[1]),
            new HintGoods(SKU_ID[2]),
            new HintGoods(SKU_ID[3]),
            new HintGoods(SKU_ID[4]),
            new HintGoods(SKU_ID[5]),
            new HintGoods(SKU_ID[6]),
            new HintGoods(SKU_ID[7]),
            new HintGoods(SKU_ID[8]),
            new HintGoods(SKU_ID[9]),
            new HintGoods(SKU_ID[10]),
            new HintGoods(SKU_ID[11]),
            new HintGoods(SKU_ID[12])
    };
    private static final String FLURRY_ID = "YOUR_FLURRY_API_KEY";
    protected static final String UNITY_INTERFACE = "UnityInterface";

    protected DoodleStore store;
    protected Purchase purchase;


    public static boolean isUnityInterfaceAvailable = false;
    public static boolean isUnityPendingSku = false;
    /**
     * Index into SKU_ID of the purchase held while Unity was not ready, or -1 when none has been
     * kept.
     */
    public static int unityPendingSkuIndex = -1;

    String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    /**
     * Instance field initializers run before this body, so goodsArray is already populated when it
     * is handed to the store.
     */
    public DoodleGame(){
        store = new DoodleStore(base64EncodedPublicKey, goodsArray);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("Unity", " DoodleGame before oncreate");
        super.onCreate(savedInstanceState);
        Log.e("Unity", " DoodleGame after oncreate");
        //PlatformSDK init step 1
        Platform.onCreate(this,true,true);
        //DoodleStore init step 2
        store.onCreate(this);
        // Current time in whole seconds (milliseconds divided by 1000), stored globally and then
        // passed as the reference time for the bonus-day count.
        DGlobalPrefences.serverTime = System.currentTimeMillis() / 1000L;
        LoginDays = DGlobalPrefences.GetBonusDayCount(DGlobalPrefences.serverTime);
        LoginDaysAlready = DGlobalPrefences.GetBonusAlreadyGet();
        // Each full-screen and AdMob listener set below only logs its event.
        Platform.setFullScreenTaskBeginListener(new Resources.FullScreenTaskBeginListener() {
            @Override
            public void onFullScreenTaskBegined() {
                Log.e("FullScreen", "task begin now");
            }
        });
        Platform.setGetFullScreenResultListener(new Resources.GetFullScreenResultListener() {
            @Override
            public void onFullScreenResultRecived(String s, int i) {
                Log.e("FullScreen", "Result is: " + s);
            }
        });

        Platform.setFullScreenCloseListener(new Resources.FullScreenCloseListener() {
            @Override
            public void onFullSCreenClosed() {
                Log.e("FullScreen", "FullScreen Closed!");
            }
        });

        Platform.setFullScreenClickListener(new Resources.FullScreenClickListener() {
            @Override
            public void onFullScreenClicked() {
                Log.e("FullScreen", "FullScreen Clicked!");
            }
        });

        Platform.setAdmobFullCloseListener(new Resources.AdmobFullCloseListener() {
            @Override
            public void onAdmobFullClosed() {
                Log.e("Admob", "Admob Closed!");
            }
        });

        //--------------------------------Flurry-----------------------------------
        initFlurry();
        //--------------------------------------------------------------------------
    }

    /**
     * Reads the installed version name to tag Flurry data, keeping "nil" if the package lookup
     * fails. The version is set before the agent is built.
     */
    private void initFlurry() {
        String versionName = "nil";
        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        FlurryAgent.setVersionName(versionName);
        new FlurryAgent.Builder()
                .withLogEnabled(false)
                .build(this, FLURRY_ID);
    }


    //activity life cycle
    @Override
    protected void onStart() {
        super.onStart();
        // The Flurry session opened here is closed in onStop, so each started-to-stopped span of
        // the activity is one session.
        FlurryAgent.onStartSession(this, FLURRY_ID);
        Platform.onStart();
        Log.e("Unity", "end onStart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("Unity", "android onPause");
        Platform.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Platform.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
        Platform.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Platform.onDestroy();
    }

    /**
     * The body is empty, so activity results are neither handled nor passed to the superclass
     * implementation.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    /**
     * As with onActivityResult, permission results are dropped.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
    }

    private static final String[] SKU_ID = new String[]{
            "cash_1",
            "cash_2",
            "cash_3",
            "cash_4",
            "cash_5",
            "cash_6",
            "gold_1",
            "gold_2",
            "gold_3",
            "gold_4",
            "gold_5",
            "gold_6",
            "limit"
    };

    /**
     * Linear search of SKU_ID. For example, "gold_1" gives 6, "limit" gives 12, and any unlisted
     * string gives -1.
     */
    private int GetSkuIndex(String strSku){
        for(int i = 0; i < SKU_ID.length; ++i){
            if(SKU_ID[i].equals(strSku))
                return i;
        }

        return -1;
    }

    /**
     * Filled in onCreate from the platform SDK's stored bonus data, and -1 before that.
     */
    protected static int LoginDays = -1;
    protected static int LoginDaysAlready = -1;


    /**
     * A non-static inner class, so each goods instance can reach its activity's store and purchase
     * field.
     */
    public class HintGoods extends Goods {
        private String sku;

        public HintGoods(String sku) {
            super(sku);
            this.sku = sku;
        }

        @Override
        public final void onPurchaseSuccess(Purchase purchase) {
            // Only the first SKU of the purchase identifies the product.
            LogUnity.e("onInAppBillingStartConsume " + purchase.getSkus().get(0));
            Log.e("Unity", "onInAppBillingStartConsume 3");
            int skuIndex = GetSkuIndex(purchase.getSkus().get(0));
            LogUnity.e("onInAppBillingStartConsume " + skuIndex);
            // SKUs not found in SKU_ID are dropped without consuming them or notifying Unity.
            if(skuIndex < 0)
                return;

            LogUnity.e("onInAppBillingStartConsume " + isUnityInterfaceAvailable);
            // Consumes first, then sends the index as a string. For example, "cash_3" sends "2" to
            // OnAppBillingConsume.
            if (isUnityInterfaceAvailable) {
                store.consumePurchase(purchase);
                UnityPlayer.UnitySendMessage(UNITY_INTERFACE, "OnAppBillingConsume", String.valueOf(skuIndex));
            } else {
                // Unity side not ready yet: keep the purchase until it can be delivered
                isUnityPendingSku = true;
                unityPendingSkuIndex = skuIndex;
                // Only one purchase is held, so a second one arriving before delivery overwrites
                // both the index and the purchase.
                DoodleGame.this.purchase = purchase;
            }
        }
    }
}
