/*
 * Tests AndroidNativeApi's camera and gallery flow as Unity and Android drive it. A call on a bare
 * instance asks the Unity activity to start AndroidNativeApi as an activity. startedActivity
 * builds that activity and returns the intent it sent to a camera, gallery or crop app, which the
 * test then answers with receiveResult. Outcomes are read from getPhotoData, the media scanner
 * broadcast, Unity's messages and whether the activity is finishing.
 */
package com.dorbenor.galleto.component.module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.dorbenor.UnityHost;
import com.dorbenor.galleto.component.AndroidNativeApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraAndGalleryApiTest.ReadingMedia.class)
public class CameraAndGalleryApiTest {
	private Activity unity;
	private AndroidNativeApi activity;
	private final ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());

	@Before
	public void setUp() {
		unity = UnityHost.start();
		// Pictures is created up front so that a photo file can be written there; the NoStorage
		// test shows that the camera cancels when there is no such place.
		Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
		// Registers MediaProvider under the MediaStore authority, so that the framework's call to
		// it while handing a file Uri to the camera gets an answer.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
	}

	/**
	 * The device's media provider, as far as Android asks it when a file Uri goes to the camera (apps
	 * that target SDK 23): the scanned file keeps its file Uri.
	 */
	public static class MediaProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// arg is taken as a file path, so the Uri handed back is the same file Uri the camera
			// was asked to write.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** MediaStore's getBitmap as the framework has it, in place of Robolectric's fixed bitmap. */
	@Implements(MediaStore.Images.Media.class)
	public static class ReadingMedia {
		@Implementation
		protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
			// try-with-resources closes each stream after reading. A stream that does not decode
			// yields a null bitmap.
			try (InputStream input = resolver.openInputStream(uri)) {
				return BitmapFactory.decodeStream(input);
			}
		}
	}

	/** Installs an app whose activity takes the filter's intents, as a camera or crop app. */
	private void installApp(IntentFilter filter) {
		// The class name is built from the filter's first action, so a camera app and a crop app
		// get separate components.
		ComponentName app = new ComponentName("com.example.app", "com.example.app." + filter.getAction(0));
		packages.addActivityIfNotPresent(app);
		// Implicit startActivity matches only filters that carry CATEGORY_DEFAULT, so the category
		// is added before the filter is registered.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		packages.addIntentFilterForActivity(app, filter);
	}

	/** Builds the activity that Unity's call started, and returns what it asked of another app. */
	private Intent startedActivity() {
		Intent intent = shadowOf(unity).getNextStartedActivity();
		// The intent that Unity's call started is built into a real AndroidNativeApi activity,
		// which sends its own request to another app during setup.
		activity = Robolectric.buildActivity(AndroidNativeApi.class, intent).setup().get();
		// peek leaves that request in the queue for later getNextStartedActivity calls. A null
		// return means nothing was started.
		return shadowOf(activity).peekNextStartedActivity();
	}

	private static byte[] png(int width, int height) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	private static void assertJpeg512(byte[] bytes) {
		// The first two bytes must match, and the decoded image must be 512 by 512 whatever size
		// the source had.
		assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(bytes, 2));
		Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		assertEquals(512, bm.getWidth());
		assertEquals(512, bm.getHeight());
	}

	/** The camera writes a photo where it was asked to and answers OK; returns that file. */
	private File takePhoto(Intent capture) throws Exception {
		// The photo is written to the path in the capture intent's EXTRA_OUTPUT, as a camera app
		// would write it. The result carries no data.
		File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(png(800, 600));
		}
		shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
		return photo;
	}

	@Test
	public void cameraPhotoBecomesPhotoData() throws Exception {
		installApp(new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE));
		new AndroidNativeApi().camera();
		Intent capture = startedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());

		File photo = takePhoto(capture);

		// An 800 by 600 photo comes back as a 512 by 512 JPEG.
		assertJpeg512(AndroidNativeApi.getPhotoData());
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The photo is also announced to the media scanner by its file Uri.
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(0).getAction());
		assertEquals(Uri.fromFile(photo), broadcasts.get(0).getData());
		assertEquals(Arrays.asList("OnFinishMediaActivityAction: "), UnityHost.messages());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cameraPhotoIsCroppedWhereACropAppExists() throws Exception {
		installApp(new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE));
		installApp(new IntentFilter("com.android.camera.action.CROP", "image/*"));
		new AndroidNativeApi().camera();
		File photo = takePhoto(startedActivity());

		// With a crop app present, the camera's OK leads to a crop request instead of finishing.
		// The crop writes back to the photo's own Uri at 512 wide.
		Intent crop = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(photo), crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		assertEquals(512, crop.getIntExtra("outputX", 0));
		// No cropped file is written, so the data still comes from the 800 by 600 photo and is
		// scaled to 512.
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);

		assertJpeg512(AndroidNativeApi.getPhotoData());
		assertEquals(Arrays.asList("OnFinishMediaActivityAction: "), UnityHost.messages());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pickedImageBecomesPhotoData() throws Exception {
		Uri picked = Uri.parse("content://com.example.gallery/images/1");
		// The content resolver serves the gallery's image as an 800 by 600 PNG.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png(800, 600)));
		new AndroidNativeApi().photoGallery();
		Intent pick = startedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

		assertJpeg512(AndroidNativeApi.getPhotoData());
		assertEquals(Arrays.asList("OnFinishMediaActivityAction: "), UnityHost.messages());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pickedImageIsCroppedWhereACropAppExists() throws Exception {
		installApp(new IntentFilter("com.android.camera.action.CROP", "image/*"));
		new AndroidNativeApi().photoGallery();
		Intent pick = startedActivity();
		// Nothing is registered for this Uri, yet with a crop app present the flow goes on to a
		// crop request.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.example.gallery/images/1")));

		Intent crop = shadowOf(activity).getNextStartedActivity();
		// The crop app writes a 512 by 512 PNG to the path in the crop intent's EXTRA_OUTPUT, and
		// that file becomes the photo data.
		try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			out.write(png(512, 512));
		}
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());

		assertJpeg512(AndroidNativeApi.getPhotoData());
		assertEquals(Arrays.asList("OnFinishMediaActivityAction: "), UnityHost.messages());
	}

	@Test
	public void unreadablePickCancels() throws Exception {
		// No stream exists for this MediaStore Uri, so reading it fails and the flow cancels.
		Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
		new AndroidNativeApi().photoGallery();
		Intent pick = startedActivity();

		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

		assertEquals(Arrays.asList("OnCancelMediaActivityAction: "), UnityHost.messages());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancelledCameraCloses() {
		installApp(new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE));
		new AndroidNativeApi().camera();
		Intent capture = startedActivity();
		shadowOf(activity).receiveResult(capture, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("OnCancelMediaActivityAction: "), UnityHost.messages());
		assertTrue(activity.isFinishing());
	}

	/** External storage that is not there. */
	@Implements(Environment.class)
	public static class NoStorage {
		@Implementation
		protected static File getExternalStoragePublicDirectory(String type) {
			// A directory under /proc that does not exist cannot be created, so there is nowhere
			// to put the photo.
			return new File("/proc/nonexistent", type);
		}
	}

	@Test
	@Config(shadows = NoStorage.class)
	public void cameraWithoutAPlaceForThePhotoCancels() {
		installApp(new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE));
		new AndroidNativeApi().camera();

		// Without a photo file no camera request is sent, and Unity gets a cancel.
		assertNull(startedActivity());
		assertEquals(Arrays.asList("OnCancelMediaActivityAction: "), UnityHost.messages());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noCameraAppCloses() {
		new AndroidNativeApi().camera();
		// With no camera app installed, nothing is started and the activity closes without telling
		// Unity.
		assertNull(startedActivity());
		assertTrue(activity.isFinishing());
		assertEquals(Arrays.asList(), UnityHost.messages());
	}

	@Test
	public void saveToGalleryWritesUnderPicturesForTheMediaScanner() throws Exception {
		CameraAndGalleryApi api = new CameraAndGalleryApi();
		api.setMainActivity(unity);
		api.saveToGallery(png(64, 48));

		// The saved file's path is read from the scan broadcast's data. The file lies directly in
		// Pictures and still decodes to a width of 64 pixels.
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		File saved = new File(scan.getData().getPath());
		assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), saved.getParentFile());
		assertEquals(64, BitmapFactory.decodeFile(saved.getPath()).getWidth());
	}
}
