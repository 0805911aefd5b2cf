/*
 * Checks that GoogleSkuDetail's inventory query marks success and exposes each queried SKU's
 * details as JSON.
 */
package com.dorbenor.galleto.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorbenor.UnityHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleSkuDetailTest {

	@Test
	public void queriedSkusHaveTheirDetails() throws Exception {
		UnityHost.start();
		GoogleSkuDetail store = new GoogleSkuDetail();
		store.init("");
		assertFalse(store.isSuccessInventoryQuery());

		// The query names its SKUs in one slash-separated string.
		store.queryInventory("gem_10/gem_50");

		assertTrue(store.isSuccessInventoryQuery());
		// The details are a JSON string nested under sku_detail inside the outer JSON, so they are
		// parsed twice.
		JSONObject detail = new JSONObject(new JSONObject(store.getSkuDetail("gem_10")).getString("sku_detail"));
		assertEquals("gem_10", detail.getString("productId"));
		assertEquals("inapp", detail.getString("type"));
	}
}
