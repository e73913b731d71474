/*
 * Reads and writes app settings in the default SharedPreferences: the pinned menus, kept as one
 * semicolon-joined string, the menu column type, a 3D object color, and a flag recording that
 * permissions were requested. Every save commits synchronously, so a read right after it sees the
 * value.
 */
package com.ixdetra.jegwancal.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixdetra.jegwancal.MainAct;

import java.util.ArrayList;

public class ConfHelper {
	public static ArrayList<String> getPinMenu(Context context) {
		ArrayList<String> pinList = new ArrayList<>();
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

		String strPinMenu = settings.getString("PIN_MENU", "");
		Log.i("MENU", strPinMenu);

		// For example, "a;b;" yields ["a","b"]. Empty pieces are skipped, so a never-saved value
		// gives an empty list.
		String[] arrPin = strPinMenu.split(";");

		for (int i = 0; i < arrPin.length; ++i) {
			if (!"".equals(arrPin[i])) {
				pinList.add(arrPin[i]);
			}
		}

		return pinList;
	}

	public static void addPinMenu(Context context, String pinMenu) {
		ArrayList<String> pinList = getPinMenu(context);
		// Duplicates are not checked, so adding the same entry twice stores it twice. An entry
		// containing ';' would come back split into parts.
		pinList.add(pinMenu);
		String strPinList = "";
		for (String strPinMenu : pinList) {
			strPinList += strPinMenu + ";";
		}

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();

		editor.putString("PIN_MENU", strPinList);
		editor.commit();
	}

	public static void removePinMenu(Context context, String pinMenu) {
		ArrayList<String> pinList = getPinMenu(context);
		// remove(Object) deletes only the first equal entry, so one copy of a duplicate survives.
		pinList.remove(pinMenu);
		String strPinList = "";
		for (String strPinMenu : pinList) {
			strPinList += strPinMenu + ";";
		}

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();

		editor.putString("PIN_MENU", strPinList);
		editor.commit();
	}

	public static int getMenuTypeCol(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// Falls back to MainAct.MENU_TYPE_COL_2 when nothing has been saved.
		return settings.getInt("MENU_TYPE", MainAct.MENU_TYPE_COL_2);
	}

	public static void saveMenuTypeCol(Context context, int menuType) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("MENU_TYPE", menuType);
		editor.commit();
	}

	public static int getObject3DColor(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		int color = settings.getInt("OBJECT3D_COLOR", -1739917);
		Log.d("DK", "======================================");
		Log.d("DK", "getObject3DColor : " + color);
		Log.d("DK", "======================================");
		return color;
	}

	public static void saveObject3DColor(Context context, int color) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("OBJECT3D_COLOR", color);
		editor.commit();
	}

	public static boolean isRequestPermission(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// False until saveRequestPermission runs; no method here sets it back to false.
		return settings.getBoolean("REQUEST_PERMISSION", false);
	}

	public static void saveRequestPermission(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("REQUEST_PERMISSION", true);
		editor.commit();
	}
}
