package ellanix;

import android.content.pm.PackageInfo;

import java.util.ArrayList;

/**
 * A plugin APK as the box's parser reads it: its PackageInfo (with its components) and the intent
 * filters of those components (ComponentFilter).
 */
public class ParsedPackage {
    public PackageInfo packageInfo;
    public ArrayList filters = new ArrayList();
}
