/*
 * Aggregates the discovery feed in one object: an ad, two article lists, banners, rankings, birds,
 * users, matches, observation points and activities.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;
import java.util.List;

public class DiscoveryResponse implements Serializable {
	private static final long serialVersionUID = -9101919667487951777L;
	public AdInfo Ad;
	public List<ArticleInfo> article;
	public List<ArticleInfo> birdArticle;
	public List<BannerInfo> banner;
	public DiscoveryRankInfo ranking;
	public List<BirdInfo> bird;
	public List<CommonUserInfo> master;
	public List<MatchListInfo> match;
	public List<ObservePointInfo> point;
	public List<TravelInfo> activity;
}
