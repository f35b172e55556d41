package ellanix;

import com.daldato.optimizer.engine.antispam.model.AchieveInfo;

/**
 * Hears the label changes of phone numbers (PhoneLabelManager).
 */
public interface PhoneLabelListener {
    void onLabelUpdated(AchieveInfo.PhoneLabel label);
}
