/*
 * Static 2D geometry on Point2 for the shape classes: polar angles in radians, counter-clockwise
 * from +x in [0, 2π), turns between angles, segment intersection, arc midpoint and centre,
 * triangle containment and rotation. Many helpers build on angle(zero, p), so its range and its
 * snapping of tiny offsets to zero carry into the sweep, turn, distance and containment results.
 */
package com.ixdetra.jegwancal.preview;

import java.util.ArrayList;

public class MathLib {
    public final static double RAD_TO_DEG = 57.2957795130823209;
    public final static double DEG_TO_RAD = 0.0174532925199432957;
	public static double distance(Point2 a, Point2 b) {
		return Math.sqrt(Math.pow(b.getX() - a.getX(), 2) + Math.pow(b.getY() - a.getY(), 2));
	}

	/**
	 * Offsets under 1e-6 snap to 0 so near-axis points land exactly on an axis; coincident points
	 * and points on +x fall through every branch and give 0. E.g. p − zero = (−1, −1) gives π +
	 * atan(1) = 5π/4.
	 */
	public static double angle(Point2 zero, Point2 p) {
		double angle = 0f;
		double x = p.x - zero.x;
		double y = p.y - zero.y;
		
		if (Math.abs(x) < 0.000001) {
			x = 0;
		}
		if (Math.abs(y) < 0.000001) {
			y = 0;
		}
		
		if (x > 0 && y > 0) {
			angle = Math.atan(y/x);
		} else if (x > 0 && y < 0) {
			angle = 2 * Math.PI - Math.atan(-y/x);
		} else if (x < 0 && y > 0) {
			angle = Math.PI - Math.atan(y/-x);
		} else if (x < 0 && y < 0) {
			angle = Math.PI + Math.atan(y/x);
		} else if (x == 0 && y > 0) {
			angle = Math.PI/2;
		} else if (x == 0 && y < 0) {
			angle = Math.PI/2 * 3;
		} else if (x < 0 && y == 0) {
			angle = Math.PI;
		}
			
		return angle; 
	}
	
	//Rps 와 rps 사이의 각도 계산 반시계 방향0
	public static double angle(Point2 rps, Point2 center, Point2 rpe) {
		double startAngle = angle(center, rps);		
		double endAngle = angle(center, rpe);

		if (startAngle > endAngle) {
			endAngle += 2 * Math.PI;
		}

		endAngle -= startAngle;
		return endAngle;
	}

    public static Point2 midPoint(Point2 p1, Point2 p2) {
        float midX = p1.x + (p2.x - p1.x)/2;
        float midY = p1.y + (p2.y - p1.y)/2;
        Point2 midPoint = new Point2(midX, midY);
        return midPoint;
    }

	public static double length(Point2 p1, Point2 p2)
	{
		return Math.sqrt((p1.x-p2.x)* (p1.x-p2.x) + (p1.y-p2.y)*(p1.y-p2.y));
	}

	/**
	 * Angles more than π apart are compared across the 0/2π seam by adding 2π to the smaller one;
	 * e.g. 0.1 vs 6.2 turns 0.1 into 6.383 and returns 1.
	 */
	public static int compareTowAngle(double p1, double p2) {
		if (Math.abs(p1-p2) > Math.PI) {
			if (p1 > p2) {
				p2 += Math.PI*2;
			}
			else if (p1 < p2) {
				p1 += Math.PI*2;
			}
		}
		
		if (p1 > p2) {
			return 1;
		} else if (p1 < p2) {
			return -1;
		} else {
			return 0;
		}
	}
	/**
	 * Shoelace sum, positive when the vertices run counter-clockwise; the last vertex pairs with
	 * the first to close the polygon, and an empty list gives 0. E.g. (0,0), (1,0), (0,1) gives 0
	 * + 0.5 + 0 = 0.5.
	 */
	public static double area(ArrayList<Point2> vectors) {
		double total = 0;
		for (int i = 0; i < vectors.size(); i++) {
			Point2 vectorA;
			Point2 vectorB;
			
			if (i == vectors.size() - 1) {
				vectorA = vectors.get(vectors.size() - 1);
				vectorB = vectors.get(0);
			} else {
				vectorA = vectors.get(i);
				vectorB = vectors.get(i+1);
			}
			
			total += 0.5 * (vectorA.x * vectorB.y - vectorB.x * vectorA.y);
		}
		
		return total;
	}

	/**
	 * Signed distance from the origin to the line through both points: |p1| times the sine between
	 * the line direction (p2 toward p1) and the ray to p1, negated. E.g. p1 (0,1), p2 (1,1):
	 * −1·sin(π − π/2) = −1.
	 */
	public static double distancePointToZero(Point2 p1, Point2 p2) {

		double twoPointAngle = angle(p2, p1);
		double pointToZeroAngle = angle(new Point2(0,0), p1);
		double pointToZeroDistance = distance(p1,new Point2(0,0));
		return -1*pointToZeroDistance * Math.sin(twoPointAngle-pointToZeroAngle);
	}

