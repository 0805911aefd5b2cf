/*
 * Checks the hits GALogV4 sends through the Tracker stub, which logs each as "trackingId
 * screen={fields}" with the fields sorted by key.
 */
package galleto.dorbenor.ga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dorbenor.UnityHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GALogV4Test {
	private final GALogV4 ga = new GALogV4();

	@Before
	public void setUp() {
		UnityHost.start();
		ga.init("UA-1");
	}

	@Test
	public void hitsCarryTheirFields() {
		ga.screenLog("title");
		ga.eventLog("shop", "buy", "gem");
		// Sends a screenview carrying cd3, still under the screen name "title".
		ga.setCustomDimension(3, "vip");

		assertEquals(Arrays.asList(
				"UA-1 title={type=screenview}",
				"UA-1 title={action=buy, category=shop, label=gem, type=event}",
				"UA-1 title={cd3=vip, type=screenview}"), UnityHost.logs("Tracker"));
	}

	@Test
	public void customDimensionListsSetEachPairAndSkipTheRest() {
		// Pairs are split on "/" and then on ",": "1,free" and "2,lv10" set cd1 and cd2, while "5"
		// and "3,a,b" do not split into exactly two parts and are skipped.
		ga.setScreenWithCustomDimensions("stage", "1,free/2,lv10/5/3,a,b");
		ga.setEventWithCustomDimensions("play", "clear", "s1", "4,hard");

		assertEquals(Arrays.asList(
				"UA-1 stage={cd1=free, cd2=lv10, type=screenview}",
				"UA-1 stage={action=clear, category=play, cd4=hard, label=s1, type=event}"), UnityHost.logs("Tracker"));
	}

	@Test
	public void nonNumericDimensionIndexSendsNothing() {
		try {
			// "x" fails to parse as an index, which throws before any hit is logged.
			ga.setEventWithCustomDimensions("play", "clear", "s1", "x,hard");
			fail();
		} catch (NumberFormatException expected) {
			assertEquals(Arrays.asList(), UnityHost.logs("Tracker"));
		}
	}
}
