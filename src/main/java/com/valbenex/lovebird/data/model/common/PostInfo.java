/*
 * Article body block that adds a tid, a csp_code and an int isNewAid.
 */
package com.valbenex.lovebird.data.model.common;

public class PostInfo extends BaseArticleDetailBodyInfo {
	public String tid;
	public String csp_code;
	public int isNewAid;
}
