import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.junit.After;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Runs the MIDlet in MicroEmulator's headless host and drives it where a user's input arrives. */
public class ArabicSmsTest {
	/**
	 * Both are set by start, from Main.instance and its canvas.
	 */
	Main m;
	ArabicSms c;

	void start(boolean licensed) throws Exception {
		// Waits up to 100 polls of 50 ms, about 5 s, for Main to publish itself. Setting sah
		// before the splash is left overrides what the constructor decided, so the licensed
		// argument picks the menu or the serial form.
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Main"});
		for (int i = 0; i < 100 && Main.instance == null; i++)
			Thread.sleep(50);
		m = Main.instance;
		c = m.canvas;
		c.sah = licensed;
		shows(Splash.class);
		host().keyPressed(-5);
	}

	@After
	public void quit() {
		// Tests that end the app have already left Main.instance null, so quitApp runs only for
		// tests that did not.
		if (Main.instance != null)
			Main.quitApp();
	}

	Displayable shows(Object screen) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			Displayable d = m.display.getCurrent();
			if (d == screen || screen instanceof Class && ((Class) screen).isInstance(d)) {
				// The callback runs after the events queued before it, so once it fires the
				// earlier input has been handled. serviceRepaints then flushes any pending paint,
				// and the 5 s await does not fail by itself.
				CountDownLatch handled = new CountDownLatch(1);
				m.display.callSerially(handled::countDown);
				handled.await(5, TimeUnit.SECONDS);
				c.serviceRepaints();
				return d;
			}
			Thread.sleep(50);
		}
		// fail throws after about 5 s, so the null return is never reached.
		fail("not shown: " + screen + ", but " + m.display.getCurrent());
		return null;
	}

	DisplayAccess host() {
		return MIDletBridge.getMIDletAccess(m).getDisplayAccess();
	}

	void command(Command cmd) {
		host().commandAction(cmd, m.display.getCurrent());
	}

	void choose(int item) throws Exception {
		shows(c.menuList);
		// Selecting the item and then sending SELECT_COMMAND is what an implicit List delivers
		// when the user picks an entry.
		c.menuList.setSelectedIndex(item, true);
		command(List.SELECT_COMMAND);
	}

	void key(int code) throws InterruptedException {
		host().keyPressed(code);
		// Waiting on the current screen makes sure the key press is processed before fokus is
		// read.
		shows(m.display.getCurrent());
	}

	@Test
	public void startShowsSplashThenSerialForm() throws Exception {
		start(false);
		Form f = (Form) shows(Form.class);
		assertEquals("Serial Number", f.getTitle());
		assertTrue(c.serialField.getLabel().startsWith("No. ID : "));
	}

	@Test
	public void wrongSerialWarnsAndFourthTryEnds() throws Exception {
		start(false);
		shows(c.formp);
		c.serialField.setString("salah");
		// Each of three wrong tries shows the alert and keeps sah false, and the fourth try ends
		// the app.
		for (int i = 1; i <= 3; i++) {
			command(c.okSerialCom);
			assertEquals("Belum cocok", ((Alert) shows(Alert.class)).getTitle());
			assertFalse(c.sah);
			command(Alert.DISMISS_COMMAND);
			shows(c.formp);
		}
		command(c.okSerialCom);
		assertNull(Main.instance);
	}

	@Test
	public void cancelEnds() throws Exception {
		start(false);
		shows(c.formp);
		command(c.cancelSerialCom);
		assertNull(Main.instance);
	}

	@Test
	public void savedSerialLicensesNextStart() throws Exception {
		start(false);
		shows(c.formp);
		// A fresh ArabicSms reads the record store, so sah is false before saveSerial and true
		// after it.
		assertFalse(new ArabicSms().sah);
		c.serialField.setString("12345678");
		c.saveSerial();
		assertTrue(new ArabicSms().sah);
	}

	@Test
	public void licensedMenu() throws Exception {
		start(true);
		List l = (List) shows(c.menuList);
		assertEquals(3, l.size());
		assertEquals("Tulis SMS", l.getString(0));
		assertEquals("Perihal", l.getString(1));
		assertEquals("Keluar", l.getString(2));
	}

	@Test
	public void tulisSmsAndBack() throws Exception {
		start(true);
		choose(0);
		shows(c.textSmsKeluar);
		command(c.backCom);
		shows(c.menuList);
	}

	@Test
	public void arabicGrid() throws Exception {
		start(true);
		choose(0);
		shows(c.textSmsKeluar);
		c.textSmsKeluar.setString("salam");
		command(c.hrfArbCom);
		shows(c);
		int last = c.letters.length - 1;
		// From 0, -4 wraps to the last letter and -3 wraps back to 0. KEY_NUM4 moves to 1 and
		// KEY_NUM6 back to 0, and -1 on the top row stays at 0.
		key(-4);
		assertEquals(last, c.fokus);
		key(-3);
		assertEquals(0, c.fokus);
		key(Canvas.KEY_NUM4);
		assertEquals(1, c.fokus);
		key(Canvas.KEY_NUM6);
		assertEquals(0, c.fokus);
		key(-1);
		assertEquals(0, c.fokus);
		// There are line moves for line rows: line-1 of them reach the bottom row's first box, and
		// the last one stays put there. The upward loop likewise stops at 0.
		for (int i = 0; i < c.line; i++)
			key(i % 2 == 0 ? -2 : Canvas.KEY_NUM8);
		assertEquals((c.line - 1) * c.nbox, c.fokus);
		for (int i = 0; i < c.line; i++)
			key(i % 2 == 0 ? -1 : Canvas.KEY_NUM2);
		assertEquals(0, c.fokus);
		// This moves to index 1, and -5 appends letters[1]. After that, -7 leaves without
		// appending anything.
		key(-3);
		key(-5);
		shows(c.textSmsKeluar);
		assertEquals("salam" + c.letters[1], c.textSmsKeluar.getString());
		command(c.hrfArbCom);
		shows(c);
		key(-7);
		shows(c.textSmsKeluar);
		assertEquals("salam" + c.letters[1], c.textSmsKeluar.getString());
	}

	@Test
	public void kirim() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		System.setOut(new PrintStream(sent, true));
		try {
			start(true);
			choose(0);
			shows(c.textSmsKeluar);
			c.textSmsKeluar.setString("salam\u0628");
			command(c.sendCom);
			assertEquals("Masukan nomor", shows(c.form).getTitle());
			c.textNo.setString("08123456789");
			command(c.sendCom);
			shows(c.textSmsKeluar);
			command(c.sendCom);
			shows(c.form);
			c.textNo.setString("+6281");
			command(c.sendCom);
			shows(c.textSmsKeluar);
			command(c.sendCom);
			shows(c.form);
			command(c.backCom);
			shows(c.textSmsKeluar);
			command(c.sendCom);
			shows(c.form);
			c.textNo.setString("");
			command(c.sendCom);
			assertEquals("Gagal", ((Alert) shows(Alert.class)).getTitle());
			command(Alert.DISMISS_COMMAND);
			shows(c.textSmsKeluar);
			// The outbox line for "+6281" is followed by a space, which the +628123456789 line
			// never has at that point.
			for (int i = 0; i < 100 && !sent.toString("UTF-8").contains("+6281 "); i++)
				Thread.sleep(50);
		} finally {
			System.setOut(out);
		}
		String outbox = sent.toString("UTF-8");
		// The number 08123456789 goes out as +628123456789, while +6281 is sent unchanged.
		assertTrue(outbox, outbox.contains("sms://+628123456789 salam\u0628\n"));
		assertTrue(outbox, outbox.contains("sms://+6281 salam\u0628\n"));
	}

	@Test
	public void perihalThenMenuAgain() throws Exception {
		start(true);
		choose(1);
		assertEquals("Perihal", ((Alert) shows(Alert.class)).getTitle());
		command(Alert.DISMISS_COMMAND);
		shows(c.menuList);
		assertEquals(3, c.menuList.size());
	}

	@Test
	public void keluarEnds() throws Exception {
		start(true);
		choose(2);
		assertNull(Main.instance);
	}

	@Test
	public void gradientEnds() throws Exception {
		start(false);
		Image img = Image.createImage(4, 6);
		int[] px = new int[24];
		Gradient.gradientBox(img.getGraphics(), 0x102030, 0xa0b0c0, 0, 0, 4, 6, Gradient.VERTICAL);
		img.getRGB(px, 0, 4, 0, 0, 4, 6);
		// For a vertical gradient, the top-left and top-right pixels hold the start color and the
		// last pixel holds the end. For a horizontal one, the bottom-left pixel holds the start
		// and the top-right pixel holds the end.
		assertEquals(0x102030, px[0] & 0xffffff);
		assertEquals(0xa0b0c0, px[23] & 0xffffff);
		assertEquals(0x102030, px[3] & 0xffffff);
		Gradient.gradientBox(img.getGraphics(), 0x102030, 0xa0b0c0, 0, 0, 4, 6, Gradient.HORIZONTAL);
		img.getRGB(px, 0, 4, 0, 0, 4, 6);
		assertEquals(0x102030, px[20] & 0xffffff);
		assertEquals(0xa0b0c0, px[3] & 0xffffff);
	}
}
