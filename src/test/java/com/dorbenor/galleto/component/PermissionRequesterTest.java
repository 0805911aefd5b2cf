/*
 * Tests how AndroidNativeApi.permissionRequest asks for storage and camera permissions and tells
 * Unity whether all were granted. answer plays Android's part: it drains the main looper, takes
 * the permission intent the Unity activity started, returns a result for it and collects Unity's
 * messages. The other tests cover permissions already granted and a recreated activity.
 */
package com.dorbenor.galleto.component;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.dorbenor.UnityHost;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {
	private Activity unity;

	@Before
	public void setUp() {
		unity = UnityHost.start();
	}

	@Test
	public void runsOnTheProjectManifest() {
		// Runtime permission requests apply only to apps that target SDK 23 or higher, so the
		// tests depend on the manifest's value.
		assertEquals(23, RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion);
	}

	@Test
	public void asksForMissingPermissionsAndReportsTheAnswer() {
		assertEquals(Arrays.asList("OnFinishPermissionRequest: true"), answer(PackageManager.PERMISSION_GRANTED));
	}

	@Test
	public void oneDenialReportsFalse() {
		assertEquals(Arrays.asList("OnFinishPermissionRequest: false"), answer(PackageManager.PERMISSION_DENIED));
	}

	@Test
	public void grantedPermissionsReportTrueAtOnce() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		new AndroidNativeApi().permissionRequest();
		idleMainLooper();

		// With both permissions already granted, no request is started and true goes to Unity
		// directly.
		assertNull(shadowOf(unity).getNextStartedActivityForResult());
		assertEquals(Arrays.asList("OnFinishPermissionRequest: true"), UnityHost.messages());
	}

	@Test
	public void recreatedActivityAsksAgain() {
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		UnityPlayer.currentActivity = controller.get();
		new AndroidNativeApi().permissionRequest();
		idleMainLooper();

		// Recreating the activity while a request is pending makes the new instance start its own
		// request.
		controller.recreate();
		assertNotNull(shadowOf(controller.get()).getNextStartedActivityForResult());
	}

	/** Requests the permissions, answers the camera one with cameraResult, and returns Unity's messages. */
	private List<String> answer(int cameraResult) {
		new AndroidNativeApi().permissionRequest();
		// The looper is drained first, so that a request posted to it has been made.
		idleMainLooper();

		IntentForResult request = shadowOf(unity).getNextStartedActivityForResult();
		String[] asked = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
		// Storage is asked for before camera, and the results array below follows the same order.
		assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, asked);
		Intent result = new Intent()
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {PackageManager.PERMISSION_GRANTED, cameraResult});
		shadowOf(unity).receiveResult(request.intent, Activity.RESULT_OK, result);
		idleMainLooper();
		return UnityHost.messages();
	}
}
