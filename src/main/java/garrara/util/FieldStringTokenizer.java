/*
 * Walks one string with a current position and a mark, finding fields between delimiters. A
 * search that finds nothing leaves the position where it was.
 */
package garrara.util;

public class FieldStringTokenizer {
	private final String text;
	private int position = 0;
	private int mark = 0;
	public boolean complain = false;

	public FieldStringTokenizer(String text) {
		this.text = StringUtils.ensureNotNull(text);
	}

	/**
	 * Moves past the next match; false leaves the position.
	 */
	public boolean seek(String s) {
		return seek(s, false);
	}

	/**
	 * As seek(s), searching from the start of the text when fromStart is true.
	 */
	public boolean seek(String s, boolean fromStart) {
		int found = text.indexOf(s, fromStart ? 0 : position);
		if (found == -1) {
			return false;
		}
		position = found + s.length();
		return true;
	}

	/**
	 * Moves back to the start of the nearest match that begins before the position.
	 */
	public boolean seekBackwards(String s) {
		int found = position == 0 ? -1 : text.lastIndexOf(s, position - 1);
		if (found == -1) {
			return false;
		}
		position = found;
		return true;
	}

	public String getField(String start, String end) {
		return getField(start, new String[] { end }, false);
	}

	/**
	 * The text between the next start and the nearest of the ends that follow it.
	 */
	public String getField(String start, String[] ends) {
		return getField(start, ends, false);
	}

	public String getFieldIncludingDelimiters(String start, String end) {
		return getField(start, new String[] { end }, true);
	}

	private String getField(String start, String[] ends, boolean includingDelimiters) {
		int startIndex = text.indexOf(start, position);
		if (startIndex == -1) {
			return null;
		}
		int fieldStart = startIndex + start.length();
		int endIndex = -1;
		String end = null;
		for (String oneEnd : ends) {
			int found = text.indexOf(oneEnd, fieldStart);
			if (found != -1 && (endIndex == -1 || found < endIndex)) {
				endIndex = found;
				end = oneEnd;
			}
		}
		if (endIndex == -1) {
			return null;
		}
		position = endIndex + end.length();
		return includingDelimiters ? text.substring(startIndex, position) : text.substring(fieldStart, endIndex);
	}

	/**
	 * The next element with this tag name, e.g. "a" for the next link, moving past its closing tag.
	 */
	public SimpleElement getNextElement(String tagName) {
		int start = position;
		while ((start = text.indexOf("<" + tagName, start)) != -1) {
			int after = start + tagName.length() + 1;
			if (after < text.length() && (text.charAt(after) == '>' || Character.isWhitespace(text.charAt(after)))) {
				break;
			}
			start = after;
		}
		if (start == -1) {
			return null;
		}
		int tagEnd = text.indexOf('>', start);
		if (tagEnd == -1) {
			return null;
		}
		int close = text.indexOf("</" + tagName, tagEnd);
		if (close == -1) {
			close = text.length();
		}
		position = close;
		return new SimpleElement(text.substring(start, tagEnd), text.substring(tagEnd + 1, close));
	}

	/**
	 * Whether the whole text holds s at least twice; the position does not move.
	 */
	public boolean containsMoreThanOnce(String s) {
		int first = text.indexOf(s);
		return first != -1 && text.indexOf(s, first + 1) != -1;
	}

	public void setMark() {
		mark = position;
	}

	public void goToMark() {
		position = mark;
	}

	public void rewind() {
		position = 0;
	}

	public void setCurrentPosition(int position) {
		this.position = position;
	}
}
