package ch.cydarel.iam.graph.drawing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Icon of the colour buttons of the layout settings: a small square in the
 * current default colour of the nodes or of the edges.
 */
public class ColorSwatch implements Icon {

	private static final int SIZE = 12;

	private String m_kind;

	/**
	 * @param pKind "node" or "edge"
	 * @param pSettings the settings panel that holds the button
	 */
	public ColorSwatch(String pKind, LayoutSettings pSettings) {
		m_kind = pKind;
	}

	public void paintIcon(Component pComponent, Graphics pGraphics, int pX, int pY) {
		pGraphics.setColor("node".equals(m_kind) ? NodeRep.defaultColor : EdgeRep.defaultColor);
		pGraphics.fillRect(pX, pY, SIZE, SIZE);
		pGraphics.setColor(Color.BLACK);
		pGraphics.drawRect(pX, pY, SIZE - 1, SIZE - 1);
	}

	public int getIconWidth() {
		return SIZE;
	}

	public int getIconHeight() {
		return SIZE;
	}
}
