import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class SmsSender implements Runnable {
  private String smsReceiverPort,message,phoneNumber;

  /**
   * 受信ポートを指定してください.
   * @param smsReceiverPort
  */
  public SmsSender(String smsReceiverPort) {
    this.smsReceiverPort = smsReceiverPort;
  }

  /**
   * 送信
   */
  public void run() {
    MessageConnection messageConnection = null;
    StringBuffer buf = new StringBuffer(20);

    buf.append("sms://");
    
    // A leading 0 is replaced by +62, so 0123 becomes +62123; other numbers are used as typed.
    if (phoneNumber.startsWith("0")) {
	phoneNumber = "+62" + phoneNumber.substring(1,phoneNumber.length());
    }
    buf.append(phoneNumber);

    String messageConnectionName = buf.toString();

    try {
      messageConnection = (MessageConnection)Connector.open(messageConnectionName);
      TextMessage textMessage = (TextMessage)messageConnection.newMessage(MessageConnection.TEXT_MESSAGE);
      textMessage.setAddress(messageConnectionName);
      textMessage.setPayloadText(message);
      messageConnection.send(textMessage);
    } catch (Exception e) {
      e.printStackTrace();
      Alert alert = new Alert("Gagal", "SMS gagal dikirim.\nCoba lagi..!", null, AlertType.ERROR);
      alert.setTimeout(Alert.FOREVER);
      Main.instance.display.setCurrent(alert);
    }
    // The connection is closed whether or not sending failed, as long as it was opened.
    if (messageConnection != null) {
      try {
        messageConnection.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 送信します
   * @param message
  */
  public void send(String message, String phoneNumber) {
    this.message = message;
    this.phoneNumber = phoneNumber;
    // Each call starts a new thread, so the caller returns before sending finishes.
    Thread thread = new Thread(this);
    thread.start();
  }
}
