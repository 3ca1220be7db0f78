/*
 * Text helpers for the eBay page parsers. Every method takes null where its callers may pass the
 * result of a failed FieldStringTokenizer.getField, and gives "" for it unless noted.
 */
package garrara.util;

public class StringUtils {

	/**
	 * Folds every run of white space into one space and trims the ends.
	 */
	public static String cleanup(String s) {
		return ensureNotNull(s).replaceAll("\\s+", " ").trim();
	}

	/**
	 * Turns non-breaking spaces into plain spaces.
	 */
	public static String convertHighSpaces(String s) {
		return s == null ? null : s.replace('\u00a0', ' ');
	}

	public static String removeHTML(String s) {
		return removeHTML(s, false);
	}

	/**
	 * Removes the tags (see removeTags), decodes the common character entities and cleans up the
	 * rest. "&amp;nbsp;" is left for the callers that look for it.
	 */
	public static String removeHTML(String s, boolean tagsAsSpaces) {
		String text = removeTags(s, tagsAsSpaces);
		text = text.replace("&quot;", "\"").replace("&#39;", "'").replace("&apos;", "'")
				.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
		return cleanup(text);
	}

	public static String removeTags(String s) {
		return removeTags(s, false);
	}

	/**
	 * Removes everything between '<' and '>', and a tag left open at the end; with tagsAsSpaces each
	 * tag becomes a space, so "20<br>14:44" gives "20 14:44".
	 */
	public static String removeTags(String s, boolean tagsAsSpaces) {
		return ensureNotNull(s).replaceAll("<[^>]*(>|$)", tagsAsSpaces ? " " : "");
	}

	/**
	 * Removes each tag whose opening text holds the attribute text, with its body up to its closing
	 * tag: removeTagWithAttribute("a<span class=\"new\">New</span>b", "\"new\"") gives "ab".
	 */
	public static String removeTagWithAttribute(String s, String attribute) {
		String text = ensureNotNull(s);
		int found = text.indexOf(attribute);
		while (found != -1) {
			int start = text.lastIndexOf('<', found);
			int close = text.indexOf('>', found);
			if (start == -1 || close == -1 || text.lastIndexOf('>', found) > start) {
				found = text.indexOf(attribute, found + attribute.length());
				continue;
			}
			String tagName = text.substring(start + 1).split("[\\s>/]", 2)[0];
			int end = text.indexOf("</" + tagName, close);
			end = (end == -1) ? close + 1 : text.indexOf('>', end) + 1;
			if (end == 0) {
				end = text.length();
			}
			text = text.substring(0, start) + text.substring(end);
			found = text.indexOf(attribute, start);
		}
		return text;
	}

	/**
	 * The digits at the start of the text: "12 bids" gives "12", "bids" gives "".
	 */
	public static String getLeadingDigits(String s) {
		String text = ensureNotNull(s);
		int end = 0;
		while (end < text.length() && Character.isDigit(text.charAt(end))) {
			end++;
		}
		return text.substring(0, end);
	}

	public static String cleanupWithTagRemoval(String s) {
		return cleanup(removeTags(s));
	}

	public static boolean containsAtLeastOneOf(String s, String[] parts) {
		if (s == null) {
			return false;
		}
		for (String part : parts) {
			if (s.contains(part)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static String ensureNotNull(String s) {
		return s == null ? "" : s;
	}
}
