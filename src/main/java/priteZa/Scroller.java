package priteZa;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.PixelGrabber;
import java.util.Vector;

/**
 * Applet that turns each character of the text into a dot-matrix image and scrolls the images on a
 * ScrollCanvas.
 */
public class Scroller extends Applet implements Runnable {
	private Thread thread;
	private ScrollCanvas canvas;
	private Font   scrollFont;
	private int    dotWidth=3, dotHeight=3, width=500, height=200, fontSize=12, dotSpacing=0, scrollStep=1;
	private String scrollString="No text entered...", dotImageFileName="";
	private Color  backGroundColor=Color.white;
	public  Image  dotImage;

/*
 *	Applet methods
 *
 */
    public void init() { // Initialise applet
		// The applet's size sets the canvas size and the x where every letter starts.
		width  = getSize().width;
  		height = getSize().height;

		// Get parameters
		if (getParameter("fontSize") != null)
			fontSize = Integer.parseInt(getParameter("fontSize"));
		if (getParameter("dotSpacing") != null)
			dotSpacing = Integer.parseInt(getParameter("dotSpacing"));
		if (getParameter("scrollString") != null)
			scrollString = getParameter("scrollString");
		if (getParameter("dotImageFileName") != null)
			dotImageFileName = getParameter("dotImageFileName");
		if (getParameter("scrollStep") != null)
			scrollStep = Integer.parseInt(getParameter("scrollStep"));
		try {
			// A missing parameter makes decode throw, so the colour falls back to white. A value
			// like "0xFF0000" decodes as hex, and Color keeps the low 24 bits.
			int colorValue = Integer.decode(getParameter("backGroundColor")).intValue();
			backGroundColor = new Color(colorValue);
		} catch (Exception e) { backGroundColor = Color.white; e.printStackTrace(); }

		// Now load the image
		try {
			dotImage = loadImageFromFile(dotImageFileName);
			if (dotImage != null) {
				// One dot cell is the dot image plus dotSpacing. Without an image, the 3x3 default
				// is used.
				dotWidth  = dotImage.getWidth(this)  + dotSpacing;
				dotHeight = dotImage.getHeight(this) + dotSpacing;
			}
		} catch (Exception e) { e.printStackTrace(); }

		if (dotImage == null) { // Something went wrong
	    // The error text is scrolled in place of the given text.
	    scrollString = "Error: Couldn't load the image \""+dotImageFileName+"\"...";
		}

		scrollFont   = new Font("Dialog", Font.BOLD, fontSize); // Font  for text to scroll

		Vector letters = new Vector();
		for (int i=0; i<scrollString.length(); i++) { // For each character generate a dot-matrix image
		  Image charImage = generateCharImage(scrollString.charAt(i));
		  ImageLetter letter = new ImageLetter(charImage, canvas);
		  // This matches the scrollStart given to the canvas below.
		  letter.setXPos(width); // Set position to start scrolling
		  letter.setYPos(0);
		  // Only the first letter starts. scroll() starts the rest one after another.
		  if (i==0) letter.setIsScrolling(true);
		  letters.addElement(letter);
		}

		// With no layout manager, the canvas keeps the bounds set in its constructor.
		setLayout(null);
		setSize(width, height);
		canvas = new ScrollCanvas(width, height, letters, width, backGroundColor); // And create new empty ScrollCanvas, continue
        canvas.setVisible(true);
        add(canvas); // Add canvas to the applet and we're done with the applet...
	}

    public void run() { // Handles animation of thread
		// The loop ends once stop() clears thread or start() installs another one.
		while(thread == Thread.currentThread()) {
			canvas.scroll(scrollStep);
			while(canvas.imageProcessing) {
				try { wait(); } catch (Exception e) {};
			}
			canvas.repaint();
			// Speed is about scrollStep pixels per 5 ms sleep plus the drawing time.
			try { Thread.sleep(5); } catch(Exception e) {}; // Don't waste CPU-cycles but allow scroll to run on slower clients
		}
	}

