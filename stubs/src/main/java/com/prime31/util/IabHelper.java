package com.prime31.util;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for prime31's Google Play billing helper (not served): no store is reached. Setup
 * always succeeds, and an inventory query answers unpaid (no purchases) with the details of the
 * products asked for.
 */
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK));
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
		Inventory inventory = new Inventory();
		if (querySkuDetails) {
			for (String sku : moreSkus) {
				inventory.addSkuDetails(new SkuDetails("inapp", sku));
			}
		}
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK), inventory);
	}
}
