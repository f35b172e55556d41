/*
 * Finds which network interface is carrying traffic by reading /proc/net/dev on each call and
 * comparing byte counters with those from earlier calls. Two maps keyed by interface name keep
 * state between calls: the totals last read, and the traffic summed since those were first stored.
 * A result comes back only when exactly one interface grew during a scan. The maps are then
 * cleared and the name is saved through NetFlowSettings, so detection starts over on the next
 * call.
 */
package ellanix;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class InterfaceCounter {

    /**
     * The owning resolver; its context is used when saving the detected name.
     */
    final NetInterfaceResolver owner;
    private Map lastTotals;
    private Map baseTotals;
    private final String[] ignoredPrefixes;

    InterfaceCounter(NetInterfaceResolver owner) {
        this.owner = owner;

        lastTotals = new HashMap();
        baseTotals = new HashMap();
        ignoredPrefixes = new String[]{"lo"};
    }

    /**
     * Returns null unless type matches the configured network type, or when no single interface
     * grew. Trace: an interface first seen at 1000 received bytes is stored with no delta. The
     * next call reads 1500, adds 500 to its sum and stores 1500. If nothing else grew, the result
     * is 1500 - 500 = 1000.
     */
    InterfaceUsage sample(int type) {
        BufferedReader bufferedReader = null;

        if(type != ConfigHolder.getInstance().getNetworkType()){
            return null;
        }

        String interfaceName = null;
        Boolean first = null;

        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/net/dev"));

            String line;
            while ((line = bufferedReader.readLine()) != null) {

                // Header lines of /proc/net/dev contain "|" and hold no counters.
                if(line.contains("|"))continue;

                // Splitting on whitespace or a colon puts the name at index 0, received bytes at
                // index 1 and sent bytes at index 9.
                final String[] values = line.trim().split("\\s+|:\\s*");

                final String currentInterfaceName = values[0];

                boolean ignored = false;
                for (int i = 0; i < ignoredPrefixes.length; i++) {
                    // Interfaces matching an ignored prefix are not counted
                    if(currentInterfaceName.startsWith(ignoredPrefixes[i])) { ignored = true; }
                }
                if(ignored) continue;

                long rxBytes = Long.parseLong(values[1]);
                long txBytes = Long.parseLong(values[9]);

                TrafficRecord2 lastTotal = (TrafficRecord2) lastTotals.get(currentInterfaceName);

                // A new interface starts at its current totals, so its first delta is zero and it
                // can never be picked on first sight.
                if(lastTotal == null){
                    lastTotal = new TrafficRecord2();

                    lastTotals.put(currentInterfaceName, lastTotal);

                    lastTotal.rxBytes = rxBytes;
                    lastTotal.txBytes = txBytes;
                }

                TrafficRecord2 baseStats = (TrafficRecord2) baseTotals.get(currentInterfaceName);

                if(baseStats == null){
                    baseStats = new TrafficRecord2();
                    baseTotals.put(currentInterfaceName, baseStats);
                }

                final long recvDelta = rxBytes - lastTotal.rxBytes;
                final long sentDelta = txBytes - lastTotal.txBytes;


                // A combined delta of zero or less is skipped and leaves the stored totals as they
                // were.
                if(recvDelta + sentDelta > 0L){

                    baseStats.rxBytes = recvDelta + baseStats.rxBytes;
                    baseStats.txBytes = baseStats.txBytes + sentDelta;

                    // True only while a single line has shown new traffic
                    if(first != null && first){
                        first = false;
                    }
                    if(first == null){
                        first = true;
                    }

                    lastTotal.rxBytes = rxBytes;
                    lastTotal.txBytes = txBytes;
                    // When several interfaces grow, this holds the last one, but first is then
                    // false and no result is returned.
                    interfaceName = currentInterfaceName;
                }
            }
        }catch (Exception e){

        }finally {
            if(bufferedReader != null){
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    // Ignored
                }
            }
        }

        // Any read or parse error ends the scan early, and the state gathered up to that point is
        // kept.
        InterfaceUsage interfaceUsage = null;

        // first is non-null whenever interfaceName is, because both are set in the same branch.
        if(interfaceName != null && first){

            interfaceUsage = new InterfaceUsage();

            interfaceUsage.interfaceName = interfaceName;
            TrafficRecord2 traffic = new TrafficRecord2();

            final TrafficRecord2 final_tr1 = (TrafficRecord2) lastTotals.get(interfaceName);
            final TrafficRecord2 final_tr2 = (TrafficRecord2) baseTotals.get(interfaceName);

            traffic.rxBytes = final_tr1.rxBytes - final_tr2.rxBytes;
            traffic.txBytes = final_tr1.txBytes - final_tr2.txBytes;
            interfaceUsage.traffic = traffic;

            // After this, the next call treats every interface as new again.
            lastTotals.clear();
            baseTotals.clear();

            NetFlowSettings.setInterfaceName(this.owner.context, type, interfaceName);
        }

        return interfaceUsage;
    }

}
