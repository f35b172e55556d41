package ellanix;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * A matcher of a RegexPatterns expression, with access to groups by name.
 */
public class RegexMatcher {
    private final Matcher matcher;
    private final List<String> groupNames;
    private boolean matched;

    RegexMatcher(Matcher matcher, List<String> groupNames) {
        this.matcher = matcher;
        this.groupNames = groupNames;
    }

    public boolean find() {
        matched = matcher.find();
        return matched;
    }

    public boolean matches() {
        matched = matcher.matches();
        return matched;
    }

    /**
     * Text of the named group in the last match; null when it did not take part.
     */
    public String group(String name) {
        return matcher.group(name);
    }

    public int groupCount() {
        return matcher.groupCount();
    }

    /**
     * Name to text of every named group that took part in the match; finds the first match when
     * none was made yet. Empty when nothing matches.
     */
    public Map<String, String> namedGroups() {
        Map<String, String> groups = new HashMap<String, String>();
        if (!matched && !find()) {
            return groups;
        }
        for (String name : groupNames) {
            String value = matcher.group(name);
            if (value != null) {
                groups.put(name, value);
            }
        }
        return groups;
    }
}
