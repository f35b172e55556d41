/*
 * Returns the version text after its fixed prefix, here "1.5.5-mp".
 */
package ellanix;

public class VersionInfo {
    public static String getVersion() {
        String s = "VERSION-DXFB-1.5.5-mp";
        return s.substring("VERSION-DXFB-".length());
    }

    public VersionInfo() {
    }
}
