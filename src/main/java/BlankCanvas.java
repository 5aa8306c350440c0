import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// a canvas that draws nothing
final class BlankCanvas extends Canvas {
	/**
	 * Nothing is cleared, so the device decides what the canvas area shows.
	 */
	public final void paint(Graphics g) {}
}
