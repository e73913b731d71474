/*
 * Base for drawn shapes: name, visibility and selection flags, side code, two endpoints.
 */
package com.ixdetra.jegwancal.preview;

public abstract class Geo {
	public static int SIDE_OS = -1;
	public static int SIDE_TS = 1;
	public static int SIDE_BOTH = 0;
	
	public String name;
	public boolean show = true;
	public boolean selected = false;
	public int side;
	public Point2 p1;
    public Point2 p2;
	public abstract Geo clone();
}
