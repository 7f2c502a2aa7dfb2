/*
 * Provides an on-screen keyboard of Arabic letters for writing an SMS, behind a serial-number gate
 * and a small menu. Until sah is true, paint only switches the display to the serial form. Once
 * sah is set, paint draws the letter grid, and while awal is true it rebuilds the menu list and
 * shows that list instead. From the menu the user reaches the message TextBox, whose Arabic
 * command clears awal so this canvas acts as the picker. Picking a letter appends it to the
 * TextBox and sets awal again, and the send command leads to the number form, which hands the text
 * and number to SmsSender.
 */
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

public class ArabicSms extends Canvas implements CommandListener {
    /**
     * Index into letters of the highlighted cell, kept between 0 and letters.length - 1;
     * keyPressed changes it and box draws it.
     */
    int fokus = 0;
    int wx, hx;
    int wbox, hbox;
    int nbox;
    int xbox;
    int line;
    /**
     * Column and row of fokus, written only when box draws the focused cell, so up and down moves
     * rely on a repaint having run since the previous key.
     */
    int tempx = 0;
    int tempy = 0;
    int kolom, baris;
    Image offscreen;
    Image lettersImage;
    Image infoIcon, textIcon, exitIcon;
    Command backKeyCom;

    /**
     * True while the canvas is not acting as the letter picker: paint then redirects to the menu
     * and keyPressed ignores every key.
     */
    boolean awal = true;
    Font fnt;
    int hfnt;
    Gradient gradient;
    Display display;
    Form form;
    List menuList;
    Command exitCom, backCom, OkCom, sendCom, hrfArbCom;
    TextBox textSmsKeluar;
    TextField textNo;
    String port;
    String isiSmsKeluar;
    /**
     * The 40 selectable characters; entry i is drawn from the i-th 16-pixel-wide slice of
     * lettersImage, so this order must match that strip.
     */
    String letters[] = {"\u0627", "\u0628", "\u062a", "\u062b", "\u062c", "\u062d", "\u062e", "\u062f", "\u0630", "\u0631", "\u0632", "\u0633", 
        "\u0634", "\u0635", "\u0636", "\u0637", "\u0638", "\u0639", "\u063a", "\u0641", "\u0642", "\u0643", "\u0644", "\u0645",
        "\u0646", "\u0648", "\u0647", "\u0621", "\u0649", "\u064a", "\u0629", "\u0622", "\u0623", "\u0625", "\u0624", "\u0626", "\ufefb", "\u0640", "\u061f", " "};
    
    Form formp;
    TextField serialField;
    Command okSerialCom, cancelSerialCom;
    
    private Date date;
    //mendapatkan tanggal terkini
    Calendar cl = Calendar.getInstance();
    
    //melakukan inisialisasi waktu
    String time = "";
    String top = "";
    /**
     * Count of mismatched serial entries; checkSerial exits the app on the fourth.
     */
    int pas = 0;
      
    boolean mula = true;
	/**
	 * Set by loadSerial or by a matching checkSerial; decides whether paint shows the keyboard or
	 * the serial form.
	 */
	boolean sah = false;

    ArabicSms() {
        fnt = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        hfnt = fnt.getHeight();
		setFullScreenMode(true);
        wx = getWidth();
        hx = getHeight();
        // Portrait uses 7 columns by 6 rows and landscape 8 by 5; both hold the 40 letters.
        if (wx < hx) {
            kolom = 7;
            baris = 6;
        }
        else {
            baris = 5;
            kolom = 8;
        }
        // Cells share the screen minus a 10-pixel margin, with one font height kept at the bottom
        // for the soft-key labels; for example, a width of 240 in portrait gives wbox 230 / 7 = 32
        // and xbox (240 - 224) / 2 = 8.
        wbox = (wx - 10) / kolom;
        hbox = (hx - 10 - hfnt) / baris;
        nbox = kolom;
        xbox = (wx - nbox * wbox) / 2;
        // Rows needed, rounded up: 40 letters need 6 rows at 7 columns and exactly 5 at 8.
        line = letters.length / nbox + (letters.length % nbox == 0 ? 0 : 1);
        offscreen = Image.createImage(wx, hx);
        try {
            lettersImage = Image.createImage("/image/ar");
            infoIcon = Image.createImage("/image/i.png");
            textIcon = Image.createImage("/image/t.png");
            exitIcon = Image.createImage("/image/x.png");
        } catch (Exception e) {
        }
        gradient = new Gradient();
        form = new Form("Sms Arabic Enable");
        backCom = new Command("Balik", Command.BACK, 3);
        sendCom = new Command("Kirim", Command.OK, 1);
        hrfArbCom = new Command("Arabic", Command.OK, 0);
        menuList = new List("SMS Arabic Enable", Choice.IMPLICIT);

        port = "5000";
        textSmsKeluar = new TextBox("Ketik Pesan (SMS)", null, 512, TextField.ANY);
        textNo = new TextField("", "", 15, TextField.PHONENUMBER);

        isiSmsKeluar = "";
        
        //inisialisasi time
        initTime();
        // initTop reads the time string that initTime builds, and initSerialForm shows it as the
        // ID, so these three calls must run in this order.
        initTop();
        
        //inisialisasi form
        initSerialForm();
        
        // A stored serial sets sah here, so the first paint goes straight to the menu instead of
        // the serial form.
        if (mula)
			loadSerial();
    }

