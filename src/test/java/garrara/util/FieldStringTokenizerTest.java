/*
 * Checks the FieldStringTokenizer calls the parsers use: seeking forward and back, reading fields
 * between start and end strings, marks, element parsing and repeat counts.
 */
package garrara.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FieldStringTokenizerTest {

	@Test
	void aMissedSearchOrFieldLeavesThePositionWhereItWas() {
		// Trace: after the first </b>, a missed seek and a missed <i> field, which has no closing
		// tag, both leave the position, so the next <b> field is two; seeking one with true moves
		// back to it, and two follows again.
		FieldStringTokenizer tk = new FieldStringTokenizer("<b>one</b> <b>two</b> <i>three");
		assertTrue(tk.seek("</b>"));
		assertFalse(tk.seek("four"));
		assertNull(tk.getField("<i>", "</i>"));
		assertEquals("two", tk.getField("<b>", "</b"));
		assertTrue(tk.seek("one", true));
		assertEquals("two", tk.getField("<b>", "</b"));
	}

	@Test
	void findsFieldsMarksAndElementsTheWayTheParsersUseThem() {
		FieldStringTokenizer tk = new FieldStringTokenizer(
				"<abbr>x</abbr><a href=\"/s?userid=lampman&x=1\" title='Seller'>lamp man</a><span class=\"mbg-nw\">lampman</span>");
		// With several end strings the field stops at the nearest one, here & before the closing
		// quote.
		assertEquals("lampman", tk.getField("userid=", new String[] { "\"", "&" }));
		tk.setMark();
		assertTrue(tk.seek("mbg-nw") && tk.seekBackwards("<a"));
		// After seeking back to <a, the element is parsed with its body and its single-quoted
		// attribute.
		SimpleElement link = tk.getNextElement("a");
		assertEquals("lamp man", link.body);
		assertEquals("Seller", link.getAttributeValue("title"));
		tk.goToMark();
		assertEquals("<span class=\"mbg-nw\">", tk.getFieldIncludingDelimiters("<span", ">"));
		// lampman occurs in both the link and the span, while abbr>x occurs only once.
		assertTrue(tk.containsMoreThanOnce("lampman"));
		assertFalse(tk.containsMoreThanOnce("abbr>x"));
	}
}
