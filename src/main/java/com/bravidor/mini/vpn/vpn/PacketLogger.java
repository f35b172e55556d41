package com.bravidor.mini.vpn.vpn;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class PacketLogger {

    private static DataOutputStream pcapFile = null;
	private static final String PCAP_FILE_NAME = "/sdcard/onavo.cap";
	
	private static final byte[] PCAP_FILE_HEADER = new byte[] {
	        (byte)0xd4, (byte)0xc3, (byte)0xb2, (byte)0xa1, // Magic number
	        (byte)0x02, (byte)0x00, // Version Major = 2
	        (byte)0x04, (byte)0x00, // Version minor = 4
	        (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, // GMT to local time
	        (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, // Accuracy of time stamps
	        (byte)0xff, (byte)0xff, (byte)0x00,
	        (byte)0x00, // Max length of captured packets
	        (byte)0x01, (byte)0x00, (byte)0x00,
	        (byte)0x00 // Data link type
	};
	
	private static final byte[] VIRTUAL_ETHERNET_HEADER =
		new byte[] {	   0,0,0,             0,0,0,             
                        0,  0, 0, 0, 0, 0,
                        (byte)8, 0                                  // type
         };
	private static final byte[] VIRTUAL_ETHERNET_HEADER_BAD =
		new byte[] {	   1,0,0,             0,0,0,             
                        0,  0, 0, 0, 0, 0,
                        (byte)8, 0                                  // type
         };
	 
	private static void initPcapFile()
	{
		try
	    {
	        pcapFile = new DataOutputStream(new FileOutputStream(PCAP_FILE_NAME));
	        pcapFile.write(PCAP_FILE_HEADER);
	    }
	    catch (IOException ioe)
	    {
	    }
	}
	
	@Deprecated
	private static void initPcapFileIfNeeded()
    {
        if (pcapFile == null)
            initPcapFile();
    }
	
	public static void log(byte[] buffer, boolean guessIpV6)
    {
        initPcapFileIfNeeded();
        if (pcapFile == null)
            return;
        
        Date date = new Date(System.currentTimeMillis());

        try
        {
            writeInt((int)(date.getTime() / 1000));
            writeInt((int)((date.getTime() % 1000L) * 1000L));
            writeInt(buffer.length + VIRTUAL_ETHERNET_HEADER.length);
            writeInt(buffer.length + VIRTUAL_ETHERNET_HEADER.length);
            if (!guessIpV6)
            {            
	            pcapFile.write(VIRTUAL_ETHERNET_HEADER);
	            pcapFile.write(buffer);
	            pcapFile.flush();
            }
            else
            {
                pcapFile.write(VIRTUAL_ETHERNET_HEADER_BAD);
                pcapFile.write(buffer);
                pcapFile.flush();
            }
        }
        catch (IOException ioe)
        {
        }
    }
	
	// Writes the value little-endian
	private static void writeInt(int i)
    {
        try
        {
            pcapFile.write((byte)((i >> 0) & 0xff));
            pcapFile.write((byte)((i >> 8) & 0xff));
            pcapFile.write((byte)((i >> 16) & 0xff));
            pcapFile.write((byte)((i >> 24) & 0xff));
        }
        catch (IOException ioe)
        {
        }
    }	
	
	
}
