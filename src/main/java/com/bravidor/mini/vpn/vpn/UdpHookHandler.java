package com.bravidor.mini.vpn.vpn;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.ParcelFileDescriptor;

public class UdpHookHandler extends Thread{
	    private static final String TAG = "UdpHookHandler";
        private final int m_tunFd;
        private static final byte[] CTRL_COMMAND_EXIT = {0};
        private static final byte[] CTRL_COMMAND_FLUSH = {1};

		@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
        public UdpHookHandler(ParcelFileDescriptor tunFd)
        {
        	m_tunFd = tunFd.getFd();
        }

		@Override
        public void run() {
		    try{
		        handleUDP(m_tunFd);
		    }
		    catch(Exception | UnsatisfiedLinkError e)
		    {
		    }
		}
	    
	 
	    private  native void stopServer();
	    private  native void handleUDP(int tunFd);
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
