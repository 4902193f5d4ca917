/*
 * Checks LineLst on bus line replies. The head line is "status TAB count", and each line after it
 * holds "||"-separated fields: name, tab-separated stations, tab-separated "x##y" points, first
 * and last times, price and distance. genLst must run before the getters.
 */
package com.daldatia.common.urlAccess.searchBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The bus line reply: "status TAB count", then a line per bus line with its stations and their points. */
public class LineLstTest {
	@Test
	public void linesCarryTheirStationsWithPointsAndAMismatchOrAMissingHeadStopsTheReading() {
		// The blank line between lines is skipped, and each station takes the point at the same
		// position, so 复兴门 gets 418860000 and 143640000.
		LineLst ok = new LineLst("0\t2\n1路||西单\t复兴门||419040000##143640000\t418860000##143640000||05:00||23:00||1||3.5\n"
				+ "\n52路||德胜门||418080000##143800000||05:30||22:30||2||6.6\n");
		assertTrue(ok.genLst());
		assertEquals(2, ok.getCount());
		LineBean one = ok.getLst().get(0);
		assertEquals("1路 05:00 23:00 1 3.5", one.getLineName() + " " + one.getTimeFirst() + " " + one.getTimeLast()
				+ " " + one.getPrice() + " " + one.getDistance());
		assertEquals("复兴门 418860000 143640000", one.stationLst.get(1).getStationName() + " "
				+ one.stationLst.get(1).getLongtitude() + " " + one.stationLst.get(1).getLatitude());
		assertEquals(1, ok.getLst().get(1).stationLst.size());

		// The second line has two stations but one point, so reading stops there and returns
		// false.
		LineLst mismatch = new LineLst("0\t2\n1路||西单||1##2||05:00||23:00||1||3.5\n2路||甲\t乙||1##2||05:00||23:00||1||3.5\n");
		assertFalse(mismatch.genLst());
		assertEquals(1, mismatch.getLst().size()); // the lines before it stay
		assertFalse(new LineLst("error").genLst());
		// A head without its line break fails, while the same head ended by a line break succeeds
		// with a count of 0.
		assertFalse(new LineLst("0\t0").genLst());
		LineLst none = new LineLst("0\t0\n");
		assertTrue(none.genLst());
		assertEquals(0, none.getCount());
	}
}
