/*
 * Holds a circular arc in three linked forms: a bounding square (leftTop, rightBottom), a centre
 * cp with radius and start and sweep angles in degrees, and the endpoints p1 and p2 from Geo. The
 * JSON constructor reads the square, centre and angles and derives the endpoints. The point-based
 * constructor works the other way, deriving the degrees through MathLib and the square from centre
 * and radius. genJSONObject writes every key the JSON constructor reads, so the two round-trip.
 */
package com.ixdetra.jegwancal.preview;

import android.util.Log;

import org.json.JSONObject;

public class Arc extends Geo{
    public float radius;
    public Point2 leftTop;
    public Point2 rightBottom;
    public Point2 cp;
    public float startAngle;
    public float sweepAngle;
    public float amp;

    /**
     * Used only by clone, which fills every field itself.
     */
    private Arc() {

    }
    /**
     * p1, p2 and amp stay unset here, while toString and clone read p1 and p2.
     */
    public Arc(Point2 leftTop, Point2 rightBottom, Point2 cp, float startAngle, float sweepAngle, float r, int side, String name){
        this.leftTop = leftTop;
        this.rightBottom = rightBottom;
        this.cp = cp;
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
        this.radius = r;
        this.side = side;
        this.name = name;
    }
    public Arc(String jsonStr) throws Exception{
        JSONObject json = new JSONObject(jsonStr);
        float x = (float)json.getDouble("leftTop.x");
        float y = (float)json.getDouble("leftTop.y");
        this.leftTop = new Point2(x, y);
        x = (float)json.getDouble("rightBottom.x");
        y = (float)json.getDouble("rightBottom.y");
        this.rightBottom = new Point2(x, y);
        x = (float)json.getDouble("cp.x");
        y = (float)json.getDouble("cp.y");
        this.cp = new Point2(x, y);
        this.startAngle = (float)json.getDouble("startAngle");
        this.sweepAngle = (float)json.getDouble("sweepAngle");
        this.radius = (float)json.getDouble("radius");
        this.side = json.getInt("side");
        this.name= json.getString("name");
        // Endpoints come from polar form, centre plus r·(cos, sin) of the angle in degrees; e.g.
        // cp (0,0), r 10, start 90, sweep 90 gives p1 ≈ (0,10) and p2 ≈ (−10,0).
        float x1 = (float)(this.radius * Math.cos(this.startAngle * Math.PI / 180)) + this.cp.getX();
        float y1 = (float)(this.radius * Math.sin(this.startAngle * Math.PI / 180)) + this.cp.getY();
        this.p1 = new Point2(x1, y1);
        float x2 = this.cp.getX() + (float)(this.radius * Math.cos((this.startAngle+this.sweepAngle) * Math.PI / 180));
        float y2 = this.cp.getY() + (float)(this.radius * Math.sin((this.startAngle+this.sweepAngle) * Math.PI / 180));
        this.p2 = new Point2(x2, y2);
    }
    public Arc(Point2 startP, Point2 endP, Point2 cp, float r, float amp, int side, String name) {
        this.p1 = startP;
        this.p2 = endP;
        this.cp = cp;
        this.radius = r;
        this.amp = amp;

        // MathLib.angle gives radians in [0, 2π), converted to degrees below.
        startAngle = (float)MathLib.angle(cp, startP);
        //각도를 다시 계산해서 정해주는 부분...
        float angle = (float)MathLib.angle(startP, cp, endP);
        startAngle = (float)(startAngle * MathLib.RAD_TO_DEG);
        this.sweepAngle = (float)(angle * MathLib.RAD_TO_DEG);

        // Square around the whole circle, e.g. cp (5,5), r 2 gives (3,3) and (7,7).
        this.leftTop = new Point2(this.cp.getX() - this.radius, this.cp.getY() - this.radius);
        this.rightBottom = new Point2(this.cp.getX() + this.radius, this.cp.getY() + this.radius);
        this.side = side;
        this.name = name;
    }
    /**
     * Each point is copied into a new Point2, so moving the clone leaves this arc unchanged.
     */
    public Geo clone() {
        Arc newArc = new Arc();
        newArc.leftTop = new Point2(this.leftTop.getX(), this.leftTop.getY());
        newArc.rightBottom = new Point2(this.rightBottom.getX(), this.rightBottom.getY());
        newArc.p1 = new Point2(this.p1.getX(), this.p1.getY());
        newArc.p2 = new Point2(this.p2.getX(), this.p2.getY());
        newArc.cp = new Point2(this.cp.getX(), this.cp.getY());
        newArc.radius = this.radius;
        newArc.startAngle = this.startAngle;
        newArc.sweepAngle = this.sweepAngle;
        newArc.side = this.side;
        newArc.name = this.name;
        return newArc;
    }

    /**
     * Negating y reverses the direction of travel, so the endpoints swap to keep the
     * counter-clockwise sweep; e.g. p1 (10,0), p2 (0,10) about the origin become (0,−10) at 270°
     * and (10,0), a 90° sweep from 270°.
     */
    public Arc mirrorX() {
        Point2 newP1 = new Point2(p2.getX(), -p2.getY());
        Point2 newP2 = new Point2(p1.getX(), -p1.getY());
        Point2 newCp = new Point2(cp.getX(), -cp.getY());
        Arc newArc = new Arc(newP1, newP2, newCp, radius, amp, side, name);
        return newArc;
    }

    public String toString() {
        return "Arc (" + p1.toString() +") (" + p2.toString() + ")";
    }
    /**
     * JSONObject.put throws on NaN or infinite numbers; the error is logged under "CAL" and null
     * is returned.
     */
    public JSONObject genJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", this.getClass().getName());
            json.put("leftTop.x", this.leftTop.getX());
            json.put("leftTop.y", this.leftTop.getY());
            json.put("rightBottom.x", this.rightBottom.getX());
            json.put("rightBottom.y", this.rightBottom.getY());
            json.put("cp.x", this.cp.getX());
            json.put("cp.y", this.cp.getY());
            json.put("startAngle", this.startAngle);
            json.put("sweepAngle", this.sweepAngle);
            json.put("radius", this.radius);
            json.put("side", this.side);
            json.put("name", this.name);
            return json;
        } catch (Exception e) {
            Log.d("CAL", Log.getStackTraceString(e));
        }

        return null;
    }
}
