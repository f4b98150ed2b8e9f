/*
 * Holds a rectangle plus an inner offset that marks where content sits inside it. fitTo grows the
 * size to hold a frame plus a 2-pixel margin and zeroes the offset. growTo enlarges the size and
 * centres the old area through offsetX/offsetY.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Bounds {

	public int x, y, width, height, offsetX, offsetY;
	
	public boolean reset() {
		x = 0;
		y = 0;
		width = 0;
		height = 0;
		offsetX = 0;
		offsetY = 0;
		return true;
	}
	
	public void draw(Graphics g) {
		g.setColor(0x15320F);
		g.fillRect(x, y, width, height);
		g.setColor(0x236D11);
		g.drawRect(x, y, width, height);
	}
	
	public final void setPosition(int newX, int newY) {
		x = newX;
		y = newY;
	}
	
	public final void fitTo(Frame frame) {
		// Grow bounds if we exceed current size.
		if(frame.offsetX + frame.image.getWidth() + 2 > width) {
			width = frame.offsetX + frame.image.getWidth() + 2;
			offsetX = 0;
		}
		if(frame.offsetY + frame.image.getHeight() + 2 > height) {
			height = frame.offsetY + frame.image.getHeight() + 2;
			offsetY = 0;
		}
	}
	
	public final void growTo(int newWidth, int newHeight) {
		if(newWidth > width) {
			// Half of the growth becomes the offset, which centres the old area: width 10 grown to
			// 20 gives offsetX (20-10)>>1 = 5.
			offsetX = (newWidth - width) >> 1;
			width = newWidth;
		}
		if(newHeight > height) {
			offsetY = (newHeight - height) >> 1;
			height = newHeight;
		}
	}
	
}
