/*
 * Reads byte totals for one interface from its sysfs rx_bytes and tx_bytes files. The two path
 * fields start as format patterns and become real paths once an interface name is known. That
 * happens either at construction or after the resolver's fallback supplies a name.
 */
package ellanix;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class SysfsReader extends BaseTrafficReader{

    /**
     * Holds "%s" until initPaths runs; after that it is the formatted path.
     */
    private String rxPathPattern = "/sys/class/net/%s/statistics/rx_bytes";
    private String txPathPattern = "/sys/class/net/%s/statistics/tx_bytes";

    SysfsReader(String interfaceName, int type) {
        super(interfaceName, type);

        if(!TextUtils.isEmpty(interfaceName)){
            initPaths(interfaceName);
        }
    }

    /**
     * Before initPaths has run, the unformatted patterns are the paths being checked.
     */
    @Override
    public boolean isAvailable() {

        File rxFile = new File(rxPathPattern);
        File txFile = new File(txPathPattern);

        return rxFile.exists() && rxFile.canRead()
                && txFile.exists() && txFile.canRead();
    }

    /**
     * For "wlan0", the rx path becomes /sys/class/net/wlan0/statistics/rx_bytes. Once formatted,
     * the fields hold no "%s", so a further call leaves them unchanged.
     */
    void initPaths(String interfaceName){
        rxPathPattern = String.format(rxPathPattern, interfaceName);
        txPathPattern = String.format(txPathPattern, interfaceName);
    }

    @Override
    public TrafficRecord2 readTraffic() {
        long rxBytes;
        long txBytes;
        TrafficRecord2 record = null;

        String interfaceName;

        // With no name, this call returns the fallback result and formats the paths, so the next
        // call reads the files directly.
        if(TextUtils.isEmpty(getInterfaceName())){
            record = readFallback();
            interfaceName = getInterfaceName();
            if(interfaceName != null){
                initPaths(interfaceName);
            }
        }else{
            BufferedReader rBufferedReader = null;
            BufferedReader tBufferedReader = null;
            try {
                rBufferedReader = new BufferedReader(new FileReader(rxPathPattern));
                final String rxBytesStr = rBufferedReader.readLine();

                tBufferedReader = new BufferedReader(new FileReader(txPathPattern));
                final String txBytesStr = tBufferedReader.readLine();

                // The record is created only after both files are read. A missing file therefore
                // gives null, but an unparsable or empty value returns the record with zero
                // counts.
                record = new TrafficRecord2();

                rxBytes = Long.parseLong(rxBytesStr);
                txBytes = Long.parseLong(txBytesStr);

                record.rxBytes = rxBytes;
                record.txBytes = txBytes;

            }catch (Exception e){

            } finally {
                if(rBufferedReader != null){
                    try {
                        rBufferedReader.close();
                    } catch (IOException e) {
                        // Ignored
                    }
                }

                if(tBufferedReader != null){
                    try {
                        tBufferedReader.close();
                    } catch (IOException e) {
                        // Ignored
                    }
                }
            }
        }

        return record;
    }
}
