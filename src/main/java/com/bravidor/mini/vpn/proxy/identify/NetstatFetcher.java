package com.bravidor.mini.vpn.proxy.identify;

import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.FileChannel;

/**
 * Reads /proc/net/tcp6 and /proc/net/tcp into a port-to-uid table. All buffers are allocated once
 * and reused across calls.
 */
public class NetstatFetcher {
	private static final String TCP6_NETSTAT_FILE_NAME = "/proc/net/tcp6";

	private static final String TCP_NETSTAT_FILE_NAME = "/proc/net/tcp";

	private static final int MAX_LINE_BUFFER_SIZE = 1024;

	private static final int MAX_NETSTAT_BUFFER_SIZE = 1024 * 64;

	private static final int PORT_BUFFER_SIZE = 4;

	private static final int UID_BUFFER_SIZE = 5;

	private byte[] readBytes;

	private ByteBuffer readBuffer;
	
	private CharBuffer lineBuffer;

	private char[] portBuff;

	private char[] uidBuff;

	public NetstatFetcher() {
		lineBuffer = CharBuffer.allocate(MAX_LINE_BUFFER_SIZE);
		portBuff = new char[PORT_BUFFER_SIZE];
		readBytes = new byte[MAX_NETSTAT_BUFFER_SIZE];
		uidBuff = new char[UID_BUFFER_SIZE];
		readBuffer = ByteBuffer.wrap(readBytes);
	}

	private void getTcpLocalPortUIDs(String filePath, NetstatTable table) {
		try {
			((Buffer) readBuffer).clear();
			RandomAccessFile is = new RandomAccessFile(filePath, "r");
			FileChannel channel = is.getChannel();
			// Reads until the channel returns nothing or the 64 KB buffer is full. Any bytes
			// beyond 64 KB are not parsed.
			while (channel.read(readBuffer) > 0)
				;
			((Buffer) readBuffer).flip();
			parseNetstatFileLocalPorts(readBuffer, filePath, table);
			channel.close();
		} catch (Exception ignore) {
		}
	}

	private boolean handleLine(String filePath, NetstatTable table) {
		boolean isProcess = false;
		int len = lineBuffer.limit();
		// Fixed column offsets: the ':' before the local port is at 14 (IPv4) or 38 (IPv6), and a
		// space precedes the uid at 75 or 123. Shorter lines, such as the header, are skipped.
		int indexStart = filePath.equals("/proc/net/tcp") ? 75 : 123;
		if (len >= indexStart) {
			if (filePath.equals("/proc/net/tcp")) {
				((Buffer) lineBuffer).position(14);
			} else if (filePath.equals("/proc/net/tcp6")) {
				((Buffer) lineBuffer).position(38);
			}
			if (lineBuffer.get() == ':') {
				lineBuffer.get(portBuff);
				// The port is four hex digits, e.g. "0050" gives 80.
				Integer port = Integer.parseInt(String.valueOf(portBuff), 16);
				((Buffer) lineBuffer).position(indexStart);
				if (lineBuffer.get() == ' ') {
					lineBuffer.get(uidBuff);
					// The uid is taken as five chars and trimmed, so "1000 " parses as 1000.
					// Digits that directly follow a full five-digit uid are appended.
					StringBuilder uid = new StringBuilder(String.valueOf(uidBuff).trim());
					if (Character.isDigit(uidBuff[UID_BUFFER_SIZE - 1])) {
						while (lineBuffer.hasRemaining()) {
							char c = lineBuffer.get();
							if (!Character.isDigit(c)) {
								break;
							}
							uid.append(c);
						}
					}
					table.put(port, Integer.parseInt(uid.toString(), 10));
					isProcess = true;
				} else {
					((Buffer) lineBuffer).position(0);
				}
			} else {
				((Buffer) lineBuffer).position(0);
			}
		}
		return isProcess;
	}

	private void parseNetstatFileLocalPorts(ByteBuffer buffer, String filePath,
			NetstatTable table) {
		while (readNextLine(readBuffer)) {
			handleLine(filePath, table);
		}
	}

	/**
	 * Read next line of file(/proc/net/tcp) to lineBuffer.
	 * 
	 * @param buffer
	 * @return true indicate a line completed
	 */
	private boolean readNextLine(ByteBuffer buffer) {
		((Buffer) lineBuffer).clear();
		char ch;
		try {
			if (buffer.hasRemaining()) {
				while (buffer.hasRemaining() && lineBuffer.hasRemaining()) {
					ch = (char) buffer.get();
					// A line ends at '\n'. A final line without one, or a line over 1024 chars,
					// returns false and ends parsing.
					if (ch == '\n') {
						return true;
					}
					lineBuffer.put(ch);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void getTcpLocalPortUIDs(NetstatTable table) {
		// tcp6 is read first, so for a port listed in both files the tcp uid overwrites it.
		getTcpLocalPortUIDs(TCP6_NETSTAT_FILE_NAME, table);
		getTcpLocalPortUIDs(TCP_NETSTAT_FILE_NAME, table);
	}
}
