package com.welviro.launcher.go;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Represents an item in the launcher.
 */
public class ItemInfo {

    /**
     * A unique identifier for the item.
     */
    public long id = -1;

    /**
     * The id of the container that holds this item.
     */
    public long container = -1;

    /**
     * The item type.
     */
    public int itemType;

    /**
     * The title shown with the item; shared by every kind of item.
     */
    public CharSequence title;

    /**
     * The screen the item is on.
     */
    int screen = -1;

    /**
     * The position of the item in a CellLayout.
     */
    public int cellX = -1;

    /**
     * Indicates the Y position of the associated cell.
     */
    public int cellY = -1;

    /**
     * Indicates the X span of the associated cell.
     */
    protected int spanX = 1;

    /**
     * Indicates the Y span of the associated cell.
     */
    protected int spanY = 1;

    /**
     * Indicates only place item in DB but do not have position.
     */
    boolean skipPosition = false;

    /**
     * Instantiates a new ItemInfo.
     */
    public ItemInfo() {
    }

    /**
     * Instantiates a new item info.
     * 
     * @param info the info
     */
    ItemInfo(ItemInfo info) {
        // Copies identity, type and position but not skipPosition, which stays false in the copy.
        id = info.id;
        cellX = info.cellX;
        cellY = info.cellY;
        spanX = info.spanX;
        spanY = info.spanY;
        screen = info.screen;
        itemType = info.itemType;
        container = info.container;
    }

    /**
     * Write the fields of this item to the DB.
     * 
     * @param values
     *            its fields
     */
    void toContentValues(ContentValues values) {
        values.put("itemType", itemType);
        // With skipPosition set, only itemType is written; the container, screen, cell and span
        // columns are not put into values.
        if (!skipPosition) {
	        values.put("container", container);
	        values.put("screen", screen);
	        values.put("cellX", cellX);
	        values.put("cellY", cellY);
	        values.put("spanX", spanX);
	        values.put("spanY", spanY);
        }
    }

    /**
     * Put icon.
     * 
     * @param values the values
     * @param icon the icon
     */
    static void putIcon(ContentValues values, Bitmap icon) {
        // A null icon leaves the icon column out of values entirely.
        if (icon != null) {
            values.put("icon", iconToBytes(icon));
        }
    }

    /**
     * Returns a <code>byte[]</code> representing the specified icon.     
     * @param icon the icon to convert to a byte array
     */
    static byte[] iconToBytes(Bitmap icon) {
        // Initial buffer capacity sized for raw ARGB pixels, e.g. 48x48 gives 9216 bytes; the
        // stream grows if the PNG needs more.
        int size = icon.getWidth() * icon.getHeight() * 4;
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        try {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return out.toByteArray();
        } catch (IOException e) {
            // On failure null is returned, and putIcon then puts a null icon value.
            Log.w("Favorite", "Could not write icon");
            return null;
        }
    }

    /**
     * Hook for subclasses; does nothing here.
     */
    void onLoad() {
    }

    @Override
    public String toString() {
        return "Item(id=" + id + " type=" + itemType + ")";
    }

}
