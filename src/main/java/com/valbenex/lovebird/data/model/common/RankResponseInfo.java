/*
 * Ranking page payload with two title strings and the RankInfo rows under user.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;
import java.util.List;

public class RankResponseInfo implements Serializable {
	private static final long serialVersionUID = -3986642700052727152L;
	public String title_first;
	public String title_second;
	public List<RankInfo> user;
}
