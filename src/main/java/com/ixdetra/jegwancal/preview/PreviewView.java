/*
 * A custom view that draws a list of shapes (lines, arcs, ovals, dots) scaled to fit its bounds,
 * with pan and zoom. setContourList stores X-mirrored copies of the shapes, grows the min/max
 * bounding box from their points, then initScaleTranslate derives scale and the centers. onDraw
 * maps every point with (p - center) * scale + viewCenter, so scale, centerX/centerY and
 * viewCenterX/viewCenterY are the state shared by drawing, the zoom buttons and touch handling.
 * One finger pans by moving centerX/centerY, two fingers pinch-scale. zoomIn, zoomOut and
 * initScaleTranslate read min and max, so setContourList must have run with at least one shape
 * first.
 */
package com.ixdetra.jegwancal.preview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import java.util.ArrayList;

public class PreviewView extends View implements OnTouchListener {
	Context context;
	float scale;
	float viewCenterX;
	float viewCenterY;
	float centerX;
	float centerY;
	DashPathEffect dashPath = new DashPathEffect(new float[] { 30, 6, 10, 6 }, 1);
	/**
	 * Dotted stroke for SIDE_OS shapes: 14 px drawn, 6 px gap, phase 1.
	 */
	DashPathEffect dotPath = new DashPathEffect(new float[] { 14, 6 }, 1);
	/**
	 * Bounding-box corners of all stored shapes in mirrored coordinates; null until the first
	 * setMinMax call.
	 */
	Point2 min;
	Point2 max;
	Point2 translate = new Point2();
	public ArrayList<Geo> contourList = new ArrayList<Geo>();
	boolean isTouch;
	/**
	 * Copy of the previous touch event, made with MotionEvent.obtain, used to compute drag and
	 * pinch deltas; cleared on ACTION_DOWN and ACTION_UP.
	 */
	MotionEvent lastEvent;
	Point2 moveTrans = new Point2();
	boolean isShowText = true;

	public PreviewView(Context context) {
		super(context);
		this.context = context;
		this.setOnTouchListener(this);
		setBackgroundColor(Color.DKGRAY);
	}

	public void setContourList(ArrayList<Geo> contourList) {
		// Appends rather than replaces, and min/max are never reset, so a second call adds shapes
		// and can only widen the bounding box.
		this.contourList.addAll(genContourList(contourList));
		for (Geo geo : this.contourList) {
			if (geo instanceof Line) {
				Line l = (Line) geo;
				this.setMinMax(l.p1);
				this.setMinMax(l.p2);
			} else if (geo instanceof Arc) {
				Arc l = (Arc) geo;
				this.setMinMax(l.p1);
				this.setMinMax(l.p2);

				float sa = l.startAngle;
				float ea = l.startAngle + l.sweepAngle;

				// include the axis extremes the arc passes through
				int range = (int) (ea / 90) - (int) (sa / 90);
				for (int i = 0; i < range; i++) {
					int x = i + 1;

					// Snaps to the x-th multiple of 90 past the start's quadrant; for sa = 200, x
					// = 1 gives 90 - 20 + 200 = 270, so the point at cp.y - radius is included.
					// The int cast makes the equality tests exact.
					float ra = (int) (x * 90 - (sa % 90) + sa) % 360;
					if (ra == 0) {
						this.setMinMax(new Point2(l.cp.getX() + l.radius, l.cp.getY()));
					} else if (ra == 90) {
						this.setMinMax(new Point2(l.cp.getX(), l.cp.getY() + l.radius));
					} else if (ra == 180) {
						this.setMinMax(new Point2(l.cp.getX() - l.radius, l.cp.getY()));
					} else if (ra == 270) {
						this.setMinMax(new Point2(l.cp.getX(), l.cp.getY() - l.radius));
					}
				}

			} else if (geo instanceof Oval) {
				Oval l = (Oval) geo;
				this.setMinMax(l.p1);
				this.setMinMax(l.p2);
			} else if (geo instanceof Dot) {
				Dot l = (Dot) geo;
				this.setMinMax(l.p1);
				this.setMinMax(l.p2);
			}

		}

		initScaleTranslate();
	}

