package com.baidu.security.plugin.model;

/**
 * A threat name with its description, as ICloudScanEngine.getThreatInfo answers.
 */
public class ThreatDes {
    public String name;
    public String description;

    public ThreatDes(String name, String description) {
        this.name = name;
        this.description = description;
    }
}
