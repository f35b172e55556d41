package ellanix;

import com.daldato.common.ui.view.DxPreference;

/**
 * Told when the user changes a DxPreference; newValue is a Boolean with the new checked state.
 */
public interface PreferenceChangeListener {
    void onPreferenceChange(DxPreference preference, Object newValue);
}
