/*
 * Detail of a photographed entry that extends BaseDetailInfo with author data, a cover image and
 * its size, body blocks, users, birds and view counts.
 */
package com.valbenex.lovebird.data.model.common;

import java.util.List;

public class PhotographDetailInfo extends BaseDetailInfo {
	private static final long serialVersionUID = -4487955749300666648L;
	public String pid;
	public long dateline;
	public String subject;
	public String coverImgUrl;
	public String author;
	public String authorHead;
	public String authorid;
	public String birdMessage;
	public String traffic;
	public String contact;
	/**
	 * hotel and summary are both lists of BaseArticleDetailBodyInfo blocks rather than plain
	 * strings.
	 */
	public List<BaseArticleDetailBodyInfo> hotel;
	public List<BaseArticleDetailBodyInfo> summary;
	public List<CommonUserInfo> upUser;
	public int isFollow;
	public int viewNum;
	public int coverImgWidth;
	public int coverImgHeight;
	/**
	 * This is a String, unlike the int viewNum and isFollow fields beside it.
	 */
	public String isShowViewNum;
	public List<BirdInfo> birdInfo;
}