    //p,q two lines P0 = (x1, y1) , p1=(x2, y2)
    //r,s two lines, 선과선의 교차점이 이니라 선분과 선분의 교차점...
    public static boolean intersectPoint(Point2 p0, Point2 p1, Point2 r0, Point2 r1, Point2 result) {
        double denominator = ((r1.y - r0.y) * (p1.x - p0.x)) - ((r1.x - r0.x) * (p1.y - p0.y));
        if (denominator == 0) {
            return false;
        }

        double an = ((r1.x - r0.x) * (p0.y - r0.y)) - ((r1.y - r0.y) * (p0.x - r0.x));
        double bn = ((p1.x - p0.x) * (p0.y - r0.y)) - ((p1.y - p0.y) * (p0.x - r0.x));
        double a = an / denominator;
        double b = bn / denominator;

        if (a < 0 || a > 1 || b < 0 || b > 1) {
            return false;
        }
        // With a nonzero denominator this means a = b = 0, segments meeting only where p0 equals
        // r0, which is rejected.
        if (an == 0 && bn == 0) {
            return false;
        }

        if (result == null) {
            result = new Point2();
        }

        result.x = (float)(p0.x + (a * (p1.x - p0.x)));
        result.y = (float)(p0.y +  a * (p1.y - p0.y));

        return true;
    }
    //p,q two lines P0 = (x1, y1) , p1=(x2, y2)
    //r,s two lines
    public static Point2 intersectPoint(Point2 p0, Point2 p1, Point2 r0, Point2 r1) {
        float denominator = ((r1.y - r0.y) * (p1.x - p0.x)) - ((r1.x - r0.x) * (p1.y - p0.y));
        if (denominator == 0) {
            return null;
        }

        float an = ((r1.x - r0.x) * (p0.y - r0.y)) - ((r1.y - r0.y) * (p0.x - r0.x));
        float bn = ((p1.x - p0.x) * (p0.y - r0.y)) - ((p1.y - p0.y) * (p0.x - r0.x));
        float a = an / denominator;
        float b = bn / denominator;

        if (a < 0 || a > 1 || b < 0 || b > 1) {
            return null;
        }
        if (an == 0 && bn == 0) {
            return null;
        }

        Point2 result = new Point2();
        result.x = p0.x + (a * (p1.x - p0.x));
        result.y = p0.y +  a * (p1.y - p0.y);

        return result;
    }

    /**
     * sweepRad is used as an end angle, not a span. A positive radius runs counter-clockwise from
     * startRad to sweepRad, otherwise from sweepRad to startRad, with 2π added to keep the span
     * non-negative; zero radius returns cp. E.g. origin, radius 1, start 3π/2, end π/2: end 5π/2,
     * mid 2π, point (1,0).
     */
    public static Point2 arcMidPoint(Point2 cp, double radius, double startRad, double sweepRad) {
        Point2 addPoint = new Point2();
        double newEndAngle;

        if (radius > 0) {
            if (startRad > sweepRad) {
                newEndAngle = sweepRad + Math.PI * 2;
            }
            else{
                newEndAngle  = sweepRad;
            }

            double startEndAngle = newEndAngle - startRad;
            double halfAngle = startEndAngle/2;
            double midAngle = startRad + halfAngle;

            addPoint.x = cp.x + (float)Math.cos(midAngle) * (float)Math.abs(radius);
            addPoint.y = cp.y +(float)Math.sin(midAngle) * (float)Math.abs(radius);
        }
        else{
            if (startRad < sweepRad) {
                newEndAngle = startRad + Math.PI * 2;
            }
            else {
                newEndAngle = startRad;
            }
            double startEndAngle = newEndAngle - sweepRad;
            double halfAngle = startEndAngle/2;
            double midAngle = sweepRad + halfAngle;
            addPoint.x = cp.x + (float)Math.cos(midAngle) * (float)Math.abs(radius);
            addPoint.y = cp.y + (float)Math.sin(midAngle) * (float)Math.abs(radius);
        }
        return addPoint;
    }

    //p1 start Point
    //p2 end Point
    //p1 = (x1, y1) , p2=(x2, y2)
    //p3 = (x3, y3), p3 is arc mid point
    //radius[0] gets the signed radius
    public static void arcCenterPoint(Point2 p1, Point2 p2, Point2 p3, Point2 ret, float[] radius) {

        float f1x = p2.x - p1.x;
        float f1y = p2.y - p1.y;

        float f2x = p3.x - p1.x;
        float f2y = p3.y - p1.y;
        float clockDir = 1;
        float d = (f1y*f2x)-(f2y*f1x);
        if (d > 0)
        {
            clockDir = -1;
        }

        if(d != 0)
        {
            float f1MagSq = (f1x*f1x) + (f1y*f1y);
            float f2MagSq = (f2x*f2x) + (f2y*f2y);

            ret.y = (f2x*f1MagSq - f1x*f2MagSq)/(2*d);
            ret.x = (f1y*f2MagSq - f2y*f1MagSq)/(2*d);

            radius[0] = (float)Math.sqrt((ret.x * ret.x) + (ret.y * ret.y))*clockDir;

            ret.x = p1.x + ret.x;
            ret.y = p1.y + ret.y;
        }
        else
        {
            ret.x = 0;
            ret.y = 0;
            radius[0] = 0f;
        }
    }