	public void paint(Graphics g) {
		setFullScreenMode(true);
		// While sah is false, the serial form replaces this canvas on every paint.
		if (sah) {
			box(fokus);
			g.drawImage(offscreen, 0, 0, Graphics.TOP | Graphics.LEFT);
			if (awal) {
				// menu() makes this canvas current, and the next call then replaces it with the
				// list.
				menu();
				Main.instance.display.setCurrent(menuList);
			}
		} else {
			Main.instance.display.setCurrent(formp);
		}
	}

    /**
     * Redraws the whole picker into offscreen: a framed gradient background, the soft-key labels,
     * then each letter in row order, with pos highlighted.
     */
    public void box(int pos) {
        Graphics g = offscreen.getGraphics();
        Gradient.gradientBox(g, 0x7b7d7b, 0x92cc92, 0, 0, wx, hx, Gradient.VERTICAL);
        Gradient.gradientBox(g, 0xefefef, 0xd1d1d1, 2, 2, wx - 4, hx - 4, Gradient.VERTICAL);
        int xa = 0, ya = 0;
        g.setColor(0);
        g.drawString("Pilih", 5, hx - hfnt - 3, Graphics.TOP | Graphics.LEFT);
        g.drawString("Balik", wx - fnt.stringWidth(" Balik ") - 5, hx - hfnt - 3, Graphics.TOP | Graphics.LEFT);
        for (int i = 0; i < letters.length; i++) {
            if (xa > nbox - 1) {
                xa = 0;
                ya = ya + 1;
            }
            g.setClip(0, 0, wx, hx);
            // Columns run right to left, so index 0 sits in the rightmost column: x = (nbox - xa -
            // 1) * wbox + xbox.
            int x = ((nbox - xa) * wbox - wbox) + xbox;
            if (i == pos) {
                tempx = xa;
                tempy = ya;
                Gradient.gradientBox(g, 0xe2ffff, 0x00cfcf, x, 5 + ya * hbox, wbox, hbox, Gradient.VERTICAL);
                // Clipping to a 16x16 cell and shifting the strip left by i*16 shows only glyph i;
                // the focused glyph sits one pixel right of and one pixel above the unfocused
                // position.
                g.setClip(x + (wbox - 16) / 2, 4 + ya * hbox + (hbox - 16) / 2, 16, 16);
                g.drawImage(lettersImage, x + (wbox - 16) / 2-i*16, 4 + ya * hbox + (hbox - 16) / 2, Graphics.TOP | Graphics.LEFT);
            } else {
                g.setClip(x + (wbox - 16) / 2-1, 5 + ya * hbox + (hbox - 16) / 2, 16, 16);
                g.drawImage(lettersImage, x + (wbox - 16) / 2-i*16-1, 5 + ya * hbox + (hbox - 16) / 2, Graphics.TOP | Graphics.LEFT);
            }
            xa++;
        }
    }

