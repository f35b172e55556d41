/*
 * Called with the new mounted state each time the registry's media flag flips.
 */
package ellanix;

public interface MediaMountListener
{

    public abstract void onMediaStateChanged(boolean mounted);
}
