/*
 * Simple holder pairing a public name with a package-private count.
 */
package ellanix;

public class SafeSearchEntry2
{

    public SafeSearchEntry2()
    {
    }

    public String name;
    int count;
}
