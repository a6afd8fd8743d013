/*
 * Talks to a card reader over a serial port. The constructor opens port 13 at 9600 baud and powers
 * the device on. After that, getUid, getTagUidList and readRawResponse each write a command frame,
 * poll the input stream for the reply and hand it to parseResponse. Reply frames start with 0xAA
 * 0x00, carry a length byte and a status byte, and end with 0xBB. If the port cannot be opened,
 * both streams stay null; the stream calls then throw inside the catch blocks, so the public
 * methods return null or an empty list.
 */
package com.lorlatec.wuye.app.patrol.nfc;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class NfcCardReader {
	private SerialPort serialPort = null;
	private InputStream inputStream = null;
	private OutputStream outputStream = null;
	
	public NfcCardReader()
	{
		try {
			serialPort = new SerialPort(13,9600,0);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(serialPort != null){
			inputStream = serialPort.getInputStream();
			outputStream = serialPort.getOutputStream();
			serialPort.poweOn();
		}
	}
	
	/**
	 * Returns the payload only when the header is 0xAA 0x00, the status byte at index 3 is zero
	 * and the last byte is 0xBB; otherwise it returns null. The length byte counts the status
	 * byte, so a length of 5 copies 4 bytes from offsets 4 to 7.
	 */
	private byte[] parseResponse(byte[] response)
	{
		byte[] res = null;
		if(response[0] == (byte)0xAA && response[1] == (byte)0X00){
			if(response[3] != 0){
				// 错误状态字节不返回，结果仍为 null
				(new byte[1])[0] = response[4];
			}else{
				if(response[response.length - 1] == (byte)0XBB){
					int len = response[2] & 0XFF;
					res = new byte[len - 1];
					System.arraycopy(response, 4, res, 0, len - 1);
					Log.e("getNFCuid", "data="+ HexUtils.toHexString(res, res.length));
				}
			}
		}
		return res;
	}
	
	private void sendCommand(byte[] cmd){
		try {
			outputStream.write(cmd);
			outputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * XORs every byte after the 0xAA start byte, stopping before the last two slots, which hold
	 * the checksum and the 0xBB end marker. For the getUid frame this is 00^03^25^52^00 = 0x74. It
	 * must run after those bytes are filled in.
	 */
	private byte calculateChecksum(byte[] cmd){
		byte res = 0X00;
		for(int i = 1; i < cmd.length - 2; i++)
			res ^= cmd[i];
		return res;
	}
	
	/**
	 * Checks available() every 10 ms until at least 3 bytes are waiting. After 51 checks (about
	 * half a second) it returns null. It then reads only the bytes that have arrived by that
	 * moment.
	 */
	private byte[] readResponse(){
		byte[] res = null;
		try {
			int times = 0;
			int ava = 0;
			while (ava < 3) {
				ava = inputStream.available();
				if (times > 50) {
					return res;
				}
				times++;
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			res = new byte[inputStream.available()];
			inputStream.read(res);
		} catch (Exception e) {
		}
		if (res!= null) {
			System.out.println(HexUtils.toHexString(res, res.length));
		}
			
		return res;
	}
	
	public byte[] getUid(){
		byte[] inq = new byte[8];
		byte[] uid = null;
		inq[0] = (byte) 0XAA;
		inq[1] = (byte) 0X00;
		inq[2] = (byte) 0X03;
		inq[3] = (byte) 0X25;
		inq[4] = (byte) 0X52;
		inq[5] = (byte) 0X00;
		// Byte 6 is filled only after bytes 1 to 5 are set, because the checksum is computed over
		// them.
		inq[6] = calculateChecksum(inq);		
		inq[7] = (byte) 0XBB;
		Log.e("getNFCuid", "cmd=" + HexUtils.toHexString(inq, inq.length));
		sendCommand(inq);
		
		byte[] res = readResponse();
		if(res != null){
			byte[] buffer = parseResponse(res);			
			// The payload's first byte must be 0, and the UID is the rest, so a 5-byte payload 00
			// plus four UID bytes gives a 4-byte UID.
			if(buffer != null && buffer[0] == 0)
			{
				Log.e("getNFCuid", "buffer=" + HexUtils.toHexString(buffer, buffer.length));
				uid = new byte[buffer.length - 1];
				System.arraycopy(buffer, 1, uid, 0, buffer.length - 1);
			}
		}
		if (uid != null) {
			Log.e("getNFCuid", "recv=" + HexUtils.toHexString(uid, uid.length));
		}
		return uid;
	}
	
	/**
	 * 搜索附近所有标签并返回所有标签的UID
	 * 
	 * @return 标签UID列表，失败时为空列表
	 */
	public List<byte[]> getTagUidList() {
		List<byte[]> tagUidList = new ArrayList<byte[]>();
		byte[] cmd = {};

		sendCommand(cmd);

		try {
			// Waits 200 ms before polling so the reply has time to start arriving.
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		byte[] res = readResponse();

		// The do/while(false) lets each failed check break out to the single return, which leaves
		// the list empty.
		do {
			if (res == null) {
				break;
			}
			byte[] buffer = parseResponse(res);
			if (buffer == null || buffer.length <= 2) {
				break;
			}

			// buffer[0] holds the tag count, and each tag has a 10-byte record whose 8-byte UID
			// starts 3 bytes in.
			int size = buffer[0];

			Log.e("15693 uid", HexUtils.toHexString(buffer, buffer.length));

			// Two tags need more than 20 bytes, because their UIDs sit at offsets 3 to 10 and 13
			// to 20.
			if (buffer.length <= size * 10) {
				break;
			}

			for (int i = 0; i < size; i++) {
				byte[] tmp = new byte[8];
				System.arraycopy(buffer, (i * 10) + 3, tmp, 0, 8);
				Log.e("15693 uid", HexUtils.toHexString(tmp, tmp.length));
				tagUidList.add(tmp);
			}

		} while (false);

		return tagUidList;
	}
	
	/**
	 * Returns the parsed payload, or null when there is no reply or the framing or status check
	 * fails.
	 */
	public byte[] readRawResponse(){
		byte[] cmd = {};
		sendCommand(cmd);
		byte[] rawResponse = readResponse();
		if( rawResponse != null )
			rawResponse = parseResponse(rawResponse);
		return rawResponse;
	}
}
