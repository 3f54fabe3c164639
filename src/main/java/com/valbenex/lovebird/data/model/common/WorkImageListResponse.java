/*
 * Holds pages of WorkImageInfo as a list of lists, with maxAid as a string.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;
import java.util.List;

public class WorkImageListResponse implements Serializable {
	private static final long serialVersionUID = 3794368829773928639L;
	public List<List<WorkImageInfo>> imgList;
	public String maxAid;
}
