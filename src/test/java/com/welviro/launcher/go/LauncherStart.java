/*
 * Renders the started Launcher's window to a PNG and prints every workspace and dock item found by
 * walking the view tree.
 */
package com.welviro.launcher.go;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not a test): `mvn test -Dtest=LauncherStart` starts the Launcher in Robolectric as a device
 * would, writes a picture of its screen to target/launcher.png and prints a line per shown item.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {
    @Test
    public void start() throws Exception {
        Launcher launcher = TestLauncher.start();
        View root = launcher.getWindow().getDecorView();
        // Native graphics mode lets root.draw put real pixels into this bitmap.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, and the write fails if target does not
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        print(launcher.workspace);
        print(launcher.dockbar);
    }

    private static void print(View view) {
        // A view tagged with an ItemInfo is printed and not descended into; any other ViewGroup is
        // searched child by child.
        if (view.getTag() instanceof ItemInfo) {
            ItemInfo item = (ItemInfo) view.getTag();
            // itemType 5 items are widgets, so their widget id is printed instead of the title.
            System.out.println("item: container " + item.container + " screen " + item.screen + " cell "
                    + item.cellX + "," + item.cellY + " type " + item.itemType + " "
                    + (item.itemType == 5 ? "widget " + ((ContainerItemInfo) item).appWidgetId : item.title));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
