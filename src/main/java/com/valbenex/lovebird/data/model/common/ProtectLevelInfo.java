/*
 * Protection level option held as a pid and a title string.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

public class ProtectLevelInfo implements Serializable {
	private static final long serialVersionUID = -2919997972931578323L;
	public String pid;
	public String title;
}
