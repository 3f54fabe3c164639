/*
 * Menu item that adds a title to the fields it inherits from ActionInfo.
 */
package com.valbenex.lovebird.data.model.common;

public class MatchMenuInfo extends ActionInfo {
	private static final long serialVersionUID = -7737940073201571853L;
	public String title;
}
