package com.bravidor.mini.vpn.vpn;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.ParcelFileDescriptor;

public class TunPacketHandler extends Thread{
	private int m_fd;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	public TunPacketHandler(ParcelFileDescriptor fd)
	{
		this.m_fd = fd.getFd();
	}

	@Override
	public void run() {
		try{
			handleTun(this.m_fd);
		}
		catch(Exception | UnsatisfiedLinkError e)
		{
		
		}
	}
	
 
    private  native void stopServer();
    private  native void handleTun(int fd);
	public void terminate()
	{
		try{
			stopServer();
		}
		catch(Exception | UnsatisfiedLinkError e)
		{
		
		}
	}

}
