/*
 * An axis-aligned ellipse given by its bounding box, where leftTop and rightBottom are the very
 * objects held as Geo's p1 and p2 after every constructor with arguments and after clone. Moving a
 * corner through either name therefore moves both. The JSON constructor and genJSONObject share
 * the same box, side and name keys, and mirrorX builds a new oval through the point constructor.
 */
package com.ixdetra.jegwancal.preview;

import android.util.Log;

import org.json.JSONObject;

public class Oval extends Geo{
    public Point2 leftTop;
    public Point2 rightBottom;

    private Oval() {

    }
    /**
     * Keeps the caller's Point2 objects, so the oval follows later changes to them.
     */
    public Oval(Point2 leftTop, Point2 rightBottom, int side, String name){
        this.leftTop = leftTop;
        this.rightBottom = rightBottom;
        this.p1 = leftTop;
        this.p2 = rightBottom;
        this.side = side;
        this.name = name;
    }
    public Oval(String jsonStr) throws Exception{
        JSONObject json = new JSONObject(jsonStr);
        float x = (float)json.getDouble("leftTop.x");
        float y = (float)json.getDouble("leftTop.y");
        this.leftTop = new Point2(x, y);
        x = (float)json.getDouble("rightBottom.x");
        y = (float)json.getDouble("rightBottom.y");
        this.rightBottom = new Point2(x, y);
        this.p1 = this.leftTop;
        this.p2 = this.rightBottom;
        this.side = json.getInt("side");
        this.name= json.getString("name");
    }
    /**
     * New corner points are made first and then shared with p1 and p2, so the clone keeps the same
     * aliasing without touching this oval.
     */
    public Geo clone() {
        Oval newOval = new Oval();
        newOval.leftTop = new Point2(this.leftTop.getX(), this.leftTop.getY());
        newOval.rightBottom = new Point2(this.rightBottom.getX(), this.rightBottom.getY());
        newOval.p1 = newOval.leftTop;
        newOval.p2 = newOval.rightBottom;
        newOval.side = this.side;
        newOval.name = this.name;
        return newOval;
    }
    /**
     * Negating y swaps which corner is lower, so each new corner takes the other corner's y to
     * keep leftTop's y below rightBottom's; e.g. (0,2)–(4,6) becomes (0,−6)–(4,−2).
     */
    public Oval mirrorX() {
        Point2 newLT = new Point2(leftTop.getX(), -rightBottom.getY());
        Point2 newRB = new Point2(rightBottom.getX(), -leftTop.getY());
        Oval newOval = new Oval(newLT, newRB, side, name);
        return newOval;
    }
    public String toString() {
        return "Arc (" + p1.toString() +") (" + p2.toString() + ")";
    }

    /**
     * Only the box, side and name are written, since p1 and p2 are rebuilt from the box on load; a
     * failed put is logged under "CAL" and null is returned.
     */
    public JSONObject genJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", this.getClass().getName());
            json.put("leftTop.x", this.leftTop.getX());
            json.put("leftTop.y", this.leftTop.getY());
            json.put("rightBottom.x", this.rightBottom.getX());
            json.put("rightBottom.y", this.rightBottom.getY());
            json.put("side", this.side);
            json.put("name", this.name);
            return json;
        } catch (Exception e) {
            Log.d("CAL", Log.getStackTraceString(e));
        }

        return null;
    }
}
