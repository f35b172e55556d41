/*
 * Holds fixed lists of interface names for mobile and wifi links, set up in the static
 * initializer. hasTrafficStats reports whether the kernel exposes traffic counters, checking for a
 * per-uid stats directory first and then for a per-device stats file.
 */
package ellanix;

import java.io.File;

public class NetInterfaceNames {
	
    private static final String[] mobileIfaces;
    /**
     * The public list of mobile interface names; it includes entries such as pdp1 and rmnet_sdio0
     * that the private list does not have.
     */
    public static final String[] knownMobileIfaces;
    
    private static final String[] wifiIfaces;
    
    private static String cachedMobileIface;
    
    private static String cachedWifiIface;
    
    private static int cachedIfaceIndex;
    
    static {
    	cachedMobileIface = null;
    	cachedWifiIface = null;
    	mobileIfaces = new String[]{
                "pdp0", "ppp0", "rmnet0", "pdp_ip0", 
                "ccmni0", "ccinet0", "svnet0", "rmnet1", 
                "ccinet1", "ccmni1", "rmnet2", "svnet1", 
                "qmi0", "qmi1", "cc2mni0", "cc2mni1", 
                "rmnet_usb0", "rmnet_usb1", "rmnet_usb2", "veth0", 
                "netts0710mux10", "td_rmnet0", "td_rmnet1", "td_rmnet2", 
                "vsnet0", "vsnet1", "vsnet2", "ccemni0"
            };
        knownMobileIfaces = new String[]{
                "pdp1", "pdp0", "ppp0", "rmnet0", 
                "pdp_ip0", "ccmni0", "ccinet0", "rmnet1", 
                "ccinet1", "ccmni1", "rmnet2", "svnet1", 
                "rmnet_usb0", "rmnet_usb1", "rmnet_usb2", "td_rmnet0", 
                "td_rmnet1", "td_rmnet2", "vsnet0", "vsnet1", 
                "vsnet2", "ccemni0", "rmnet_sdio0", "rmnet_sdio1", 
                "rmnet_mhi0"
            };
        cachedIfaceIndex = 0;
        wifiIfaces = new String[]{
                "eth0", "tiwlan0", "wlan0", "athwlan0", 
                "eth1", "mlan0"
            };
    }
    
    public NetInterfaceNames() {}
    
    /**
     * Returns true when /proc/uid_stat/ is a directory, or else when /proc/self/net/dev is a file.
     * It returns false only when neither exists in that form.
     */
    public static boolean hasTrafficStats() {
    	boolean result = true;
    	File file = new File("/proc/uid_stat/");
    	if(!file.exists() || !file.isDirectory()) {
    		file = new File("/proc/self/net/dev");
    		if(!file.exists() || !file.isFile())
    			result = false;
    	}
    	return result;
    }
    
}
