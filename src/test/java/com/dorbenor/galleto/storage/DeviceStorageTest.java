/*
 * Checks DeviceStorage's sizes against Robolectric's StatFs shadow, where each path's byte size is
 * its registered block count times ShadowStatFs.BLOCK_SIZE.
 */
package com.dorbenor.galleto.storage;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DeviceStorageTest {
	private final DeviceStorage storage = new DeviceStorage();

	@Test
	public void sizesComeFromStatFsOfEachPath() {
		// The arguments are total, free and available blocks, so remaining space must come from
		// available (40), not free (50).
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 50, 40);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 300, 200, 150);
		// A read-only card still counts as mounted, so its sizes are reported.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);

		assertEquals(100L * ShadowStatFs.BLOCK_SIZE, storage.getTotalInternal());
		assertEquals(40L * ShadowStatFs.BLOCK_SIZE, storage.getRemainInternal());
		assertEquals(300L * ShadowStatFs.BLOCK_SIZE, storage.getTotalExternal());
		assertEquals(150L * ShadowStatFs.BLOCK_SIZE, storage.getRemainExternal());
	}

	@Test
	public void externalIsMinusOneWhenNotMounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);

		// Anything other than mounted, here unmounted, gives -1 for both total and remaining.
		assertEquals(-1, storage.getTotalExternal());
		assertEquals(-1, storage.getRemainExternal());
	}
}
