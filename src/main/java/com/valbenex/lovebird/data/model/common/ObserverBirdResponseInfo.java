/*
 * Pairs one BirdLogInfo with a list of ObserverBirdInfo rows under birdInfo; these rows are not of
 * the BirdInfo type.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;
import java.util.List;

public class ObserverBirdResponseInfo implements Serializable {
	private static final long serialVersionUID = -3986642700052727152L;
	public BirdLogInfo birdLogInfo;
	public List<ObserverBirdInfo> birdInfo;
}
