/*
 * Checks that showDatePicker opens a date dialog at the given day, within a fixed range, and sends
 * the chosen date to Unity.
 */
package com.dorbenor.galleto.component.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.dorbenor.UnityHost;
import com.dorbenor.galleto.component.AndroidNativeApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ComponentApiTest {

	@Test
	public void datePickerShowsTheDateAndSendsThePickedOne() {
		UnityHost.start();
		// Months are passed counting from 1, so a month of 3 opens the picker at month 2, its
		// zero-based March.
		new AndroidNativeApi().showDatePicker(2010, 3, 7);

		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		DatePicker picker = dialog.getDatePicker();
		assertEquals(2010, picker.getYear());
		assertEquals(2, picker.getMonth());
		assertEquals(7, picker.getDayOfMonth());
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		// The earliest date allowed is 1 February 2000, and the latest is today.
		assertEquals("2000-02-01", day.format(new Date(picker.getMinDate())));
		assertEquals(day.format(new Date()), day.format(new Date(picker.getMaxDate())));

		// January 5, 2011, given with a zero-based month, comes back to Unity as 2011-01-05.
		dialog.updateDate(2011, 0, 5);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The main looper is drained so that the button's click has been handled before the
		// messages are read.
		idleMainLooper();

		assertEquals(Arrays.asList("OnDatePickerDataSet: 2011-01-05"), UnityHost.messages());
	}
}
