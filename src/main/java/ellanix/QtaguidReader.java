/*
 * Reads byte totals for one named interface from the qtaguid iface_stat_all file, taking field 6
 * as received and field 8 as sent. With no name set, it uses the resolver's detection instead,
 * which may set the name for later calls.
 */
package ellanix;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class QtaguidReader extends BaseTrafficReader {

    public QtaguidReader(String interfaceName, int type) {
        super(interfaceName, type);
    }

    @Override
    public boolean isAvailable() {

        File file = new File("/proc/net/xt_qtaguid/iface_stat_all");
        return file.exists() && file.canRead();
    }

    /**
     * Returns null when the name is not in the file or reading fails.
     */
    @Override
    public TrafficRecord2 readTraffic() {
        long rxBytes;
        TrafficRecord2 record = null;

        if(TextUtils.isEmpty(getInterfaceName())){
            record = readFallback();
        }else{
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader("/proc/net/xt_qtaguid/iface_stat_all"));

                String line;

                while ((line = bufferedReader.readLine()) != null) {

                    final String[] values = line.trim().split("\\s+|:\\s*");
                    final String currentInterfaceName = values[0];

                    // Both fields are read before the name check, so a line with fewer than nine
                    // fields throws; that ends the scan and returns null even if the wanted line
                    // comes later.
                    final String rxBytesStr = values[6];
                    final String txBytesStr = values[8];

                    if(getInterfaceName().equals(currentInterfaceName)){
                        record = new TrafficRecord2();
                        rxBytes = Long.parseLong(rxBytesStr);

                        record.rxBytes = rxBytes;
                        record.txBytes = Long.parseLong(txBytesStr);
                        // The first matching line wins.
                        break;
                    }
                }
            }  catch (Exception e) {

            }finally {
                if(bufferedReader != null){
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        // Ignored
                    }
                }
            }
        }
        return record;
    }
}