	private ArrayList<Geo> genContourList(ArrayList<Geo> contourList) {
		ArrayList<Geo> newList = new ArrayList<Geo>();
		for (Geo e : contourList) {
			if (e instanceof Line) {
				Line l = (Line) e;
				newList.add(l.mirrorX());
			} else if (e instanceof Arc) {
				Arc l = (Arc) e;
				newList.add(l.mirrorX());
			} else if (e instanceof Oval) {
				Oval l = (Oval) e;
				newList.add(l.mirrorX());
			} else if (e instanceof Dot) {
				Dot l = (Dot) e;
				newList.add(l.mirrorX());
			}
		}
		return newList;
	}

	/**
	 * Grows min/max so they contain p; the first call copies p into new points, so later setX/setY
	 * calls never change the caller's point.
	 */
	public void setMinMax(Point2 p) {
		if (max == null) {
			max = new Point2(p.getX(), p.getY());
		}

		if (min == null) {
			min = new Point2(p.getX(), p.getY());
		}

		if (max.getX() < p.getX()) {
			max.setX(p.getX());
		}

		if (max.getY() < p.getY()) {
			max.setY(p.getY());
		}

		if (min.getX() > p.getX()) {
			min.setX(p.getX());
		}

		if (min.getY() > p.getY()) {
			min.setY(p.getY());
		}
	}

	public void setShowText(boolean isShowText) {
		this.isShowText = isShowText;
	}

	public boolean isShowText() {
		return this.isShowText;
	}

	/**
	 * Adds 20% of the fit ratio along the axis the contour fills more; view 1000 px wide and
	 * contour 500 wide gives add = 0.4. Neither zoom method calls invalidate, so the change shows
	 * at the next redraw.
	 */
	public void zoomIn() {
		float viewWidth = this.getWidth();
		float viewHeight = this.getHeight();

		float w = Math.abs(max.x - min.x);
		float h = Math.abs(max.y - min.y);
		float widthNum = w / viewWidth;
		float heightNum = h / viewHeight;

		float add = 0;
		if (widthNum > heightNum) {
			add = viewWidth / w * 0.2f;
		} else {
			add = viewHeight / h * 0.2f;
		}

		this.scale += add;

	}

	public void zoomOut() {
		float viewWidth = this.getWidth();
		float viewHeight = this.getHeight();

		float w = Math.abs(max.x - min.x);
		float h = Math.abs(max.y - min.y);
		float widthNum = w / viewWidth;
		float heightNum = h / viewHeight;

		float newScale = 0;
		if (widthNum > heightNum) {
			newScale = scale - viewWidth / w * 0.2f;
		} else {
			newScale = scale - viewHeight / h * 0.2f;
		}

		// Only a positive result is kept, so these steps never drive scale to zero or below.
		if (newScale > 0) {
			this.scale = newScale;
		}

	}

	/**
	 * Computes a fit scale and centers the contour; it reads getWidth/getHeight, so the result
	 * depends on the view having been laid out.
	 */
	public void initScaleTranslate() {
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		float viewWidth = this.getWidth();
		float viewHeight = this.getHeight();
		float w = Math.abs(max.x - min.x);
		float h = Math.abs(max.y - min.y);
		float widthNum = w / viewWidth;
		float heightNum = h / viewHeight;

		// The axis with the larger contour-to-view ratio limits the fit; 0.7 leaves 30% margin, so
		// with the 1000/500 case above scale = 1.4.
		if (widthNum > heightNum) {
			scale = (viewWidth / w) * 0.7f;
		} else {
			scale = (viewHeight / h) * 0.7f;
		}

		viewCenterX = viewWidth / 2f;
		// The on-screen center is raised by 30 dp.
		viewCenterY = viewHeight / 2f - (30f * metrics.density);

		// centerX/centerY is the world point drawn at viewCenterX/viewCenterY; panning moves it.
		centerX = (max.x + min.x) / 2f;
		centerY = (max.y + min.y) / 2f;

		translate.setX(centerX * scale - viewCenterX);
		translate.setY(centerY * scale - viewCenterY);
		moveTrans.setX(0);
		moveTrans.setY(0);
	}

