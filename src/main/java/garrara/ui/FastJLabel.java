/*
 * An opaque label, so a cell renderer's background colour shows.
 */
package garrara.ui;

import javax.swing.JLabel;

public class FastJLabel extends JLabel {

	public FastJLabel() {
		setOpaque(true);
	}
}
