/*
 * One HTML element as FieldStringTokenizer.getNextElement finds it: the text of its opening tag
 * and its body up to the closing tag.
 */
package garrara.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SimpleElement {
	private final String openingTag;
	public final String body;

	public SimpleElement(String openingTag, String body) {
		this.openingTag = openingTag;
		this.body = body;
	}

	/**
	 * The value of a quoted or unquoted attribute of the opening tag, or null when it has none.
	 */
	public String getAttributeValue(String name) {
		Matcher matcher = Pattern.compile("\\s" + Pattern.quote(name)
				+ "\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))", Pattern.CASE_INSENSITIVE).matcher(openingTag);
		if (!matcher.find()) {
			return null;
		}
		for (int group = 1; group <= 3; group++) {
			if (matcher.group(group) != null) {
				return matcher.group(group);
			}
		}
		return null;
	}
}
