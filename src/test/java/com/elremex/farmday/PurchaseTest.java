/*
 * Checks the purchase path from OnGoodClick through the DoodleStore stub into Unity. A purchase
 * only succeeds after setPaid(true), and the bought item must reach Unity as an
 * OnAppBillingConsume message before the purchase is consumed. DoodleGame's static flags and the
 * store's static paid flag outlive each test, so launch() resets the flags and unpay() clears the
 * paid flag.
 */
package com.elremex.farmday;

import static com.elremex.farmday.MainActivityTest.idle;
import static com.elremex.farmday.MainActivityTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dm.doodlestorelibrary.DoodleStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private static final String GRANT_GOLD_1 = "UnitySendMessage UnityInterface OnAppBillingConsume 6";

    private MainActivity activity;

    @Before
    public void launch() {
        // Unity starts out ready with no sku waiting, so each test begins from the same state.
        DoodleGame.isUnityInterfaceAvailable = true;
        DoodleGame.isUnityPendingSku = false;
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @After
    public void unpay() {
        DoodleStore.setPaid(false);
    }

    private List<String> consumed() {
        return logs("DoodleStore").stream().filter(message -> message.startsWith("consume")).toList();
    }

    @Test
    public void unpaidPurchaseGrantsNothing() {
        activity.OnGoodClick(6);
        // Delivery to Unity may be posted to the main looper, so the looper is idled before
        // checking.
        idle();
        assertEquals(List.of(), logs("UnityPlayer").stream().filter(m -> m.startsWith("UnitySendMessage")).toList());
        assertEquals(List.of(), consumed());
    }

    @Test
    public void paidPurchaseIsSentToUnityAndConsumed() {
        DoodleStore.setPaid(true);
        activity.OnGoodClick(6);
        idle();
        assertTrue(logs("UnityPlayer").contains(GRANT_GOLD_1));
        assertEquals(1, consumed().size());
        // The stub prints the sku list as [gold_1] and a random token, so only the prefix can be
        // compared.
        assertTrue(consumed().get(0).startsWith("consume [gold_1] token "));
    }

    @Test
    public void purchaseWaitsUntilUnityIsAvailable() {
        // With Unity not ready, the paid item must be held back and isUnityPendingSku set.
        // SetUnityInterfaceAvailable must then deliver it, consume it and clear the flag.
        DoodleGame.isUnityInterfaceAvailable = false;
        DoodleStore.setPaid(true);
        activity.OnGoodClick(6);
        idle();
        assertFalse(logs("UnityPlayer").contains(GRANT_GOLD_1));
        assertEquals(List.of(), consumed());
        assertTrue(DoodleGame.isUnityPendingSku);

        activity.SetUnityInterfaceAvailable();
        idle();
        assertTrue(logs("UnityPlayer").contains(GRANT_GOLD_1));
        assertTrue(consumed().get(0).startsWith("consume [gold_1] token "));
        assertFalse(DoodleGame.isUnityPendingSku);
    }

    @Test
    public void unlistedSkuIsDropped() {
        DoodleStore.setPaid(true);
        // Builds goods for a sku that is not on sale; the stub's buy calls back at once, so no
        // idle is needed, and nothing may be granted or consumed.
        activity.store.buy(activity.new HintGoods("wood_1"));
        assertFalse(logs("UnityPlayer").stream().anyMatch(m -> m.startsWith("UnitySendMessage")));
        assertEquals(List.of(), consumed());
    }
}
