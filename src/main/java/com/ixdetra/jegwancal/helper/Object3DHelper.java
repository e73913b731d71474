/*
 * Turns a JSON parameter string into a Rajawali primitive. The TYPE field selects a builder, and
 * the builders scale the dimensions so that the largest extent becomes 1, which keeps every shape
 * at a similar size. An unknown TYPE, invalid JSON or a missing key makes getObject3D return null
 * instead of throwing.
 */
package com.ixdetra.jegwancal.helper;

import android.util.Log;

import org.json.JSONObject;
import org.rajawali3d.Object3D;
import org.rajawali3d.math.Matrix4;
import org.rajawali3d.math.vector.Vector3;
import org.rajawali3d.primitives.Cube;
import org.rajawali3d.primitives.NPrism;

public class Object3DHelper {
	public static Object3D getObject3D(String strParams) {
		try {
			JSONObject jsonParams = new JSONObject(strParams);
			String type = jsonParams.getString("TYPE");
			Log.d("DK", "----------------------------------");
			Log.d("DK", type + " : CuboidAct");
			Log.d("DK", "----------------------------------");

			// TYPE is matched against the simple class names of the 3D shape activities.
			if (type.equals("CubeAct")) {
				return createCube();
			} else if (type.equals("CuboidAct")) {
				return createCuboid(jsonParams);
			} else if (type.equals("TrianglePrismAct")) {
				return createTrianglePrism(jsonParams);
			} else if (type.equals("CylinderAct")) {
				return createCylinder(jsonParams);
			} else if (type.equals("ConeAct")){
				return createCone(jsonParams);
			}
		} catch (Exception e) {
			Log.e("ERR", Log.getStackTraceString(e));
		}

		return null;
	}

	private static Object3D createCube() throws Exception {
		// Unlike the others, the cube ignores its JSON parameters.
		Cube cube = new Cube(1);
		return cube;
	}

	private static Object3D createCuboid(JSONObject jsonParams) throws Exception {
		double a = jsonParams.getDouble("a");
		double b = jsonParams.getDouble("b");
		double h = jsonParams.getDouble("h");

		Log.d("DK", "----------------------------------");
		Log.d("DK", "createCuboid");
		Log.d("DK", "----------------------------------");
		Log.d("DK", "a : " + a);
		Log.d("DK", "b : " + b);
		Log.d("DK", "h : " + h);
		Log.d("DK", "----------------------------------");

		// Normalizes so the largest of a, b and h becomes 1. For example, a=2, b=4, h=1 gives
		// scale X 0.5, Z 1 and Y 0.25; a maps to X, b to Z and h to the vertical Y axis.
		double max = a;

		if (max < b) {
			max = b;
		}

		if (max < h) {
			max = h;
		}

		Cube cube = new Cube(1);
		cube.setScaleX(a / max);
		cube.setScaleZ(b / max);
		cube.setScaleY(h / max);
		return cube;
	}

	private static Object3D createTrianglePrism(JSONObject jsonParams) throws Exception {
		double a = jsonParams.getDouble("a");
		double b = jsonParams.getDouble("b");
		// a/√3 is the circumradius of an equilateral triangle with side a; for example, a=3 gives
		// r≈1.732.
		double r = a / Math.sqrt(3.0);
		Log.d("DK", "----------------------------------");
		Log.d("DK", "createTrianglePrism");
		Log.d("DK", "----------------------------------");
		Log.d("DK", "a : " + a);
		Log.d("DK", "b : " + b);
		Log.d("DK", "r : " + r);
		Log.d("DK", "----------------------------------");

		double max = r;

		// Here the circumradius r is compared with b, whereas the cylinder and cone compare the
		// full diameter 2r.
		if (b > r) {
			max = b;
		}

		// The same scaled radius is passed twice, so both triangular ends are the same size.
		NPrism obj3D = new NPrism(3, r / max, r / max, b / max);

		Matrix4 matrixRotY = new Matrix4();
		matrixRotY.rotate(Vector3.Y, 30.0f);
		Matrix4 matrixRotX = new Matrix4();
		matrixRotX.rotate(Vector3.X, -90.0f);

		// The combined matrix is the X rotation (-90°) times the Y rotation (30°); swapping the
		// multiply order gives a different orientation.
		Matrix4 matrix = new Matrix4();
		matrix.multiply(matrixRotX);
		matrix.multiply(matrixRotY);

		obj3D.setRotation(matrix);
		return obj3D;
	}

	private static Object3D createCylinder(JSONObject jsonParams) throws Exception {
		double r = jsonParams.getDouble("r");
		double h = jsonParams.getDouble("h");
		Log.d("DK", "----------------------------------");
		Log.d("DK", "createTrianglePrism");
		Log.d("DK", "----------------------------------");
		Log.d("DK", "r : " + r);
		Log.d("DK", "h : " + h);
		Log.d("DK", "----------------------------------");

		// For example, r=1 and h=4 gives max 4, so the radii become 0.25 and the height 1.
		double max = 2.0f * r;

		if (max < h) {
			max = h;
		}

		// Uses 100 sides to approximate a circular cross-section.
		NPrism obj3D = new NPrism(100, r / max, r / max, h / max);
		return obj3D;
	}

	private static Object3D createCone(JSONObject jsonParams) throws Exception {
		double r = jsonParams.getDouble("r");
		double h = jsonParams.getDouble("h");
		Log.d("DK", "----------------------------------");
		Log.d("DK", "createTrianglePrism");
		Log.d("DK", "----------------------------------");
		Log.d("DK", "r : " + r);
		Log.d("DK", "h : " + h);
		Log.d("DK", "----------------------------------");

		double max = 2.0f * r;

		if (max < h) {
			max = h;
		}

		// Scaled like the cylinder, but the first radius is 0, so that end narrows to a point.
		NPrism obj3D = new NPrism(100, 0.0f / max, r / max, h / max);
		return obj3D;
	}
}
