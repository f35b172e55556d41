package ellanix;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A compiled regular expression that knows the names of its named groups ("(?<name>...)").
 */
public class RegexPatterns {
    private static final Pattern GROUP_NAME = Pattern.compile("\\(\\?<([a-zA-Z][a-zA-Z0-9]*)>");

    private final Pattern pattern;
    private final List<String> groupNames;

    private RegexPatterns(Pattern pattern, List<String> groupNames) {
        this.pattern = pattern;
        this.groupNames = groupNames;
    }

    public static RegexPatterns compile(String regex) {
        List<String> names = new ArrayList<String>();
        Matcher m = GROUP_NAME.matcher(regex);
        while (m.find()) {
            // a backslash before "(" makes it a literal parenthesis, not a group
            if (!isEscaped(regex, m.start())) {
                names.add(m.group(1));
            }
        }
        return new RegexPatterns(Pattern.compile(regex), names);
    }

    private static boolean isEscaped(String text, int index) {
        int backslashes = 0;
        for (int i = index - 1; i >= 0 && text.charAt(i) == '\\'; i--) {
            backslashes++;
        }
        return backslashes % 2 == 1;
    }

    /**
     * Names of the named groups in the order they appear in the expression.
     */
    public List<String> groupNames() {
        return groupNames;
    }

    public RegexMatcher matcher(CharSequence input) {
        return new RegexMatcher(pattern.matcher(input), groupNames);
    }

    public RegexMatcher match(CharSequence input) {
        return matcher(input);
    }
}
