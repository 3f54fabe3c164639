/*
 * Version check result: version code and download URL as strings, summary lines as a list, and int
 * newVersion and videoMenu values.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;
import java.util.List;

public class NewVersionInfo implements Serializable {
	private static final long serialVersionUID = 657116847754652199L;
	public String versionCode;
	public String downloadUrl;
	public List<String> summary;
	public int newVersion;
	public int videoMenu;
}
