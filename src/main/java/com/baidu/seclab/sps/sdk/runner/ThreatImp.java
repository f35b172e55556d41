/*
 * Plain serializable value object for one security finding: a level, a type code, a summary and a
 * description, each set through its own setter and read back unchanged.
 */
package com.baidu.seclab.sps.sdk.runner;

import ellanix.SecurityItem;

import java.io.Serializable;

public class ThreatImp implements SecurityItem, Serializable {

	private static final long serialVersionUID = 1L;
	private int trustLevel;
	private int type;
	private String summary;
	private String description;

	/**
	 * Gives level 0, type 0 and empty but non-null summary and description.
	 */
	public static SecurityItem getPlaceHolder() {
		ThreatImp threatImp = new ThreatImp();
		threatImp.setRatingLevel(0);
		threatImp.setType(0);
		threatImp.setSummary("");
		threatImp.setDescription("");
		return threatImp;
	}

	/**
	 * Returns the value stored by setType.
	 */
	public int fromSafeType() {
		return this.type;
	}

	public String getDescription() {
		return this.description;
	}

	public int getSecurityLevel() {
		return this.trustLevel;
	}

	public String getSummary() {
		return this.summary;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Stores the level that getSecurityLevel returns.
	 */
	public void setRatingLevel(int level) {
		this.trustLevel = level;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setType(int type) {
		this.type = type;
	}

}
