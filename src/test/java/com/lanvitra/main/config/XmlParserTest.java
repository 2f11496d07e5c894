/*
 * Checks that XmlParser turns each Table element into one object of the named class, filled from
 * its child elements, and returns null when there is no Table or the XML is cut off. It also
 * checks that the flag and base64Binary extractors read a single element's text and return the
 * reply unchanged when that element is absent.
 */
package com.lanvitra.main.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.SparseArray;

import com.lanvitra.main.pojo.Topic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmlParserTest {

	@Test
	public void rowsBecomePojos() {
		SparseArray<Object> rows = new XmlParser().parseObjects("<NewDataSet>"
				+ "<Table><topicID>3</topicID><topicGroup>Science</topicGroup><topicDesc>Physics</topicDesc></Table>"
				+ "<Table><topicID>4</topicID><topicGroup>Arts</topicGroup><topicDesc>Music</topicDesc></Table>"
				+ "</NewDataSet>", Topic.class.getName());
		assertEquals(2, rows.size());
		// Rows are keyed from 0 in document order, so index 1 is the Table with topicID 4.
		Topic second = (Topic) rows.get(1);
		// The element text "4" is converted to the field's Integer type.
		assertEquals(Integer.valueOf(4), second.getTopicID());
		assertEquals("Arts", second.getTopicGroup());
		assertEquals("Music", second.getTopicDesc());
	}

	@Test
	public void noRowOrBrokenXmlIsNull() {
		XmlParser parser = new XmlParser();
		assertNull(parser.parseObjects("<NewDataSet />", Topic.class.getName()));
		assertNull(parser.parseObjects("<NewDataSet><Table>", Topic.class.getName()));
	}

	@Test
	public void flagAndBase64AreReadOrTheReplyKept() {
		XmlParser parser = new XmlParser();
		assertEquals("1", parser.extractFlag("<NewDataSet><Table><flag>1</flag></Table></NewDataSet>"));
		assertEquals("QUJD", parser.extractBase64Binary("<base64Binary>QUJD</base64Binary>"));
		assertEquals("plain", parser.extractBase64Binary("plain"));
	}
}
