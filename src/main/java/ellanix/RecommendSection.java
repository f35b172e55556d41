/*
 * Plain data holder for a named, versioned, prioritized section with four untyped lists.
 */
package ellanix;

import java.util.List;

public class RecommendSection {

    public String name;
    public int version;
    public int priority;

    public List includeList;

    public List blackList;

    public List excludeList;

    public List whiteList;
}
