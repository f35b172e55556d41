package ellanix;

/**
 * Options of a SafeSearchSectionAdapter; the screen passes none (null).
 */
public class SafeSearchListConfig {
}
