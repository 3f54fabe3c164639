/*
 * Medal id, name and link, all strings that stay null when absent.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

public class MedalInfo implements Serializable {
	private static final long serialVersionUID = 5932674030758464484L;
	public String medalid;
	public String medalname;
	public String medallink;
}
