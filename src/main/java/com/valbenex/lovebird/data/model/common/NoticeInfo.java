/*
 * Notice that adds a title to the fields it inherits from ActionInfo.
 */
package com.valbenex.lovebird.data.model.common;

public class NoticeInfo extends ActionInfo {
	private static final long serialVersionUID = -2342724881658087359L;
	public String title;
}
