package ellanix;

import java.io.Serializable;

/**
 * One risk of a Wi-Fi check result: whether it was detected and whether the user chose to ignore it.
 */
public class RiskState implements Serializable {
    public boolean detected;
    public boolean ignored;
}