    /**
     * Keys act only while awal is false. Up and down move by a whole row of nbox indices and
     * rebuild fokus from tempy and tempx.
     */
    public void keyPressed(int keyCode) {
        if (awal == false) {
            if ((keyCode == -1 || keyCode == KEY_NUM2) && tempy > 0) {
                //	up
                tempy--;
                fokus = tempy * nbox + tempx;
                repaint();
            } else if ((keyCode == -2 || keyCode == KEY_NUM8) && tempy < line - 1) {
                //down
                tempy++;
                fokus = tempy * nbox + tempx;
                // The last row can be partial, holding indices 35 to 39 at 7 columns, so moving
                // down from index 34 gives 41, which is clamped to 39.
                if (fokus > letters.length - 1) {
                    fokus = letters.length - 1;
                }
                repaint();
            } else if (keyCode == -3 || keyCode == KEY_NUM4) {
                //left
                fokus++;
                // Columns run right to left, so the left key steps to the next index; both
                // horizontal moves wrap between 0 and the last index.
                if (fokus > letters.length - 1) {
                    fokus = 0;
                }
                repaint();
            } else if (keyCode == -4 || keyCode == KEY_NUM6) {
                //right
                fokus--;
                if (fokus < 0) {
                    fokus = letters.length - 1;
                }
                repaint();
            } else if (keyCode == -5 || keyCode == KEY_NUM5 || keyCode == -6) {
                //  pick
                isiSmsKeluar = textSmsKeluar.getString();
                // The TextBox text is read fresh because the user may have edited it since the
                // last pick; the focused letter is appended to it.
                isiSmsKeluar += letters[fokus];
                awal = true;
                textSmsKeluar.setString(isiSmsKeluar);
                Main.instance.display.setCurrent(textSmsKeluar);
            } else if (keyCode == -7) {
                // back
                awal = true;
                Main.instance.display.setCurrent(textSmsKeluar);
            }
        }
    }//end key pressed

    /**
     * Clears the list and adds the three entries again, so repeated calls from paint never
     * duplicate them.
     */
    public void menu() {
        menuList.deleteAll();
        menuList.append("Tulis SMS", textIcon);
        menuList.append("Perihal", infoIcon);
        menuList.append("Keluar", exitIcon);
        menuList.setCommandListener(this);
        Main.instance.display.setCurrent(this);
    }

    public void tulisSms() {
        textSmsKeluar.addCommand(sendCom);
        textSmsKeluar.addCommand(backCom);
        textSmsKeluar.addCommand(hrfArbCom);
        textSmsKeluar.setCommandListener(this);
        Main.instance.display.setCurrent(textSmsKeluar);
    }

    public void masukNo() {
        form.setTitle("Masukan nomor");
        form.append(textNo);
        form.addCommand(backCom);
        form.addCommand(sendCom);
        form.setCommandListener(this);
        Main.instance.display.setCurrent(form);
    }

    /**
     * Drops the first six characters; a string shorter than six throws
     * StringIndexOutOfBoundsException.
     */
    public String fixNomer(String nomer) {
        nomer = nomer.substring(6, nomer.length());
        return nomer;
    }

    public void commandAction(Command c, Displayable d) {

        if (c == backKeyCom) {
            awal = true;
            Main.instance.display.setCurrent(textSmsKeluar);
        }

        if (d == menuList) {
            if (menuList.isSelected(0)) {
                tulisSms();
            } else if (menuList.isSelected(1)) {
                // The list is emptied while the alert shows; returning to this canvas with awal
                // true makes paint rebuild it.
                menuList.deleteAll();
                Alert alert = new Alert("Perihal");
                alert.setTimeout(Alert.FOREVER);
                alert.setString("Aplikasi SMS yang bisa menulis (mengirim) tulisan Arab. \n\nDari \nhttp://arabic-sms.example");
                Main.instance.display.setCurrent(alert, this);
            } else if (menuList.isSelected(2)) {
                Main.quitApp();
            }
        }

        if (d == textSmsKeluar) {
            if (c == sendCom) {
                // textNo can belong to only one Form, so the form is emptied before masukNo
                // appends textNo again; appending it a second time would throw
                // IllegalStateException.
                form.deleteAll();
                masukNo();
            } else if (c == backCom) {
                Main.instance.display.setCurrent(menuList);
            } else if(c == hrfArbCom){
                // Clearing awal makes the canvas the picker: paint stops redirecting and
                // keyPressed starts handling keys.
                awal = false;
                Main.instance.display.setCurrent(this);
            }
        }

        if (d == form) {
            if (c == backCom) {
                form.deleteAll();
                Main.instance.display.setCurrent(textSmsKeluar);
            } else if (c == sendCom) {
                isiSmsKeluar = textSmsKeluar.getString();
                // Sending runs on its own thread, so the text box is shown again before the result
                // is known; a failure appears as an alert.
                SmsSender smsSender = new SmsSender(port);
                smsSender.send(isiSmsKeluar, textNo.getString());
                Main.instance.display.setCurrent(textSmsKeluar);
            }
        }

		if (d == formp) {
			if (c == okSerialCom) {
				checkSerial();
			} else if (c == cancelSerialCom) {
				Main.quitApp();
			}
		}
    }
    
