/*
 * Toolbox list fragment for the game group. It keeps the base class's view creation unchanged and
 * only supplies the group type "toolbox_game" and the group kind 1 through the base class's
 * overrides.
 */
package ellanix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SafeToolBoxGameFragment extends ToolboxListFragmentBase
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected String getGroupType()
    {
        return "toolbox_game";
    }

    @Override
    protected int getGroupKind()
    {
        return 1;
    }

}
