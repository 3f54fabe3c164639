/*
 * Carries the new avatar URL in head; with no serialVersionUID, Java computes one from the class
 * shape.
 */
package com.valbenex.lovebird.data.model.common;

import java.io.Serializable;

public class UploadHeadResponse implements Serializable {
	public String head;
}
