/*
 * Activity entry: subject, ids, a cover image and its size, place and cost counts, leader details,
 * share fields and link targets.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

public class TravelInfo implements Serializable {
	private static final long serialVersionUID = -4479833773234382994L;

	public String subject;
	public String aid;
	public String tid;
	/**
	 * dateline, dateStart and dateEnd are longs, while travelDate is a separate string.
	 */
	public long dateline;
	public String imgUrl;
	public int places;
	public int cost;
	public String travelDate;
	public String leaderGroupIcon;
	public String leader;
	public String leaderid;
	public long dateStart;
	public long dateEnd;
	public String head;
	public String shareTitle;
	public String shareSummary;
	public String shareImg;
	public String shareUrl;
	public int isFollow;
	/**
	 * web_view keeps its underscore because the field name is the key Gson binds.
	 */
	public String web_view;
	public String jumpUrl;

	public int imgWidth;
	public int imgHeight;
}
