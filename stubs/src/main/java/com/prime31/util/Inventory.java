package com.prime31.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for prime31's inventory (not served): the details of the products asked for, and no
 * purchases.
 */
public class Inventory {
	private final Map<String, SkuDetails> skuMap = new HashMap<String, SkuDetails>();

	public SkuDetails getSkuDetails(String sku) {
		return skuMap.get(sku);
	}

	void addSkuDetails(SkuDetails details) {
		skuMap.put(details.getSku(), details);
	}
}
