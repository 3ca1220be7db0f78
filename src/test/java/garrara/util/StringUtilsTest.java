/*
 * Checks the StringUtils helpers on scraped text: the leading digits of an id, HTML removal that
 * decodes entities, collapses whitespace and trims, tag removal with cleanup, and removal of a tag
 * carrying a given attribute together with its content; null input gives an empty string.
 */
package garrara.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class StringUtilsTest {

	@Test
	void cleansTheTextTheParsersScrape() {
		assertEquals("123456", StringUtils.getLeadingDigits("123456?cmd=ViewItem"));
		assertEquals("", StringUtils.getLeadingDigits(null));
		assertEquals("Tom & Jerry \"Lamp\"", StringUtils.removeHTML(" <b>Tom &amp; Jerry</b>\n &quot;Lamp&quot; "));
		assertEquals("", StringUtils.removeHTML(null));
		assertEquals("Jun 20, 2004 14:44:49", StringUtils.cleanup(StringUtils.removeTags("Jun 20, 2004<br>14:44:49", true)));
		assertEquals("<h1>Brass Lamp</h1>", StringUtils.removeTagWithAttribute(
				"<h1><span class=\"g-hdn\">Details about </span>Brass Lamp</h1>", "g-hdn"));
	}
}