	private void drawGeo(Canvas canvas, Geo g) {
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		// A new Paint per shape; side values other than the three checked keep Paint defaults.
		Paint p = new Paint();
		p.setStyle(Style.STROKE);

		if (g.side == Geo.SIDE_BOTH) {
			p.setColor(Color.WHITE);
			p.setPathEffect(null);
			p.setStrokeWidth(2f * metrics.density);
		} else if (g.side == Geo.SIDE_TS) {
			p.setColor(Color.WHITE);
			p.setPathEffect(null);
			p.setStrokeWidth(1f * metrics.density);
		} else if (g.side == Geo.SIDE_OS) {
			p.setColor(Color.GREEN);
			p.setPathEffect(dotPath);
			p.setStrokeWidth(1f * metrics.density);
		}

		if (g instanceof Line) {
			Line l = (Line) g;
			// World to screen: with centerX = 50, scale = 2, viewCenterX = 300, x = 60 maps to 10
			// * 2 + 300 = 320.
			float x1 = (l.p1.x - centerX) * scale + viewCenterX;
			float y1 = (l.p1.y - centerY) * scale + viewCenterY;
			float x2 = (l.p2.x - centerX) * scale + viewCenterX;
			float y2 = (l.p2.y - centerY) * scale + viewCenterY;

			canvas.drawLine(x1, y1, x2, y2, p);
			if (isShowText) {
				if (l.name != null && !"".equals(l.name)) {
					double r = MathLib.angle(l.p1, l.p2);
					Point2 ta = MathLib.midPoint(l.p1, l.p2);
					drawText(canvas, l.name, ta, (float) r, Color.YELLOW);
				}
			}
		} else if (g instanceof Arc) {
			Arc arc = (Arc) g;

			float left2 = (arc.leftTop.x - centerX) * scale + viewCenterX;
			float top2 = (arc.leftTop.y - centerY) * scale + viewCenterY;
			float right2 = (arc.rightBottom.x - centerX) * scale + viewCenterX;
			float bottom2 = (arc.rightBottom.y - centerY) * scale + viewCenterY;
			RectF r = new RectF(left2, top2, right2, bottom2);
			// Start and sweep are passed as degrees and useCenter is false, so only the curve is
			// stroked.
			canvas.drawArc(r, arc.startAngle, arc.sweepAngle, false, p);

			if (isShowText) {
				if (arc.name != null && !"".equals(arc.name)) {
					// The label is rotated along the chord p1 to p2 but placed at the arc's
					// midpoint, with angles converted to radians.
					double r1 = MathLib.angle(arc.p1, arc.p2);
					Point2 ta = MathLib.arcMidPoint(arc.cp, arc.radius, arc.startAngle * (Math.PI / 180f), (arc.startAngle + arc.sweepAngle) * (Math.PI / 180f));
					drawText(canvas, arc.name, ta, (float) r1, Color.YELLOW);
				}
			}
		} else if (g instanceof Oval) {
			Oval circle = (Oval) g;

			float left2 = (circle.leftTop.x - centerX) * scale + viewCenterX;
			float top2 = (circle.leftTop.y - centerY) * scale + viewCenterY;
			float right2 = (circle.rightBottom.x - centerX) * scale + viewCenterX;
			float bottom2 = (circle.rightBottom.y - centerY) * scale + viewCenterY;
			RectF r = new RectF(left2, top2, right2, bottom2);
			canvas.drawOval(r, p);
		} else if (g instanceof Dot) {
			Dot dot = (Dot) g;

			float x1 = (dot.x - centerX) * scale + viewCenterX;
			float y1 = (dot.y - centerY) * scale + viewCenterY;
			// Filled disc with radius twice the stroke width; SIDE_BOTH at density 2 gives width 4
			// and radius 8 px.
			p.setStyle(Style.FILL);
			canvas.drawCircle(x1, y1, p.getStrokeWidth() * 2f, p);
		}
	}

