/*
 * Draws one line of text centred horizontally in a rectangle, optionally over a filled box.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextRenderer {
    Font font;
    int fontHeight;

    public void rect(Graphics g, String text, int x, int y, int width, int height,
	    int size, int boxColor, int textColor, boolean box) {
	// Size 0 selects the small system font and 1 the medium one; any other value keeps this
	// instance's previous font, which is null on a new instance, so getHeight then throws
	// NullPointerException.
	switch (size) {
	    case 0:
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		break;
	    case 1:
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		break;
	}

	fontHeight = font.getHeight();

	g.setFont(font);
	if (box) {
	    g.setColor(boxColor);
	    g.fillRect(x, y, width, height);
	}

	g.setColor(textColor);

	// Centres the text by adding half the unused width to x, and places it 2 pixels below y.
	g.drawString(text, (width - font.stringWidth(text)) / 2 + x, y + 2, Graphics.TOP | Graphics.LEFT);
    }
}
