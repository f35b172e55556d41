package com.bravidor.mini.vpn.vpn;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class TcpSocketCache {

	private static native long getCacheEntry(int mPortKey);
	
	private int mPortKey;
	private InetAddress remoteIp;
	private int remotePort;
	private boolean isUsed;
	public TcpSocketCache(int mPortKey) {
		this.mPortKey = mPortKey;
		long cacheEntry;
		try {
			cacheEntry = getCacheEntry(this.mPortKey);
		} catch (UnsatisfiedLinkError e) {
			// Without the native library no entry is known.
			cacheEntry = 0;
		}
		
		// Entry layout: IP in the upper 32 bits, port in the lowest 16 bits
		if (0 == cacheEntry){
			isUsed = false;
			remoteIp = null;
		}
		else{
			isUsed = true;
			remoteIp = ipIntToAddress((int) (cacheEntry >> 32));
			remotePort = (int) (cacheEntry & 0xffff);
		}
	}
	
    private static InetAddress ipIntToAddress(int ip){
        InetAddress result = null;
        try {
            result = InetAddress.getByAddress(BigInteger.valueOf(ip).toByteArray());
        }
        catch (UnknownHostException e)
        {
        }
        return result;
    }
    
    public InetAddress getRemoteIP(){
    	if (isUsed)
    		return remoteIp;
		else
			throw sneakyThrow(new Exception("Tried to query an unset CacheEntry!"));
    }
    
    public int getRemotePort(){
    	if (isUsed)
    		return remotePort;
		else
			throw sneakyThrow(new Exception("Tried to query an unset CacheEntry!"));
    }
    
    public boolean isUsed(){
    	return isUsed;
    }
    
    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    	throw (T) thrown;
    }
	
}
