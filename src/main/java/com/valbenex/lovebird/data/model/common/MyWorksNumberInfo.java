/*
 * Three int counts, for birds, photographs and articles, each 0 when the JSON omits it.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

public class MyWorksNumberInfo implements Serializable {
	private static final long serialVersionUID = 127809454826841231L;
	public int birdNum;
	public int photographNum;
	public int articleNum;
}
