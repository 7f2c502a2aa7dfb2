/*
 * Starts the app: it holds the shared Display and a static instance that the other classes use to
 * switch screens.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet {
	Display display;
	ArabicSms canvas;
	static Main instance;
	
	public Main() {
		instance = this;
		canvas =  new ArabicSms();
		display = Display.getDisplay(this);
	}

	protected void destroyApp(boolean unconditional) {
	}

	protected void pauseApp() {
	}

	protected void startApp() {
		// Splash makes itself current and switches to the canvas on a key, a tap, or after 20
		// seconds.
		new Splash(display, canvas);
		
		if(canvas==null){
			canvas = new ArabicSms();
		}
		canvas.setFullScreenMode(true);
	}

	/**
	 * Keluar dari midlet
	 */
	public static void quitApp() {
		instance.destroyApp(true);
		instance.notifyDestroyed();
		instance = null;
	}
}
