/*
 * Starts the app through TestSupport.start and lets the main looper settle. It then prints the
 * toolbar title, the drawer's menu titles and each laid-out rhythm row's name, marking a row whose
 * lock icon is visible. Last, it draws the whole window into a bitmap and writes it to
 * target/screen.png.
 */
package com.velrotia.darbukarhythms;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.velrotia.darbukarhythms.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start on this machine (README): does the phone's part, starts Splash, and shows
 * what MainActivity shows. Not part of the test run (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        MainActivity main = TestSupport.start();
        TestSupport.idle();
        View root = main.getWindow().getDecorView();
        System.out.println("Title: " + ((TextView) main.findViewById(R.id.txtToolbarTitle)).getText());
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        StringBuilder items = new StringBuilder("Drawer:");
        // Titles after the first are joined with a comma, so three items print as "Drawer: A, B,
        // C".
        for (int i = 0; i < drawer.size(); i++) {
            items.append(i == 0 ? " " : ", ").append(drawer.getItem(i).getTitle());
        }
        System.out.println(items);
        RecyclerView list = main.findViewById(R.id.rec_list);
        System.out.println("Rhythms:");
        // Only rows the RecyclerView has laid out as children are listed, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.mainactivity_gridview_item_name);
            View lock = list.getChildAt(i).findViewById(R.id.imageViewMonetization);
            System.out.println("  " + name.getText() + (lock.getVisibility() == View.VISIBLE ? " (locked)" : ""));
        }
        // The bitmap takes the decor view's laid-out size; a window with no layout would give zero
        // width and createBitmap would throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and try-with-resources closes the stream
        // even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/screen.png");
    }
}
