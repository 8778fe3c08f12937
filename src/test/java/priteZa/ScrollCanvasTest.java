/*
 * Drives ScrollCanvas.scroll by hand on a Vector of blank letters and checks after each pass where
 * each letter's x lands and when its scrolling flag flips. canvasOf fills the Vector before
 * building the canvas and passes it in. letter(i) then reads the same ImageLetter objects back, so
 * the asserts see the state that scroll changed.
 */
package priteZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.Vector;
import org.junit.Test;

public class ScrollCanvasTest {
    private final Vector letters = new Vector();

    /**
     * Each letter is newLetterWidth wide and 5 high and starts at x = newScrollStart, and only the
     * first is flagged as scrolling. The canvas is 200 by 50 on white.
     */
    private ScrollCanvas canvasOf(int newCount, int newLetterWidth, int newScrollStart) { // Letters as Scroller sets them up
        for (int i = 0; i < newCount; i++) {
            ImageLetter letter = new ImageLetter(new BufferedImage(newLetterWidth, 5, BufferedImage.TYPE_INT_RGB), null);
            letter.setXPos(newScrollStart);
            letter.setIsScrolling(i == 0);
            letters.addElement(letter);
        }
        return new ScrollCanvas(200, 50, letters, newScrollStart, Color.white);
    }

    private ImageLetter letter(int i) {
        return (ImageLetter) letters.elementAt(i);
    }

    @Test
    public void nextLetterMovesOnlyOnceTheOneBeforeHasEntered() {
        ScrollCanvas canvas = canvasOf(3, 10, 100);
        // Width 10, start 100, step 3: letter 0 goes from 100 to 97. 97 + 10 = 107 is still past
        // 100, yet letter 1 is expected to be flagged already.
        canvas.scroll(3);
        assertEquals(97, letter(0).getXPos());
        assertTrue(letter(1).getIsScrolling()); // Started, but not moved in the same pass
        assertEquals(100, letter(1).getXPos());
        assertFalse(letter(2).getIsScrolling());
        canvas.scroll(3);
        canvas.scroll(3); // 91 + 10 is still past 100
        assertEquals(100, letter(1).getXPos());
        canvas.scroll(3); // 88 + 10 has entered
        // On the fourth pass letter 0 reaches 88 and letter 1 moves in that same pass, from 100 to
        // 97.
        assertEquals(88, letter(0).getXPos());
        assertEquals(97, letter(1).getXPos());
        assertTrue(letter(2).getIsScrolling());
        assertEquals(100, letter(2).getXPos());
    }

    @Test
    public void letterThatHasLeftIsResetAndLastOneRestartsTheFirst() {
        ScrollCanvas canvas = canvasOf(2, 10, 20);
        // Width 10, start 20, step 5. Below -15 counts as gone, and letter 1 trails letter 0 by
        // one pass.
        for (int i = 0; i < 7; i++) canvas.scroll(5);
        assertEquals(-15, letter(0).getXPos()); // -(10+5) is not below the limit yet
        assertTrue(letter(0).getIsScrolling());
        // The eighth pass takes letter 0 to -20, below -15, so it goes back to x = 20 and stops.
        // Letter 1, one move behind, reaches -15.
        canvas.scroll(5);
        assertFalse(letter(0).getIsScrolling());
        assertEquals(20, letter(0).getXPos());
        assertEquals(-15, letter(1).getXPos());
        canvas.scroll(5); // The last letter leaves
        assertFalse(letter(1).getIsScrolling());
        assertEquals(20, letter(1).getXPos());
        assertTrue(letter(0).getIsScrolling());
        canvas.scroll(5);
        // Letter 0 moves once, from 20 to 15. As in the first test, letter 1 is flagged even
        // though 15 + 10 = 25 is still past 20.
        assertEquals(15, letter(0).getXPos());
        assertTrue(letter(1).getIsScrolling());
    }
}
