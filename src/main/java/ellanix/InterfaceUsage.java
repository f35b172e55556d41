package ellanix;

public class InterfaceUsage {

    public String interfaceName;
    public TrafficRecord2 traffic;

}
