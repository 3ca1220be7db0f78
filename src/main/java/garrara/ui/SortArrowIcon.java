/*
 * A small painted triangle for a sorted table header: pointing up for ascending, down for
 * descending, and NONE paints nothing in the same space so every header keeps its layout.
 */
package garrara.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class SortArrowIcon implements Icon {
	public static final SortArrowIcon ASCENDING = new SortArrowIcon(1);
	public static final SortArrowIcon DESCENDING = new SortArrowIcon(-1);
	public static final SortArrowIcon NONE = new SortArrowIcon(0);

	private static final int SIZE = 8;
	private final int direction;

	private SortArrowIcon(int direction) {
		this.direction = direction;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		if (direction == 0) {
			return;
		}
		int top = y + 2;
		int bottom = y + SIZE - 1;
		int tip = direction > 0 ? top : bottom;
		int base = direction > 0 ? bottom : top;
		g.setColor(Color.gray);
		g.fillPolygon(new int[] { x, x + SIZE / 2, x + SIZE }, new int[] { base, tip, base }, 3);
	}

	public int getIconWidth() {
		return SIZE + 2;
	}

	public int getIconHeight() {
		return SIZE;
	}
}
