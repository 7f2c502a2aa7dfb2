import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * This class provides a full-screen Canvas that displays a splash screen and
 * switches to a Displayable after 20 seconds.
 *
 */
public class Splash extends Canvas {

    /**
     * The app host instance.
     */
    private Display display;
    /**
     * The next instance.
     */
    private Displayable next;
    /**
     * The timer intance.
     */
    private Timer timer;
	Gradient gradient;
    /**
     * The splash screen image.
     */	
    private Image image;
    Image bitmap = null;
    private int imgHeight, imgWidth;
    int wx;
    Font font;
	TiledLayer tiles;
    int width , hb;
    int fontHeight;
	String text;

    /**
     * Constructor.
     * @param display The app Display.
     * @param next The next Display.
     */
    public Splash(Display display, Displayable next) {

        timer = new Timer();

		gradient = new Gradient();
		
		setFullScreenMode(true);
        wx = getWidth();
        imgHeight = 0;
        imgWidth = 0;
        hb = 0;
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        width = 0;
        fontHeight = font.getHeight();
        this.display = display;
        this.next = next;
        try {
            image = Image.createImage("/image/sa");
        } catch (Exception e) {
        }
		display.setCurrent(this);
    }



    /**
     * Dismisses the splash screen.
     */
    protected void keyPressed(int key) {
        dismiss();
    }

    /**
     * Renders the splash screen.
	 * @param g The Graphics to draw.
     */
    protected void paint(Graphics g) {
		Gradient.gradientBox(g, 0xdeaa00, 0xffff94, 0, 0, getWidth(), getHeight()/2, Gradient.VERTICAL);
		Gradient.gradientBox(g, 0xffff94, 0x94ffff, 0, getHeight()/2, getWidth(), getHeight()/2, Gradient.VERTICAL);
		g.setColor(0xffffff);
		TextRenderer r = new TextRenderer();
		r.rect(g,"arabic-sms.example",0,
		getHeight()-fontHeight-4,wx,fontHeight+4,0, 0, 0xff0000, false);
        Image img = image;
        if (img != null)
            g.drawImage(img, (getWidth() - imgWidth)/ 2,
                    (getHeight() - imgHeight)/ 2, Graphics.TOP | Graphics.LEFT);
        g.setColor(0x000000);

    }

    /**
     * Dismisses the splash screen.
     */
    protected void pointerPressed(int x, int y) {
        dismiss();
    }

    /**
     * Starts the timer to switch to the next Displayable.
     */
    protected void showNotify() {
        imgWidth = image.getWidth();
        imgHeight = image.getHeight();

        //set the amount time in milliseconds to display the splash screen
        timer.schedule(new CountDown(this), 20000);
    }

    /**
     * Dismisses the splash screen.
     */
    private void dismiss() {

        //stop the timer
        timer.cancel();

        //switch to the next Displayable
        display.setCurrent(next);

        //free references to unused objects
        image = null;
        bitmap = null;
		
    }

    static private class CountDown extends TimerTask {

        private final Splash splash;

        private CountDown(Splash splash) {
            this.splash = splash;
        }

        public void run() {
            splash.dismiss();
        }
    }
    
}
