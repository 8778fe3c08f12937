/*
 * Stand-in for an applet viewer, as no applet viewer or browser plug-in runs on Java 17. It puts
 * the applet in a Frame, hands it the name=value arguments as its parameters and the current
 * directory as its document base, calls init() and start(), and stop() and start() as the window
 * is iconified and restored.
 */
package applethost;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public class AppletHost implements AppletStub, AppletContext {
    private final Applet applet;
    private final Hashtable parameters = new Hashtable();
    public final Frame frame;

    /** Arguments: the applet's class name, then name=value pairs; width and height size it. */
    public AppletHost(Applet newApplet, String[] newArgs) {
        applet = newApplet;
        for (int i = 1; i < newArgs.length; i++) {
            int equals = newArgs[i].indexOf('=');
            parameters.put(newArgs[i].substring(0, equals), newArgs[i].substring(equals + 1));
        }
        int width  = parameters.containsKey("width")  ? Integer.parseInt(getParameter("width"))  : 500;
        int height = parameters.containsKey("height") ? Integer.parseInt(getParameter("height")) : 200;
        frame = new Frame(newArgs[0]);
        frame.addWindowListener(new WindowAdapter() {
            public void windowIconified(WindowEvent e)   { applet.stop(); }
            public void windowDeiconified(WindowEvent e) { applet.start(); }
            public void windowClosing(WindowEvent e)     { applet.stop(); applet.destroy(); System.exit(0); }
        });
        applet.setStub(this);
        applet.setPreferredSize(new Dimension(width, height));
        frame.add(applet);
        frame.pack(); // Displayable and sized before init, which reads getSize() and calls createImage
        applet.init();
        applet.start();
        frame.setVisible(true);
    }

    public static void main(String[] args) throws Exception {
        Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        System.out.println(applet.getAppletInfo());
        String[][] parameterInfo = applet.getParameterInfo();
        for (int i = 0; i < parameterInfo.length; i++)
            System.out.println(String.join("\t", parameterInfo[i]));
        new AppletHost(applet, args);
    }

    // AppletStub
    public boolean isActive() { return true; }
    public URL getDocumentBase() {
        try { return new File(System.getProperty("user.dir")).toURI().toURL(); }
        catch (MalformedURLException e) { throw new IllegalStateException(e); }
    }
    public URL getCodeBase() { return getDocumentBase(); }
    public String getParameter(String name) { return (String) parameters.get(name); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) { applet.setSize(width, height); }

    // AppletContext
    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
    public AudioClip getAudioClip(URL url) { return null; }
    public Applet getApplet(String name) { return null; }
    public Enumeration getApplets() { return null; }
    public void showDocument(URL url) {}
    public void showDocument(URL url, String target) {}
    public void showStatus(String status) {}
    public void setStream(String key, InputStream stream) {}
    public InputStream getStream(String key) { return null; }
    public Iterator getStreamKeys() { return null; }
}
