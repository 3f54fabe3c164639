/*
 * Sort entry with an id, a sort name string and an image URL.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

public class SortInfo implements Serializable {
	private static final long serialVersionUID = 2177158052405304654L;
	public String id;
	public String sort;
	public String imgUrl;
}
