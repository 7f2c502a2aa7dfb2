/*
 * Stand-in for the phone's SMS radio. MicroEmulator's Connector loads this
 * class for sms:// ahead of the no-op one in microemu-jsr-120. send refuses an
 * address without a phone number, and prints the message's address and text as
 * one line on standard output (UTF-8): that line is the outbox.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {

	public javax.microedition.io.Connection open(String name) throws IOException {
		return new Connection();
	}

	public Message newMessage(String type) {
		return new TextMessage() {
			String address, text;

			public String getAddress() {
				return address;
			}

			public void setAddress(String address) {
				this.address = address;
			}

			public String getPayloadText() {
				return text;
			}

			public void setPayloadText(String text) {
				this.text = text;
			}

			public Date getTimestamp() {
				return null;
			}
		};
	}

	public Message newMessage(String type, String address) {
		Message message = newMessage(type);
		message.setAddress(address);
		return message;
	}

	public int numberOfSegments(Message message) {
		return 1;
	}

	public Message receive() throws IOException {
		throw new IOException("no incoming messages");
	}

	public void send(Message message) throws IOException {
		if (!message.getAddress().matches("sms://\\+?[0-9]+"))
			throw new IOException("no phone number in " + message.getAddress());
		PrintStream out = new PrintStream(System.out, true, "UTF-8");
		out.println(message.getAddress() + " " + ((TextMessage) message).getPayloadText());
	}

	public void setMessageListener(MessageListener listener) {
	}

	public void close() {
	}
}
