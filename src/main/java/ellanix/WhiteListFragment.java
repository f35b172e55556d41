package ellanix;

import com.daldato.optimizer.engine.antispam.model.BlackWhiteNumber;

/**
 * The "WhiteList" tab: like the black list, for the numbers never blocked.
 */
public class WhiteListFragment extends BlackListFragment {
    @Override
    protected int getListType() {
        return BlackWhiteNumber.WHITE_NUMBER;
    }
}
