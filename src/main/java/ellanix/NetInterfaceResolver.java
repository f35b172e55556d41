/*
 * Process-wide singleton that names network interfaces. getDefaultInterface picks one from the
 * kernel routing table, and getUsage samples traffic through one lazily created InterfaceCounter
 * that keeps its state across calls.
 */
package ellanix;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class NetInterfaceResolver {

    private static volatile NetInterfaceResolver instance;
    private static final String tag = NetInterfaceResolver.class.getSimpleName();
    private volatile InterfaceCounter interfaceCounter;
    Context context;

    /**
     * Double-checked locking on the volatile field; the context is set before the instance is
     * published, so no caller sees it without one.
     */
    public static NetInterfaceResolver getInstance(){
        if(instance == null){
            synchronized (NetInterfaceResolver.class){
                if(instance == null){
                    NetInterfaceResolver resolver = new NetInterfaceResolver();
                    resolver.context = AppContextHolder.getContext();
                    instance = resolver;
                }
            }
        }
        return instance;
    }

    /**
     * Returns the first interface with flags 0003, or else the last one with flags 0001; an
     * interface named exactly "usb" is skipped. Returns null when there are no data lines or
     * reading fails before any, and "" when lines exist but none match.
     */
    public String getDefaultInterface() {

        BufferedReader bufferedReader = null;

        int i = 0;
        String DeInf = null;

        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/net/route"));

            // i counts data lines, so an empty table can be told apart from one with no match.
            for (String line = null; (line = bufferedReader.readLine()) != null; ) {

                if (line.startsWith("Iface")) continue;

                i++;

                // Columns are whitespace-separated, with the name first and the hex flags in the
                // fourth column.
                final String[] values = line.split("\\s+");
                final String interfaceName = values[0];
                final String flags = values[3];

                // A gateway route decides the interface at once
                if (flags.equals("0003") && !interfaceName.equals("usb")) {
                    DeInf = interfaceName;
                    break;
                }

                if (!flags.equals("0001") || interfaceName.equals("usb")) continue;

                DeInf = interfaceName;
            }

        } catch (Exception e) {
            DeInf = null;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    //Ignored;
                }
            }
        }

        if (i == 0 || DeInf != null) {
            return DeInf;
        }

        return "";
    }

    public InterfaceUsage getUsage(int type) {

        // One counter per resolver, so every getUsage call shares its stored totals.
        if(interfaceCounter == null) {
            synchronized (InterfaceCounter.class) {
                if (interfaceCounter == null) {
                    interfaceCounter = new InterfaceCounter(this);
                }
            }
        }
                return interfaceCounter.sample(type);
            }

}
