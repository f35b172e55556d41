package ellanix;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App-trash paths the user keeps, by app-trash group id. A group with an empty list is kept
 * whole; otherwise the listed path patterns are kept (a "*" directory matches any one name).
 */
public class IgnoreRules {
    public final Map<Integer, List<String>> rulesByGroup = new HashMap<Integer, List<String>>();
}
