/*
 * Checks the directory reply parsers against literal replies. RecordList splits fields at "|`" and
 * records at "|!", and CompanyInfo fills a company card and its product list. Each case builds a
 * parser on one reply, calls its gen method, then reads the getters, so the getters mean something
 * only after that call. A leading status other than 00000 makes the gen method return false.
 */
package com.daldatia.common.urlAccess.search114;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** The directory replies: the list records and total (keyword, category, around, keyword/POI) and the company card. */
public class ReplyParsersTest {
	/**
	 * Flattens each record to "id,name,flag,x,y" joined by spaces, so one equality check covers
	 * every field and the record order; a missing coordinate shows as nothing between two commas.
	 */
	static String rows(List<RecordBean> l) {
		List<String> s = new ArrayList<String>();
		for (RecordBean r : l) s.add(r.getRecordID() + "," + r.getRecordName() + "," + r.getFlag() + "," + r.getPos_x() + "," + r.getPos_y());
		return String.join(" ", s);
	}

	@Test
	public void listRepliesGiveTheTotalOfAllPagesAndEachRecordsFields() {
		// Mode 1 reads five fields per record after the status and total. The second record ends
		// after its flag, so its coordinates stay empty. The count, 41, is the total of all pages,
		// not the two records on this one.
		RecordList l = new RecordList("00000|`41|`1001_1|`北京饭店|`1|`116.4075|`39.9087|!1002_1|`王府井百货|`0|!");
		assertTrue(l.genLst(1));
		assertEquals(41, l.getCount());
		assertEquals("1001_1,北京饭店,1,116.4075,39.9087 1002_1,王府井百货,0,,", rows(l.getLst()));
		// the around list has no flag
		l = new RecordList("00000|`1|`2001_1|`全聚德|`116.40|`39.90|!");
		// In mode 2 a record has only id, name, x and y, and the flag reads back as 0.
		assertTrue(l.genLst(2));
		assertEquals("2001_1,全聚德,0,116.40,39.90", rows(l.getLst()));
		// an empty page, another status, no reply at all
		l = new RecordList("00000|`0|`");
		assertTrue(l.genLst(1));
		assertEquals(0, l.getCount());
		assertEquals(0, l.getLst().size());
		assertFalse(new RecordList("00001|`0|`").genLst(1));
		assertFalse(new RecordList("").genLst(1));
	}

	@Test
	public void keywordRepliesTakeTheTotalBeforeTheRecordsAndConvertTheRowsCoordinates() {
		// The total comes before the first "&&&", then a list reply, then tab-separated rows after
		// the second "&&&". The row's 419004000 and 143676000 read back as 116.39 and 39.91, and
		// its last column becomes the area.
		RecordList l = new RecordList("2&&&00000|`1|`3001_1|`天安门广场管理处|`1|`116.3913|`39.9075|!&&&\n"
				+ "0\tP001\t故宫博物院\t419004000\t143676000\t100009\t景山前街4号,北京市,东城区\n");
		assertTrue(l.genKeywordLst());
		// The count is the leading 2, which covers both the list record and the row.
		assertEquals(2, l.getCount());
		assertEquals("3001_1,天安门广场管理处,1,116.3913,39.9075 P001,故宫博物院,0,116.39,39.91", rows(l.getLst()));
		assertEquals("景山前街4号,北京市,东城区", l.getLst().get(1).getArea());
		// A reply without the "&&&" separators fails, and so does one whose list part is not a
		// list reply.
		assertFalse(new RecordList("2 00000|`1|`").genKeywordLst());
		assertFalse(new RecordList("0&&&none&&&").genKeywordLst());
	}

	@Test
	public void theCompanyReplyFillsTheCardAndSplitsTheProductsWithTheirImages() {
		// The card fields run to "|!", followed by the company image and the product count. Then
		// come pairs of product description and image, each ended by "|!", and the "产品名称" prefix
		// is dropped from each description.
		CompanyInfo c = new CompanyInfo("00000|`北京饭店|`东城区|`东长安街33号|`01065137766,01065138888|`116.4075|`39.9087|`五星级酒店|!"
				+ "http://h/img/c1.png|`2|!产品名称标准间价格680|!http://h/img/p1.png|!产品名称套房|!http://h/img/p2.png|!", "1001_1");
		assertTrue(c.genCompanyInfo());
		assertEquals("北京饭店 东城区 东长安街33号 01065137766,01065138888 116.4075 39.9087 五星级酒店 http://h/img/c1.png",
				String.join(" ", c.getCompanyName(), c.getArea(), c.getAddress(), c.getTelNumber(), c.getPos_x(), c.getPos_y(),
						c.getDescription(), c.getImageURL()));
		assertEquals(2, c.getProductCount());
		assertEquals("标准间价格680 http://h/img/p1.png 套房 http://h/img/p2.png",
				String.join(" ", c.getProductLst().get(0).getProductDescription(), c.getProductLst().get(0).getImageURL(),
						c.getProductLst().get(1).getProductDescription(), c.getProductLst().get(1).getImageURL()));
		// a card without products, and one the directory does not know
		c = new CompanyInfo("00000|`北国百货商场|`长安区|`中山东路188号|`031189661111|`114.5120|`38.0430|`大型百货商场。|!http://h/c.png|`", "2002_1");
		// A card that ends after its image, with no product count, gives zero products and an
		// empty list rather than failing.
		assertTrue(c.genCompanyInfo());
		assertEquals(0, c.getProductCount());
		assertEquals(0, c.getProductLst().size());
		// An unknown company returns false and leaves the name as an empty string, not null.
		c = new CompanyInfo("00001|`no such place|`", "9");
		assertFalse(c.genCompanyInfo());
		assertEquals("", c.getCompanyName());
	}
}
