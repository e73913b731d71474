/*
 * A straight segment from p1 to p2 with Geo's side and name. It is built from points or from the
 * JSON keys that genJSONObject writes; clone copies both points, and mirrorX negates their y
 * values.
 */
package com.ixdetra.jegwancal.preview;

import android.util.Log;

import org.json.JSONObject;

public class Line extends Geo{
	private Line(){

    }
	/**
	 * Keeps the given Point2 objects themselves, so changes the caller makes to them move the
	 * line.
	 */
	public Line(Point2 p1, Point2 p2, int side, String name){
		this.p1 = p1;
		this.p2 = p2;
		this.side = side;
		this.name = name;
	}
	public Line(String jsonStr) throws Exception{
		JSONObject json = new JSONObject(jsonStr);
		float x = (float)json.getDouble("p1.x");
		float y = (float)json.getDouble("p1.y");
		this.p1 = new Point2(x, y);
		x = (float)json.getDouble("p2.x");
		y = (float)json.getDouble("p2.y");
		this.p2 = new Point2(x, y);
		this.side = json.getInt("side");
        this.name= json.getString("name");
	}

	public Geo clone() {
		Line dup = new Line();
		dup.p1 = new Point2(this.p1.getX(), this.p1.getY());
		dup.p2 = new Point2(this.p2.getX(), this.p2.getY());
		dup.side = this.side;
		dup.name = this.name;

		return dup;
	}

	/**
	 * Mirrors across the x-axis and keeps the endpoint order, e.g. (3,4)–(5,−1) becomes
	 * (3,−4)–(5,1).
	 */
	public Line mirrorX() {
		Line dup = new Line();
		dup.p1 = new Point2(this.p1.getX(), -this.p1.getY());
		dup.p2 = new Point2(this.p2.getX(), -this.p2.getY());
		dup.side = this.side;
		dup.name = this.name;
		return dup;
	}
	public String toString() {
		return "Line (" + p1.toString() +") (" + p2.toString() + ")";
	}
	public JSONObject genJSONObject() {
		JSONObject json = new JSONObject();
		try {
			json.put("type", this.getClass().getName());
			json.put("p1.x", this.p1.getX());
			json.put("p1.y", this.p1.getY());
			json.put("p2.x", this.p2.getX());
			json.put("p2.y", this.p2.getY());
			json.put("side", this.side);
			json.put("name", this.name);
			return json;
		} catch (Exception e) {
			Log.d("CAL", Log.getStackTraceString(e));
		}

		return null;
	}
}
