/*
 * Reads receive and send byte totals for one named interface from /proc/net/dev. With no name set,
 * it falls back to the resolver's detection, which may fill in the name for later calls.
 */
package ellanix;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class ProcNetDevReader extends BaseTrafficReader {

    public ProcNetDevReader(String interfaceName, int type) {
        super(interfaceName, type);
    }

    /**
     * Availability depends only on the file being present and readable.
     */
    @Override
    public boolean isAvailable() {

        File file = new File("/proc/net/dev");
        return file.exists() && file.canRead();
    }

    /**
     * Returns null if the interface is not listed or the file cannot be read or parsed. For the
     * line "wlan0: 1234 10 0 0 0 0 0 0 5678", the split gives values[1] = 1234 received and
     * values[9] = 5678 sent.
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
                bufferedReader = new BufferedReader(new FileReader("/proc/net/dev"));

                String line;

                while ((line = bufferedReader.readLine()) != null) {

                    // Skips the header lines, which contain "|".
                    if(line.contains("|"))continue;

                    final String[] values = line.trim().split("\\s+|:\\s*");
                    final String currentInterfaceName = values[0];

                    if(getInterfaceName().equals(currentInterfaceName)){
                        record = new TrafficRecord2();
                        rxBytes = Long.parseLong(values[1]);

                        record.rxBytes = rxBytes;
                        record.txBytes = Long.parseLong(values[9]);
                        // Stops at the first line with a matching name.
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
