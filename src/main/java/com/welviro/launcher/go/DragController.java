/*
 * Holds the state of at most one drag and is handed every window touch by the Launcher. A move
 * updates the DragView, an up drops, and a cancel ends without a drop. A drop is offered first to
 * the attached left-bar page and then to the Launcher. end always shows the hidden origin view
 * again, clears the state and tells a DropTarget source how the drag went. The view form of
 * startDrag relies on lastX/lastY from earlier touches, so touches must pass through onTouchEvent
 * before it is called.
 */
package com.welviro.launcher.go;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * Runs drags over the Launcher's window: the dragged image follows the finger, and the drop goes
 * to the shown left-bar page, else to the dock or the current workspace screen.
 */
public class DragController {
    public static final int SOURCE_WORKSPACE = 0;
    public static final int SOURCE_LEFTBAR = 1;
    public static final int SOURCE_APP_LIST = 2;
    public static final int SOURCE_ALL_APPS = 3;

    /** The source kind of the drag that runs, -1 when none runs. */
    public static int dragAction = -1;

    private final Launcher launcher;
    private ContentCallback content;
    private DragView dragView;
    private Object source;
    private Object info;
    /** The home-screen view of the dragged item; it is hidden while the drag runs. */
    private View origin;
    boolean dragging;
    boolean touchDown;
    int lastX;
    int lastY;

    DragController(Launcher launcher) {
        this.launcher = launcher;
    }

    /** Starts a drag of an image (copied) with the finger at (x, y) in window coordinates. */
    public void startDrag(Bitmap b, int x, int y, int w, int h, Object source, Object info) {
        // The bitmap is grabbed at its centre, so (w/2, h/2) stays under the finger; this form
        // always counts as SOURCE_ALL_APPS.
        begin(new DragView(launcher, b, w / 2, h / 2), x, y, source, info, SOURCE_ALL_APPS);
    }

    /** Starts a drag of a view from where the finger last went down. */
    public void startDrag(View v, Object source, Object info, int sourceType) {
        // At least 1x1, since createBitmap rejects a zero size, for example for a view not yet
        // laid out.
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        // The offset keeps the pressed point of the view under the finger: a press 30 px right of
        // the view's left edge keeps the image's left edge 30 px left of the finger. The bitmap is
        // recycled right after, because DragView copied it in its constructor.
        begin(new DragView(launcher, b, lastX - loc[0], lastY - loc[1]), lastX, lastY, source, info, sourceType);
        b.recycle();
        // Only workspace drags hide their view; end makes it visible again.
        if (sourceType == SOURCE_WORKSPACE) {
            origin = v;
            v.setVisibility(View.INVISIBLE);
        }
    }

    private void begin(DragView view, int x, int y, Object source, Object info, int sourceType) {
        // A drag still running is ended as not taken before the new one replaces its state.
        if (dragging) {
            end(false);
        }
        this.dragView = view;
        this.source = source;
        this.info = info;
        dragAction = sourceType;
        dragging = true;
        lastX = x;
        lastY = y;
        view.show(x, y);
    }

    public void attachContent(ContentCallback c) {
        content = c;
    }

    public void detachContent(ContentCallback c) {
        // Only the attached page can detach itself, so a late detach from an older page leaves a
        // newer one in place.
        if (content == c) {
            content = null;
        }
    }

    /** Every touch of the window comes here first; returns true while a drag takes it. */
    boolean onTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // Only records the point; a drag starts from elsewhere and reads lastX/lastY.
            touchDown = true;
            lastX = x;
            lastY = y;
            break;
        case MotionEvent.ACTION_MOVE:
            lastX = x;
            lastY = y;
            if (dragging) {
                dragView.move(x, y);
            }
            break;
        case MotionEvent.ACTION_UP:
            touchDown = false;
            if (dragging) {
                // The up is claimed with true, marking it as the drag's.
                drop(x, y);
                return true;
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            touchDown = false;
            if (dragging) {
                end(false);
                return true;
            }
            break;
        default:
            break;
        }
        // For down and move, this is true only while a drag runs, so touches pass on when none
        // does.
        return dragging;
    }

    /** Ends the drag with a drop at (x, y); x < 0 places the item on the current screen. */
    void drop(int x, int y) {
        if (!dragging) {
            return;
        }
        boolean taken = false;
        // x < 0 skips the left-bar page and goes straight to the Launcher, which then uses the
        // current screen.
        if (content != null && x >= 0) {
            taken = content.onDrop(x, y, info);
        }
        if (!taken) {
            // origin is passed along, so for a workspace drag the Launcher gets the view being
            // moved; for other sources it is null.
            taken = launcher.dropItem(x, y, info, dragAction, origin);
        }
        end(taken);
    }

    private void end(boolean success) {
        // dragView is used without a null check: end runs only while dragging, and begin has then
        // set it.
        dragView.remove();
        if (origin != null) {
            origin.setVisibility(View.VISIBLE);
        }
        // source is saved before the fields are cleared, so the callback below still reaches it
        // while the controller already reports no drag.
        Object src = source;
        origin = null;
        source = null;
        info = null;
        dragView = null;
        dragging = false;
        dragAction = -1;
        if (src instanceof DropTarget) {
            ((DropTarget) src).onDragHover(launcher.workspace, success);
        }
    }
}
