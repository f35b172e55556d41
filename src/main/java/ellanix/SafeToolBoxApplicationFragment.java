/*
 * Toolbox list fragment for the application group. It keeps the base class's view creation
 * unchanged and only supplies the group type "toolbox_application" and the group kind 2 through
 * the base class's overrides.
 */
package ellanix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SafeToolBoxApplicationFragment extends ToolboxListFragmentBase
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected String getGroupType()
    {
        return "toolbox_application";
    }

    @Override
    protected int getGroupKind()
    {
        return 2;
    }
}
