/*
 * Runs a real Scroller in an AppletHost frame with a generated red dot image, then reads frames by
 * calling the canvas's update on an offscreen image. Tests that need a still picture call
 * scroller.stop() and sleep before grabbing, while others poll through frameOnceLettersShow until
 * a non-background pixel appears. close stops the applet and disposes the frame after each test,
 * so no animation or window carries over.
 */
package priteZa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import applethost.AppletHost;
import java.awt.Component;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Scroller as the stand-in host starts it; needs an X display (xvfb-run). */
public class ScrollerTest {
    /**
     * Plain RGB without alpha, matched against pixels() output, which masks alpha off.
     */
    private static final int RED = 0xFF0000, BLUE = 0x0000FF, GREEN = 0x00FF00;
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private final Scroller scroller = new Scroller();
    private AppletHost host;

    private void start(String... newParameters) throws Exception { // 2x2 red dots, 2 apart
        BufferedImage dot = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 4; i++) dot.setRGB(i % 2, i / 2, RED);
        File dotFile = folder.newFile("dot.png");
        ImageIO.write(dot, "png", dotFile);
        // The fixed arguments come first and the extras are copied in after index 5. Hashtable.put
        // replaces an earlier value, so extras such as width or dotImageFileName override the
        // defaults.
        String[] args = {"priteZa.Scroller", "width=300", "height=100", "dotSpacing=2", "dotImageFileName=" + dotFile};
        args = Arrays.copyOf(args, args.length + newParameters.length);
        System.arraycopy(newParameters, 0, args, 5, newParameters.length);
        // The AppletHost constructor runs init and start, so the animation is already going when
        // this returns.
        host = new AppletHost(scroller, args);
    }

    @After
    public void close() {
        scroller.stop();
        // host stays null in tests that never call start, such as
        // tellsItsInfoAndTheParametersInitReads.
        if (host != null) host.frame.dispose();
    }

    private BufferedImage drawn() { // The canvas's next frame
        // Takes the canvas as the applet's first child component.
        Component canvas = scroller.getComponent(0);
        BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
        canvas.update(image.getGraphics());
        return image;
    }

    private int[] pixels(Image image) {
        BufferedImage copy = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_RGB);
        copy.getGraphics().drawImage(image, 0, 0, null);
        int[] pixels = copy.getRGB(0, 0, copy.getWidth(), copy.getHeight(), null, 0, copy.getWidth());
        // Drops the alpha byte so pixels compare directly with RED, BLUE and 0xFFFFFF.
        for (int i = 0; i < pixels.length; i++) pixels[i] &= 0xFFFFFF;
        return pixels;
    }

    private int[] frameOnceLettersShow(int background) throws InterruptedException { // Waits until a letter has scrolled in
        // Polls up to 100 times, 50 ms apart, about five seconds, before failing.
        for (int tries = 0; tries < 100; tries++) {
            int[] pixels = pixels(drawn());
            for (int i = 0; i < pixels.length; i++)
                if (pixels[i] != background) return pixels;
            Thread.sleep(50);
        }
        throw new AssertionError("no letter scrolled in");
    }

    @Test
    public void scrollsTheTextInCellsOfTheDotImage() throws Exception {
        start("scrollString=Scrolling text", "backGroundColor=0x0000FF");
        frameOnceLettersShow(BLUE);
        // Stops the animation so the frame checked below stays fixed. The sleep gives it time to
        // halt.
        scroller.stop();
        Thread.sleep(50);
        int[] pixels = pixels(drawn());
        for (int y = 0; y < 100; y++) {
            int run = 0;
            for (int x = 0; x <= 300; x++) {
                // An extra BLUE column at x = 300 closes any red run that touches the right edge.
                int pixel = x < 300 ? pixels[y * 300 + x] : BLUE;
                assertTrue(pixel == RED || pixel == BLUE);
                if (pixel == RED) {
                    // A 2-high dot with spacing 2 makes 4-pixel rows of cells, so only rows 0 and
                    // 1 of each cell may be red.
                    assertTrue("dot rows are 4 apart", y % 4 < 2);
                    run++;
                } else {
                    // run == x means the run began at x = 0. For example, one red pixel at x = 0
                    // gives run 1 at x = 1 and is exempt from the width check.
                    boolean atEdge = run == x || x == 300; // A dot cut by the canvas's edge
                    if (run > 0 && !atEdge) assertEquals("a dot is 2 wide", 2, run);
                    run = 0;
                }
            }
        }
    }

    @Test
    public void aLetterLeavesNoTrailBehindIt() throws Exception { // The last letter has none following to cover it
        start("width=600", "scrollString=H", "scrollStep=10", "backGroundColor=0x0000FF");
        scroller.stop();
        Thread.sleep(50);
        ScrollCanvas canvas = (ScrollCanvas) scroller.getComponent(0);
        int[] pixels = null;
        // Twenty manual steps of 10 move the letter 200 pixels. Each step is redrawn, so drawing
        // keeps pace with the moves.
        for (int i = 0; i < 20; i++) {
            canvas.scroll(10);
            pixels = pixels(drawn());
        }
        // left and right track the outermost red columns, where i % 600 is the x of pixel i.
        int left = 600, right = -1;
        for (int i = 0; i < pixels.length; i++)
            if (pixels[i] == RED) { left = Math.min(left, i % 600); right = Math.max(right, i % 600); }
        assertTrue("red from " + left + " to " + right, right >= 0 && right - left < 48); // An H of 12 cells at most
    }

    @Test
    public void missingDotImageScrollsTheErrorInBlackOnWhite() throws Exception {
        start("scrollString=", "dotImageFileName=" + new File(folder.getRoot(), "missing.png"));
        int[] pixels = frameOnceLettersShow(0xFFFFFF); // The given text is empty: only the error shows
        int black = 0;
        for (int i = 0; i < pixels.length; i++) {
            // With no dot image, only pure white and black may appear.
            assertTrue(pixels[i] == 0xFFFFFF || pixels[i] == 0);
            if (pixels[i] == 0) black++;
        }
        assertTrue(black < pixels.length); // Black dots on white
    }

    @Test
    public void stopHaltsTheAnimationAndStartRunsItAgain() throws Exception {
        start("scrollString=Stop and start again", "scrollStep=2");
        frameOnceLettersShow(0xFFFFFF);
        scroller.stop();
        Thread.sleep(100);
        // The two frames 300 ms apart must match while stopped. After start() the frame must
        // differ within 300 ms at scrollStep 2.
        int[] stopped = pixels(drawn());
        Thread.sleep(300);
        assertArrayEquals(stopped, pixels(drawn()));
        scroller.start();
        Thread.sleep(300);
        assertFalse(Arrays.equals(stopped, pixels(drawn())));
    }

    @Test
    public void generateBackgroundTilesTheImageEveryDotCell() throws Exception {
        start("width=30", "height=20", "backGroundColor=0x0000FF");
        BufferedImage tile = new BufferedImage(3, 3, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 9; i++) tile.setRGB(i % 3, i / 3, GREEN);
        Image background = scroller.generateBackground(tile);
        assertEquals(30, background.getWidth(null));
        assertEquals(20, background.getHeight(null));
        int[] pixels = pixels(background);
        for (int i = 0; i < pixels.length; i++)
            assertEquals(i % 30 % 4 < 3 && i / 30 % 4 < 3 ? GREEN : BLUE, pixels[i]);
    }

    @Test
    public void tellsItsInfoAndTheParametersInitReads() {
        String[] lines = scroller.getAppletInfo().split("\n");
        for (int i = 0; i < lines.length; i++)
            assertFalse(lines[i], lines[i].contains("http") && lines[i].contains("@"));
        String[][] parameterInfo = scroller.getParameterInfo();
        String[] names = new String[parameterInfo.length];
        for (int i = 0; i < names.length; i++) names[i] = parameterInfo[i][0];
        // Checks both the names and their order against what init reads.
        assertArrayEquals(new String[] {"fontSize", "dotSpacing", "scrollString", "dotImageFileName", "backGroundColor", "scrollStep"}, names);
    }
}