    /**
     * [0] is the clockwise and [1] the counter-clockwise turn from startPoint to CheckPoint around
     * cp, in radians; e.g. start π/2, check 0 gives π/2 and 3π/2. Equal angles give 0 for both.
     */
    public static float[] getAngleCW_CCW(Point2 startPoint, Point2 cp, Point2 CheckPoint) {
        float startAngle = (float)MathLib.angle(cp, startPoint);
        float checkAngle = (float)MathLib.angle(cp, CheckPoint);
        float[] cwAngleCCWAngle = new float[2];

        float cwStartAngle = startAngle;
        if (startAngle < checkAngle) {
            cwStartAngle += Math.PI * 2;
        }

        cwAngleCCWAngle[0] = Math.abs(cwStartAngle - checkAngle);

        float ccwCheckAngle = checkAngle;
        if (startAngle > checkAngle) {
            ccwCheckAngle += Math.PI * 2;
        }
        cwAngleCCWAngle[1] = Math.abs(ccwCheckAngle - startAngle);

        return cwAngleCCWAngle;
    }

    /**
     * At each vertex, sums the smaller turn from cp to each of the other two vertices. Inside the
     * triangle these turns add up to its angle sum, π; outside they exceed it. The sum is
     * cumulative, so later checks compare the running total with π, not each turn alone, with a
     * margin for the rounding of the float turns.
     */
    public static boolean IsInsidePoint(Point2 p0, Point2 p1, Point2 p2, Point2 cp) {
        float[] cwAngleCCWAngle;
        float angle = 0f;
        boolean isInside = true;

        // Pivots run p0, p1, p2, p2, p1, p0, so each vertex is measured once toward each of its
        // two neighbours.
        cwAngleCCWAngle = getAngleCW_CCW(cp,p0,p1);

        if (cwAngleCCWAngle[0] < cwAngleCCWAngle[1]) {
            angle += cwAngleCCWAngle[0];
        }
        else {
            angle += cwAngleCCWAngle[1];
        }

        if (angle > Math.PI + 0.00001f) {
            isInside = false;
        }

        cwAngleCCWAngle = getAngleCW_CCW(cp,p1,p2);

        if (cwAngleCCWAngle[0] < cwAngleCCWAngle[1]) {
            angle += cwAngleCCWAngle[0];
        }
        else {
            angle += cwAngleCCWAngle[1];
        }

        if (angle > Math.PI + 0.00001f) {
            isInside = false;
        }

        cwAngleCCWAngle = getAngleCW_CCW(cp,p2,p0);

        if (cwAngleCCWAngle[0] < cwAngleCCWAngle[1]) {
            angle += cwAngleCCWAngle[0];
        }
        else {
            angle += cwAngleCCWAngle[1];
        }

        if (angle > Math.PI + 0.00001f) {
            isInside = false;
        }

        cwAngleCCWAngle = getAngleCW_CCW(cp,p2,p1);

        if (cwAngleCCWAngle[0] < cwAngleCCWAngle[1]) {
            angle += cwAngleCCWAngle[0];
        }
        else {
            angle += cwAngleCCWAngle[1];
        }

        if (angle > Math.PI + 0.00001f) {
            isInside = false;
        }

        cwAngleCCWAngle = getAngleCW_CCW(cp,p1,p0);

        if (cwAngleCCWAngle[0] < cwAngleCCWAngle[1]) {
            angle += cwAngleCCWAngle[0];
        }
        else {
            angle += cwAngleCCWAngle[1];
        }

        if (angle > Math.PI + 0.00001f) {
            isInside = false;
        }

        cwAngleCCWAngle = getAngleCW_CCW(cp,p0,p2);

        if (cwAngleCCWAngle[0] < cwAngleCCWAngle[1]) {
            angle += cwAngleCCWAngle[0];
        }
        else {
            angle += cwAngleCCWAngle[1];
        }

        if (angle > Math.PI + 0.00001f) {
            isInside = false;
        }

        return isInside;
    }

    /**
     * Row vector times a homogeneous matrix, giving x' = x·cos − y·sin and y' = x·sin + y·cos:
     * counter-clockwise about the origin, e.g. (1,0) by π/2 gives about (0,1).
     */
    public static Point2 rotate(Point2 p, double angle) {

        double[][] m = new double[3][3];
        double[] v = new double[3];
        double[] result = new double[3];
        m[0][2] = 0.0;
        m[1][2] = 0.0;
        m[2][0] = 0.0;
        m[2][1] = 0.0;
        m[2][2] = 1.0;
        v[2]    = 1.0;

        //Rotation
        m[0][0] = Math.cos(angle);
        m[0][1] = Math.sin(angle);
        m[1][0] = -Math.sin(angle);
        m[1][1] = Math.cos(angle);

        v[0] = p.x;
        v[1] = p.y;

        for(int i = 0; i < 3; i++) {
            result[i] = 0;
            for(int j = 0; j < 3; j++) {
                result[i] += v[j] * m[j][i];
            }
        }

        return new Point2((float)result[0], (float)result[1]);
    }
}
