package priteZa;

import java.awt.Image;

/**
 * One character of the scroll text as an image, with its place on the canvas and whether it is
 * scrolling.
 */
public class ImageLetter {
    private final Image letterImage;
    private final ScrollCanvas canvas; // Canvas it scrolls on, null when made before the canvas
    private int xPos, yPos;
    private boolean isScrolling = false; // A new letter waits until it is started

    public ImageLetter(Image newLetterImage, ScrollCanvas newCanvas) {
        letterImage = newLetterImage;
        canvas = newCanvas;
    }

    public Image getLetterImage() {
        return letterImage;
    }

    public int getXPos() {
        return xPos;
    }

    public void setXPos(int newXPos) {
        xPos = newXPos;
    }

    public int getYPos() {
        return yPos;
    }

    public void setYPos(int newYPos) {
        yPos = newYPos;
    }

    public boolean getIsScrolling() {
        return isScrolling;
    }

    public void setIsScrolling(boolean newIsScrolling) {
        isScrolling = newIsScrolling;
    }
}
