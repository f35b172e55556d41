/*
 * Plain data holder that pairs a long description with a list of snapshot strings; both fields are
 * public and mutable.
 */
package ellanix;

import java.util.ArrayList;
import java.util.List;

public class HainaDetailsItem
{
    public String longDesc;
    public List<String> snapShots = new ArrayList<String>();

    @Override
    public String toString()
    {
        return "HainaDetailsItem{"
                + "longDesc='" + longDesc + '\''
                + ", snapShots=" + snapShots
                + '}';
    }
}
