package ellanix;

import android.os.Build;

public class TrafficReaderFactory {

    /**
     * Uses SysfsReader below ICE_CREAM_SANDWICH and QtaguidReader otherwise. If that reader is
     * unavailable, ProcNetDevReader is returned without its own check.
     */
    public static TrafficSource createReader(String interfaceName, int type){

        TrafficSource trafficSource;

        trafficSource = Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH
                ? new SysfsReader(interfaceName, type)
                : new QtaguidReader(interfaceName, type);

        if(!trafficSource.isAvailable()){
            return new ProcNetDevReader(interfaceName, type);
        }

        return trafficSource;
    }

    /**
     * Takes the first available of NetworkStatsReader and ProcUidReader, and falls back to
     * PackageTrafficReader without checking it.
     */
    public static UidTrafficSource createUidSource(){
        return NetworkStatsReader.isAvailable()
                ? new NetworkStatsReader()
                : ProcUidReader.isAvailable()
                ? new ProcUidReader()
                : new PackageTrafficReader();
    }

}
