/*
 * Pairs a package name with its list of threats.
 */
package ellanix;

import java.util.List;

public interface ThreatPackage {
   String getPackageName();

   List getThreatList();
}
