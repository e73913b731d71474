/*
 * Builds the menu entries for the 2D and 3D shape screens. Each Menu pairs a drawable resource
 * with the activity class it opens, and every entry passes false as its third argument. The order
 * of the add calls is the order of the returned list, so moving a line moves that item. Each call
 * creates a new list, so a caller can change or reorder its copy without affecting later calls.
 */
package com.ixdetra.jegwancal.helper;

import com.ixdetra.jegwancal.R;
import com.ixdetra.jegwancal.bean.Menu;
import com.ixdetra.jegwancal.shape2d.Arc2Act;
import com.ixdetra.jegwancal.shape2d.ArcAct;
import com.ixdetra.jegwancal.shape2d.ArcLengthAct;
import com.ixdetra.jegwancal.shape2d.Circle2PtAct;
import com.ixdetra.jegwancal.shape2d.CircleAct;
import com.ixdetra.jegwancal.shape2d.Distance2PtAct;
import com.ixdetra.jegwancal.shape2d.DonutAct;
import com.ixdetra.jegwancal.shape2d.EllipseAct;
import com.ixdetra.jegwancal.shape2d.ParallelogramAct;
import com.ixdetra.jegwancal.shape2d.PolygonAct;
import com.ixdetra.jegwancal.shape2d.RectangleAct;
import com.ixdetra.jegwancal.shape2d.RhombusAct;
import com.ixdetra.jegwancal.shape2d.StadiumAct;
import com.ixdetra.jegwancal.shape2d.TrapezoidAct;
import com.ixdetra.jegwancal.shape2d.Triangle2Act;
import com.ixdetra.jegwancal.shape2d.TriangleAct;
import com.ixdetra.jegwancal.shape3d.ConeAct;
import com.ixdetra.jegwancal.shape3d.CubeAct;
import com.ixdetra.jegwancal.shape3d.CuboidAct;
import com.ixdetra.jegwancal.shape3d.CylinderAct;
import com.ixdetra.jegwancal.shape3d.TrianglePrismAct;

import java.util.ArrayList;

public class MenuHelper {
	/**
	 * Returns 16 entries for the flat shape and measurement screens, in display order.
	 */
	public static ArrayList<Menu> getShape2DMenuList(){
		ArrayList<Menu> menuList = new ArrayList<>();
		menuList.add(new Menu(R.drawable.menu_triangle, TriangleAct.class, false));
		menuList.add(new Menu(R.drawable.menu_triangle2, Triangle2Act.class, false));
		menuList.add(new Menu(R.drawable.menu_rectangle, RectangleAct.class, false));
		// The drawable named menu_diamond is paired with the parallelogram screen.
		menuList.add(new Menu(R.drawable.menu_diamond, ParallelogramAct.class, false));
		menuList.add(new Menu(R.drawable.menu_trapezoid, TrapezoidAct.class, false));
		menuList.add(new Menu(R.drawable.menu_rhombus, RhombusAct.class, false));
		menuList.add(new Menu(R.drawable.menu_polygon, PolygonAct.class, false));
		menuList.add(new Menu(R.drawable.menu_circle, CircleAct.class, false));
		menuList.add(new Menu(R.drawable.menu_arc, ArcAct.class, false));
		menuList.add(new Menu(R.drawable.menu_arc2, Arc2Act.class, false));
		menuList.add(new Menu(R.drawable.menu_donut, DonutAct.class, false));
		menuList.add(new Menu(R.drawable.menu_ellipse, EllipseAct.class, false));
		menuList.add(new Menu(R.drawable.menu_stadium, StadiumAct.class, false));
		menuList.add(new Menu(R.drawable.menu_distance_2pt, Distance2PtAct.class, false));
		menuList.add(new Menu(R.drawable.menu_circle_2pt, Circle2PtAct.class, false));
		menuList.add(new Menu(R.drawable.menu_arc_length, ArcLengthAct.class, false));
		return menuList;
	}

	/**
	 * Returns 5 entries for the solid shape screens; their simple class names are the TYPE values
	 * that Object3DHelper accepts.
	 */
	public static ArrayList<Menu> getShape3DMenuList(){
		ArrayList<Menu> menuList = new ArrayList<>();
		menuList.add(new Menu(R.drawable.menu_3d_cube, CubeAct.class, false));
		menuList.add(new Menu(R.drawable.menu_3d_cuboid, CuboidAct.class, false));
		menuList.add(new Menu(R.drawable.menu_3d_triangle_prism, TrianglePrismAct.class, false));
		menuList.add(new Menu(R.drawable.menu_3d_cylinder, CylinderAct.class, false));
		menuList.add(new Menu(R.drawable.menu_3d_cone, ConeAct.class, false));
		return menuList;
	}
}
