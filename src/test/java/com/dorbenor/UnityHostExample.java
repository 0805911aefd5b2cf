/*
 * Runs a sample of the plug-in's Unity-facing calls as one Robolectric test and prints each
 * answer, so the output shows what a Unity script would get back. Every class reaches Android
 * through the activity that UnityHost.start installs, which is why that call comes first.
 */
package com.dorbenor;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.Manifest;
import android.app.Activity;

import com.dorbenor.dla.accountmanager.BaeAccountManager;
import com.dorbenor.galleto.billing.GoogleSkuDetail;
import com.dorbenor.galleto.component.AndroidNativeApi;
import com.dorbenor.galleto.component.AppExecuter;
import com.dorbenor.galleto.component.DeviceInfo;
import com.dorbenor.galleto.google.GooglePlusLogin;
import com.dorbenor.galleto.storage.DeviceStorage;

import galleto.dorbenor.ga.GALogV4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Does Unity's part, on Robolectric as the Android host: starts an activity for Unity's player,
 * creates the plug-in's classes as Unity's scripts do, makes one call on each, and prints what
 * comes back. Not part of the test run: mvn -B -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	@Test
	public void run() throws Exception {
		Activity unity = UnityHost.start();
		// Granting both permissions beforehand means permissionRequest asks nothing and reports
		// true to Unity at once.
		shadowOf(unity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

		new BaeWebviewActivity().load("https://example.com/");
		print("BaeWebviewActivity.load started", shadowOf(unity).getNextStartedActivity().getComponent().getClassName());

		BaeAccountManager accounts = new BaeAccountManager();
		accounts.addBaeAccount("player1", "secret");
		print("BaeAccountManager.getBaeAccounts", accounts.getBaeAccounts());

		GoogleSkuDetail store = new GoogleSkuDetail();
		store.init("");
		// The SKUs are passed as one string, separated by slashes.
		store.queryInventory("gem_10/gem_50");
		print("GoogleSkuDetail.getSkuDetail", store.getSkuDetail("gem_10"));

		AndroidNativeApi nativeApi = new AndroidNativeApi();
		print("AndroidNativeApi.getLanguage", nativeApi.getLanguage());
		nativeApi.permissionRequest();

		print("AppExecuter.isInstalledApp", new AppExecuter().isInstalledApp("com.example.game"));
		print("DeviceInfo.getAndroidUUID", new DeviceInfo().getAndroidUUID());
		print("DeviceStorage.getTotalInternal", new DeviceStorage().getTotalInternal());

		GALogV4 analytics = new GALogV4();
		analytics.init("UA-0000-1");
		analytics.screenLog("title");
		// Screen views are read back from what was logged under the Tracker tag.
		print("Tracker sent", UnityHost.logs("Tracker"));

		new GooglePlusLogin().login();
		// The main looper is drained so that a login start posted to it has happened before the
		// intent is read.
		idleMainLooper();
		print("GooglePlusLogin.login started", shadowOf(unity).getNextStartedActivityForResult().intent.getAction());

		// Lists, in order, every message that the calls above sent to Unity.
		print("Unity received", UnityHost.messages());
	}

	private static void print(String what, Object value) {
		System.out.println(what + ": " + value);
	}
}
