/*
 * Serializable holder of an int limit and report strings, passable in Bundles.
 */
package com.valbenex.common;

import java.io.Serializable;
import java.util.List;

public class Config implements Serializable{
    public int maxBird;
    public List<String> reportInfo;
}
