/*
 * Holds two lists of SectionPairInfo id and name pairs, one under group and one under sort; either
 * is null when the JSON omits it.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;
import java.util.List;

public class CommunitySectionInfo implements Serializable {
	private static final long serialVersionUID = 893085727671040977L;
	public List<SectionPairInfo> group;
	public List<SectionPairInfo> sort;
}
