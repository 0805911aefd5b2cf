package com.dorbenor.galleto.billing;

import android.util.Log;

import com.prime31.util.IabHelper;
import com.prime31.util.IabResult;
import com.prime31.util.Inventory;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSkuDetail {
	final String TAG = "GoogleSkuDetail";
	private IabHelper mHelper;
	private Inventory inventory;
	private List<String> detailSkuList;
	private boolean isInitSuccess;
	
	public void init(String base64EncodedPublicKey) {
		if(!isInitSuccess) {
			Log.d(TAG, "Creating IAB helper.");
			String publicKey = base64EncodedPublicKey;
			
			if(publicKey == null || publicKey.isEmpty()) 
				publicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
			
			// Create the helper, passing it our context and the public key to verify signatures with
			mHelper = new IabHelper(UnityPlayer.currentActivity, publicKey);

			// Start setup. This is asynchronous and the specified listener
			// will be called once setup completes.
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					Log.d(TAG, "Setup finished.");
					if (!result.isSuccess()) {
						return;
					}else {
						// Have we been disposed of in the meantime? If so, quit.
						if (mHelper == null) return;
	
						Log.d(TAG, "Setup successful. Querying inventory.");
						
						isInitSuccess = true;
					}
				}
			});
		}
	}
	
	public boolean isSuccessInventoryQuery() {
		return inventory == null? false : true;
	}
	
	public void queryInventory(String skuList) {
		detailSkuList = Arrays.asList(skuList.split("/"));
		mHelper.queryInventoryAsync(true, detailSkuList, mGotInventoryListener);
	}
	
	public String getSkuDetail(String sku) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("sku_detail", inventory.getSkuDetails(sku).toString());
		return json.toString();
	}
	
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null) 
				return;

			// Is it a failure?
			if (result.isFailure()) {
				return;
			}else {
				GoogleSkuDetail.this.inventory = inventory;
				Log.d(TAG, "inventory query finished");
			}
		}
	};
}
