/*
 * Describes a match: intro text, a main and a winner image with their pixel sizes, share fields,
 * counts, and a menu of MatchMenuInfo actions.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;
import java.util.List;

public class MatchIntroInfo implements Serializable {
	private static final long serialVersionUID = 588909904813695675L;
	/**
	 * isShowRank and isClose are int flags, while isVideoMatch below is a String, so its JSON
	 * value is read as text.
	 */
	public int isShowRank;
	public int isClose;
	public String title;
	public String summary;
	public String imgUrl;
	public String winnerImgUrl;
	public String aid;
	public String shareTitle;
	public String shareSummary;
	public String shareImg;
	public int articleNum;
	public int matchType;
	public String shareUrl;
	public String isVideoMatch;

	public int currentIndex ;// 展示第几个TAB

	public List<MatchMenuInfo> matchInfoMenu;

	public int imgWidth;
	public int imgHeight;
	public int winnerImgWidth;
	public int winnerImgHeight;
}
