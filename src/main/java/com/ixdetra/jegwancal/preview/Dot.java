/*
 * A single point shape. x and y hold its coordinates, while p1 and p2 both refer to the same
 * point, so code that reads endpoints from any Geo also works on a dot. genJSONObject writes the
 * x, y and endpoint keys the JSON constructor reads back.
 */
package com.ixdetra.jegwancal.preview;

import android.util.Log;

import org.json.JSONObject;

public class Dot extends Geo{
    float x;
    float y;

    private Dot() {

    }
    public Dot(float x, float y, int side, String name) {
        this.x = x;
        this.y = y;
        Point2 p = new Point2(this.x, this.y);
        this.p1 = p;
        this.p2 = p;
        this.side = side;
        this.name = name;
    }

    /**
     * p1 and p2 share the caller's Point2, so later changes to p move the endpoints but not x and
     * y.
     */
    public Dot(Point2 p, int side, String name) {
        this.x = p.getX();
        this.y = p.getY();
        this.p1 = p;
        this.p2 = p;
        this.side = side;
        this.name = name;
    }
    /**
     * p1 and p2 are read as separate keys, so after loading they are distinct objects.
     */
    public Dot(String jsonStr) throws Exception{
        JSONObject json = new JSONObject(jsonStr);
        this.x = (float)json.getDouble("x");
        this.y = (float)json.getDouble("y");
        float x = (float)json.getDouble("p1.x");
        float y = (float)json.getDouble("p1.y");
        this.p1 = new Point2(x, y);
        x = (float)json.getDouble("p2.x");
        y = (float)json.getDouble("p2.y");
        this.p2 = new Point2(x, y);
        this.side = json.getInt("side");
        this.name= json.getString("name");
    }
    /**
     * Rebuilt from x and y, so the clone's p1 and p2 follow x and y rather than the stored
     * endpoints.
     */
    public Geo clone() {
        Dot newDot = new Dot(this.x, this.y, this.side, this.name);
        return newDot;
    }

    public Dot mirrorX() {
        return new Dot(this.x, -this.y, this.side, this.name);
    }

    public String toString() {
        return "Dot (" + p1.toString() +") (" + p2.toString() + ")";
    }

    public JSONObject genJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", this.getClass().getName());
            json.put("x", this.x);
            json.put("y", this.y);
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
