package ellanix;

import java.util.HashMap;

/**
 * Objects by id (or by name, where callers key them so).
 */
public class IntMap extends HashMap<Object, Object> {
}
