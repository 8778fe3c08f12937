package priteZa;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

/**
 * Canvas that moves the letter images leftwards and draws them through an off-screen image;
 * scroll() and update() share the letters Vector and are synchronized on the canvas.
 */
public class ScrollCanvas extends Canvas {
    private final int width, height;
    private final Vector letters;
    private final int scrollStart;
    private final Color backGroundColor;
    private Image offScreenImage; // Double buffering
    private Graphics offScreenGraphics;
    public boolean imageProcessing = false;

    public ScrollCanvas(int newWidth, int newHeight, Vector newLetters, int newScrollStart, Color newBackGroundColor) {
        width = newWidth;
        height = newHeight;
        letters = newLetters;
        scrollStart = newScrollStart;
        backGroundColor = newBackGroundColor;
        setBounds(0, 0, width, height);
    }

    /**
     * Only letters flagged as scrolling move. A letter still crossing scrollStart starts the next
     * letter and ends the pass, so the letters after it do not move this step.
     */
    public synchronized void scroll(int scrollStep) { // Scrolls text step by step using a scrollStep
        imageProcessing = true;
        for (int i = 0; i < letters.size(); i++) {
            ImageLetter imageLetter = (ImageLetter) letters.elementAt(i); // Get next letter from list
            if (imageLetter.getIsScrolling() == true) { // Current letter is in Scrolling-State
                int x = imageLetter.getXPos();
                int w = imageLetter.getLetterImage().getWidth(this);
                imageLetter.setXPos(x -= scrollStep); // Decrease X-position of image
                // With scrollStart 500, width 36 and new x 470, 470+36 > 500, so the next letter
                // is started. The last letter never passes this test, so it always runs on to the
                // exit check.
                if (x + w > scrollStart && i != letters.size() - 1) { // Char has not fully entered the screen yet
                    ((ImageLetter) letters.elementAt(i + 1)).setIsScrolling(true); // Start scrolling the next letter
                    break;
                }
                // Requires x < -(w+scrollStep): with w 36 and step 1, x must drop below -37.
                if (x < -(w + scrollStep)) { // Make sure char is completely out of screen
                    imageLetter.setIsScrolling(false);
                    // Letters restart in order, so the first letter starts again only when the
                    // last one has left.
                    if (i == letters.size() - 1) { // The last char has scrolled through, we have to start over...
                        ((ImageLetter) letters.elementAt(0)).setIsScrolling(true); // First image scrolls in...
                    }
                    // Reset X position
                    imageLetter.setXPos(scrollStart);
                }
            }
        }
        imageProcessing = false;
        notifyAll();
    }

    /**
     * Overridden so the canvas is not cleared before each frame, and the frame is copied to the
     * screen in one call.
     */
    public synchronized void update(Graphics g) { // Waits for scroll(), so no frame shows a half-done step
        // The buffer is created once and cleared to the background for every frame, so a letter
        // leaves no trail behind it.
        if (offScreenImage == null) {
            offScreenImage = createImage(width, height);
            offScreenGraphics = offScreenImage.getGraphics();
        }
        offScreenGraphics.setColor(backGroundColor);
        offScreenGraphics.fillRect(0, 0, width, height);
        for (int i = 0; i < letters.size(); i++) {
            ImageLetter imageLetter = (ImageLetter) letters.elementAt(i);
            if (imageLetter.getIsScrolling() == true)
                offScreenGraphics.drawImage(imageLetter.getLetterImage(), imageLetter.getXPos(), imageLetter.getYPos(), this);
        }
        g.drawImage(offScreenImage, 0, 0, this);
    }
}