    /**
	 * Untuk me-render Form
	 */
	void initSerialForm() {
		formp = new Form("Serial Number");
		formp.setCommandListener(this);
		// The label shows the time string as the ID; the field accepts up to 8 characters, more
		// than the 5 that top holds.
		serialField = new TextField("No. ID : " + time + "\nDapatkan Serial Number di \nhttp://arabic-sms.example", "", 8, TextField.ANY);
		formp.append(serialField);
		
		okSerialCom = new Command("Ok", Command.BACK, 0);
		cancelSerialCom = new Command("Cancel", Command.BACK, 1);
		formp.addCommand(okSerialCom);
		formp.addCommand(cancelSerialCom);
		setCommandListener(this);
	}
    
    /**
	 * memeriksa serial number
	 */
	void checkSerial() {

		// A matching serial is stored, so later launches pass the gate through loadSerial.
		if (serialField.getString().equals(top)) {
			saveSerial();
			sah = true;
			Main.instance.display.setCurrent(this);			
		} else {
			pas+=1;
			Alert alert = new Alert("Belum cocok", "Serial Number belum cocok.\nCoba lagi..!", null, AlertType.ERROR);
			alert.setTimeout(Alert.FOREVER);	
			Main.instance.display.setCurrent(alert,this);
			sah = false;
            // pas reaches 4 on the fourth mismatch, and that exits the app.
            if (pas > 3){
				Main.quitApp();
            }
		}
	}

	/**
	 * save serial number
	 */
	void saveSerial() {
		try {
			// Passing true creates the store if it is absent; the first record added gets ID 1,
			// which the else branch overwrites on later saves.
			RecordStore rs = RecordStore.openRecordStore("SmsArab1", true);
			if (rs.getNumRecords() == 0) {
				rs.addRecord(("" + serialField.getString()).getBytes(), 0, ("" + serialField.getString()).getBytes().length);
			} else {
				rs.setRecord(1, ("" + serialField.getString()).getBytes(), 0, ("" + serialField.getString()).getBytes().length);
			}
			rs.closeRecordStore();
		} catch (Exception e) {
		}
	}
	/**
	 * load serial
	 */
	void loadSerial() {
		String serial="";
		try {
			RecordStore rs = RecordStore.openRecordStore("SmsArab1", true);
			// Any stored record sets sah; exceptions from the record store leave sah false, so the
			// serial form is shown.
			if (rs.getNumRecords() > 0) {
				serial = new String(rs.getRecord(1));				
				rs.closeRecordStore();	
				sah = true;	
			}
		} catch (Exception e) {}
	}
    
    /**
	 * untuk inisialisasi waktu
	 */
	void initTime() {
		date = new Date();
		//mendapatkan tanggal terkini
		cl.setTime(date);
		// Builds time as five characters: the weekday digit from 1 to 7 (Sunday is 1), then the
		// day and month fields; for example, weekday 4, day 5 and month index 2 give 40502.
		String hs, bl;
		// The day of the month is padded with a leading zero to two digits.
		if (cl.get(Calendar.DAY_OF_MONTH) < 10)
			hs = "0" + cl.get(Calendar.DAY_OF_MONTH);
		else
			hs = "" + cl.get(Calendar.DAY_OF_MONTH);

		// Calendar.MONTH counts from zero, so the month field runs from 00 to 11.
		if (cl.get(Calendar.MONTH) < 10)
			bl = "0" + cl.get(Calendar.MONTH);
		else
			bl = "" + cl.get(Calendar.MONTH);
		//format: hari (1 digit), tanggal (2 digit), bulan (2 digit)
		time = cl.get(Calendar.DAY_OF_WEEK) + "" + hs + "" + bl;
	}

	/**
	 * initialisasi top
	 */
	void initTop() {
		String ts = "";

		// Only the weekday digit selects the prefix; the digit 7 falls through to the else branch.
		char hari = time.charAt(0);

		if (hari == '1') {
			ts = "41A";
		} else if (hari == '2') {
			ts = "51S";
		} else if (hari == '3') {
			ts = "53S";
		} else if (hari == '4') {
			ts = "12R";
		}else if (hari == '5') {
			ts = "14K";
		}else if (hari == '6') {
			ts = "10J";
		}else {
			ts = "54S";
		}

		// Adds the day and month fields, so 05 and 02 give 7, which is padded to 07; sums run from
		// 1 to 42, so the suffix is always two digits.
		int t = Integer.parseInt(time.substring(1, 3)) + Integer.parseInt(time.substring(3, 5));
		if (t < 10)
			top = ts + "0" + t;
		else
			top = ts + t;
	}
    
}