	private void drawText(Canvas canvas, String name, Point2 ta, float r, int color) {
		final DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		Paint textPaint = new Paint();
		textPaint.setColor(color);
		textPaint.setStyle(Style.FILL);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(18f * metrics.density);
		Rect bounds = new Rect();
		textPaint.getTextBounds(name, 0, name.length(), bounds);
		float angle = (float) (r * (180.0 / Math.PI));
		// r is in radians; shifting back by half the text width along that direction centers the
		// label on ta.
		float xoff = (float) ((bounds.width() / 2f) * Math.cos(r));
		float yoff = (float) ((bounds.width() / 2f) * Math.sin(r));
		float x = ((ta.x - centerX) * scale + viewCenterX) - xoff;
		float y = ((ta.y - centerY) * scale + viewCenterY) - yoff;
		// Rotating about (x, y) and then by -angle about the same point restores the canvas for
		// later shapes.
		canvas.rotate(angle, x, y);
		canvas.drawText(name, x, y - (4f * metrics.density), textPaint);
		canvas.rotate(-angle, x, y);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		for (Geo geo : contourList) {
			drawGeo(canvas, geo);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			isTouch = true;
			lastEvent = null;
		} else if (action == MotionEvent.ACTION_UP) {
			isTouch = false;
			lastEvent = null;
			return false;
		}

		if (lastEvent != null) {
			// When a finger lifts during a pinch, handling stops until the next ACTION_DOWN, so
			// the remaining finger does not pan.
			if (lastEvent.getPointerCount() > event.getPointerCount()) {
				isTouch = false;
			}
		}

		if (isTouch) {

			// 두개
			if (event.getPointerCount() == 2) {
				if (lastEvent == null) {
					lastEvent = MotionEvent.obtain(event);
				} else {
					// Going from one finger to two only takes a snapshot, so the first pinch step
					// compares two two-pointer events.
					if (lastEvent.getPointerCount() == 1) {
						lastEvent = MotionEvent.obtain(event);
						return true;
					}

					double prevLength = MathLib.distance(new Point2(lastEvent.getX(0), lastEvent.getY(0)), new Point2(lastEvent.getX(1), lastEvent.getY(1)));
					double nowLength = MathLib.distance(new Point2(event.getX(0), event.getY(0)), new Point2(event.getX(1), event.getY(1)));

					// Fingers 200 px apart moving to 220 multiply scale by 1.1; center is
					// unchanged, so zoom is about the drawn center.
					double newScale = nowLength / prevLength;
					this.scale *= newScale;
					lastEvent = MotionEvent.obtain(event);
					this.invalidate();
				}

				// 한개만
			} else if (event.getPointerCount() == 1) {
				if (lastEvent == null) {
					lastEvent = MotionEvent.obtain(event);
					return true;
				}

				// Raw screen coordinates give the finger's motion independent of the view's
				// position.
				float dx = event.getRawX() - lastEvent.getRawX();
				float dy = event.getRawY() - lastEvent.getRawY();

				this.moveTrans.setX(moveTrans.getX() + dx);
				this.moveTrans.setY(moveTrans.getY() + dy);

				// Dividing by scale turns pixels into world units: dx = 20 px at scale 2 lowers
				// centerX by 10, so shapes move 20 px right with the finger.
				this.centerX = centerX - dx / scale;
				this.centerY = centerY - dy / scale;

				lastEvent = MotionEvent.obtain(event);

				this.invalidate();
			}
		}

		return true;
	}
}
