/*
 * Read-only view of an item's safe type, security level, description and summary.
 */
package ellanix;

public interface SecurityItem {
   int fromSafeType();

   String getDescription();

   int getSecurityLevel();

   String getSummary();
}
