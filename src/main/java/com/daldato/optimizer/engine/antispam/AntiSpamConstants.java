package com.daldato.optimizer.engine.antispam;

/**
 * Constants of the anti-spam engine: the ad id whose caller-ID ad is tied to safe browsing, and the firewall's
 * reject tones.
 */
public class AntiSpamConstants {
    public static final String SPECIAL_AD_ID = "special";
    public static final String POI_AD_ID = SPECIAL_AD_ID;

    /** What a rejected caller hears. */
    public enum FirewallRingtone {
        BUSY, POWER_OFF, OUT_OF_SERVICE, NUMBER_NOT_EXIST;

        /** Its position among the reject tones (AntispamSettingsFragment.RINGTONE_IDS). */
        public int getValue() {
            return ordinal();
        }
    }
}
