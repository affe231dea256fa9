package com.ixterix.tabla;

import android.app.Dialog;

/**
 * Screen data shared by the activities. Width and Height are filled by MainActivity.DrawScreen,
 * and sizes laid out for a 720 px wide screen are scaled to Width.
 */
public class AppData {
    private static AppData instance;
    public int Width;
    public int Height;

    public static AppData getInstance() {
        if (instance == null) {
            instance = new AppData();
        }
        return instance;
    }

    // Integer math truncates, as in DrumScreen.getWidth: Width 1080 and px 350 give 525.
    public int getWidth(int px) {
        return (Width * px) / 720;
    }

    // A text size for setTextSize, scaled by the same rule.
    public float getSize(float size) {
        return (Width * size) / 720;
    }

    public static void showDialog(Dialog dialog) {
        dialog.show();
    }

    public static void dismissDialog(Dialog dialog) {
        dialog.dismiss();
    }
}
