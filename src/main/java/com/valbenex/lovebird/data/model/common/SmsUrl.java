/*
 * Wraps a single shortUrl string, which is null when the response omits it.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

public class SmsUrl implements Serializable {
	private static final long serialVersionUID = -5555130062001111647L;
	public String shortUrl;
}
