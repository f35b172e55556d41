/*
 * Shared base for the per-interface readers. It keeps the interface name and network type, and
 * when no name is set it borrows one from the interface detection in NetInterfaceResolver.
 */
package ellanix;

public abstract class BaseTrafficReader implements TrafficSource {

    private String interfaceName;
    private int type;

    public BaseTrafficReader(String interfaceName, int type) {
        this.interfaceName = interfaceName;
        this.type = type;
    }

    /**
     * Returns null when the resolver reports no usage. Otherwise it adopts the detected name, so
     * later reads by subclasses go straight to that interface.
     */
    TrafficRecord2 readFallback() {
        TrafficRecord2 record = null;

        InterfaceUsage usage = NetInterfaceResolver.getInstance().getUsage(type);

        if(usage != null){
            interfaceName = usage.interfaceName;
            record = usage.traffic;
        }

        return record;
    }

    @Override
    public String getInterfaceName() {
        return interfaceName;
    }

}
