/*
 * Groups a home location, a set of counts and a list of visited locations; home and each list
 * entry share the FootPrintLocationInfo shape.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;
import java.util.List;

public class FootPrintInfo implements Serializable {
	private static final long serialVersionUID = 7348191601710687537L;
	public FootPrintLocationInfo home;
	public FootPrintNumInfo footPrintNum;
	public List<FootPrintLocationInfo> footPrint;

	/**
	 * A non-static inner class, so each instance keeps a reference to an enclosing FootPrintInfo;
	 * its dateline is a long.
	 */
	public class FootPrintLocationInfo implements Serializable {
		private static final long serialVersionUID = -7880391594740478313L;
		public String lid;
		public String district;
		public double lng;
		public double lat;
		public int lNum;
		public long dateline;
	}

	/**
	 * Province, city and district counts as ints, each 0 when the JSON omits it.
	 */
	public class FootPrintNumInfo implements Serializable {
		private static final long serialVersionUID = 3193251636131546230L;
		public int province;
		public int city;
		public int district;
	}
}
