/*
 * Bundles three ranking lists of the same RankInfo type under credits, article and bird keys;
 * DiscoveryResponse carries it as ranking.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;
import java.util.List;

public class DiscoveryRankInfo implements Serializable {
	private static final long serialVersionUID = -5845634180696660571L;
	public List<RankInfo> creditsRanking;
	public List<RankInfo> articleRanking;
	public List<RankInfo> birdRanking;
}
