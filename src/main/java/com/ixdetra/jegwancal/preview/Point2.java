package com.ixdetra.jegwancal.preview;

/**
 * A point of the preview drawing, in the shape's own units.
 */
public class Point2 {
	public float x;
	public float y;

	public Point2() {

	}

	public Point2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	/**
	 * Float fields print in Java's float form, so (1.5, 2) gives "1.5, 2.0".
	 */
	public String toString() {
		return x + ", " + y;
	}
}
