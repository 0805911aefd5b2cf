package com.prime31.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for prime31's product details (not served): the product id and type, kept as JSON
 * text as the store would give it.
 */
public class SkuDetails {
	private final String sku;
	private final String json;

	public SkuDetails(String itemType, String sku) {
		this.sku = sku;
		try {
			this.json = new JSONObject().put("productId", sku).put("type", itemType).toString();
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public String getSku() {
		return sku;
	}

	@Override
	public String toString() {
		return json;
	}
}
