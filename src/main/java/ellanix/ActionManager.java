/*
 * Contract for starting a request cycle with a listener and source type.
 */
package ellanix;

public interface ActionManager {
   void setEnabled(boolean enabled);

   void setSourceType(int sourceType);

   boolean start(ActionListener listener, int sourceType);
}
