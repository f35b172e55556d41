/*
 * Holds the single AppTrafficManager, which is created when getInstance first initializes this
 * class.
 */
package ellanix;

class AppTrafficManagerHolder
{
    public static final AppTrafficManager instance = new AppTrafficManager();
}
