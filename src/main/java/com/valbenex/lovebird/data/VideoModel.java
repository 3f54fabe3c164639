/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.valbenex.lovebird.data;

public class VideoModel {
}