    public void start() { // Start animation
		if(thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

    public void stop() { // Stop animation
		if(thread != null) {
			thread = null;
		}
	}	

    public String getAppletInfo() { // Return info about applet
		StringBuffer sb = new StringBuffer();
		sb.append("Dot Scroller by Sam Example\n");
		sb.append("Copyright \u00A9 2000 Sample Works. All rights reserved.\n");
		sb.append("\n");
		sb.append("http://www.sampleworks.example\n");
		sb.append("info@sampleworks.example");
		sb.append("\n");
		sb.append("Another free applet with source...\n");
		return sb.toString();
	}

    public String[][] getParameterInfo() { // Return info about parameters
		String [][] paramInfo = {
			{"fontSize",        "integer",  "size of the underlaying font"},
			{"dotSpacing",      "integer",  "space between individual dots"},
			{"scrollString",    "string",   "text to scroll"},
			{"dotImageFileName","url",      "image used for the \"dots\""},
			{"backGroundColor", "string",   "color used for background, format: \"0x000000\""},
			{"scrollStep",      "integer",  "number of pixels each scrolling step is scrolled (higher = faster but uglier scroll)"}
		};
		return paramInfo;
	}

  	public Image loadImageFromFile(String filename) { // Try to load given image filename
		Image image = getImage(getDocumentBase(), filename);
		MediaTracker tracker = new MediaTracker(this);
		tracker.addImage(image, 0);
		boolean imageLoaded;
		try {
			// Blocks until the image has loaded or failed. An interrupt yields null.
			tracker.waitForAll();
			imageLoaded = !tracker.isErrorAny();
		} catch (InterruptedException e) { e.printStackTrace(); return null; }
		if (!imageLoaded) { System.out.println("Error loading image."); return null; }
		return image;
	}

	/**
	 * Each font pixel becomes one dotWidth x dotHeight cell: a 7x15 glyph with 3x3 dots gives a
	 * 21x45 image.
	 */
	private Image generateCharImage(char input) { // Turn a character into a dot-matrix Image
		int charWidth  = getFontMetrics(scrollFont).charWidth(input);
		int charHeight = getFontMetrics(scrollFont).getHeight();
		int ascent     = getFontMetrics(scrollFont).getAscent();
		Image textImage = createImage(charWidth, charHeight); // Create Java image to be filled with the text to scroll
		Graphics textG = textImage.getGraphics();
		textG.setFont(scrollFont); // Sets the correct font to be drawn
		textG.drawString(String.valueOf(input), 0, ascent); // Draw the text
		
		Image charImage = createImage(charWidth*dotWidth, charHeight*dotHeight); // Create Dot-Matrix Image
		Graphics charG = charImage.getGraphics();
		charG.setColor(backGroundColor);
		charG.fillRect(0, 0, charImage.getWidth(this), charImage.getHeight(this));
		int[]  pixelArray = imageToArray(textImage);
		int    pixelIndex = 0;
		for (int y=0; y<charHeight; y++) { // Put the real dot-matrix characters on the offscreen image
			for (int x=0; x<charWidth; x++) {
				// Only the red channel is tested. A red value of 0 marks a lit dot.
				if (new Color(pixelArray[pixelIndex]).getRed() == 0) { // We have color inside our text
					if (dotImage != null) {
						charG.drawImage(dotImage, x*dotWidth, y*dotHeight, this);
					} else {
						charG.setColor(Color.black);
						charG.fillRect(x*dotWidth, y*dotHeight, dotWidth, dotHeight);
					}
				}
				// Walks the pixels row by row, matching the scansize w used in imageToArray.
				pixelIndex++;
			}
		}
		return charImage;
	}
	
	public Image generateBackground(Image nonLitImage) { // Generate a background using the given image
		Image image = createImage(width, height);
		Graphics g  = image.getGraphics();
		g.setColor(backGroundColor);
		g.fillRect(0, 0, width, height);
		// The +1 covers a partial cell at the edge: a width of 500 with dotWidth 3 gives 167
		// columns.
		for(int y=0; y<height/dotHeight+1; y++) {
		  for(int x=0;x<width/dotWidth+1; x++)
			g.drawImage(nonLitImage, x*dotWidth, y*dotHeight, this);
		}
        return image;
	}

	private final int[] imageToArray(final Image image) { // Extract the pixel-data of the image into an intArray 
		final int w = image.getWidth(this);
		final int h = image.getHeight(this);
		int[] buffer = new int[w*h];
		final PixelGrabber grabber = new PixelGrabber(image, 0, 0, w, h, buffer, 0, w);
		try {    grabber.grabPixels(); } 
		catch (InterruptedException e) { e.printStackTrace(); }
		return buffer;
	}
}
