/*
 * Adds a text header to a ListView and runs a small state machine over touch events. The tap state
 * is idle, the pull and release states track a downward drag while the first row is visible, and
 * the refreshing state blocks further tracking. The header text follows the state. A refresh runs
 * the single RefreshCallback, and the owner must call onRefreshComplete when loading ends, or the
 * list stays in the refreshing state.
 */
package com.welviro.launcher.go.download;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.welviro.launcher.go.R;

/**
 * A list with a header that asks for more: a tap on the header, or a pull down past it while the
 * list is at its top, runs the RefreshCallback (which loads the next page).
 */
public class PullToRefreshListView extends ListView {
    static final int TAP_TO_REFRESH = 1;
    static final int PULL_TO_REFRESH = 2;
    static final int RELEASE_TO_REFRESH = 3;
    static final int REFRESHING = 4;

    /**
     * Package-visible so the browse screens can avoid starting a second load while one is running.
     */
    int refreshState = TAP_TO_REFRESH;
    private RefreshCallback refreshCallback;
    private TextView header;
    private float downY;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new TextView(context);
        // The padding values are pixels, not dp.
        header.setPadding(0, 24, 0, 24);
        header.setGravity(android.view.Gravity.CENTER);
        header.setOnClickListener(new RefreshClickListener(this));
        addHeaderView(header);
        setState(TAP_TO_REFRESH);
    }

    public void setOnRefreshListener(RefreshCallback callback) {
        refreshCallback = callback;
    }

    /** Shows the header as refreshing. */
    public void prepareForRefresh() {
        setState(REFRESHING);
    }

    public void refresh() {
        if (refreshCallback != null) {
            refreshCallback.onRefresh();
        }
    }

    public void onRefreshComplete() {
        setState(TAP_TO_REFRESH);
    }

    private void setState(int state) {
        refreshState = state;
        // Any state other than the three named ones shows the tap text.
        header.setText(state == REFRESHING ? R.string.pull_to_refresh_refreshing
                : state == RELEASE_TO_REFRESH ? R.string.pull_to_refresh_release
                : state == PULL_TO_REFRESH ? R.string.pull_to_refresh_pull : R.string.pull_to_refresh_tap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While refreshing, touches pass straight to ListView, and the state can leave refreshing
        // only through onRefreshComplete.
        if (refreshState != REFRESHING) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: a header 60 px tall, a down at y=100 and a move to y=170 give 70 > 60,
                // so the release state; moving back to y=150 gives the pull state again. Away from
                // the top, the state is left as it was.
                if (getFirstVisiblePosition() == 0) {
                    // Pulled further than the header is high: letting go refreshes.
                    setState(event.getY() - downY > header.getHeight() ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (refreshState == RELEASE_TO_REFRESH) {
                    prepareForRefresh();
                    refresh();
                } else {
                    // An up that stops short of the threshold resets to the idle tap state without
                    // loading.
                    setState(TAP_TO_REFRESH);
                }
                break;
            }
        }
        return super.onTouchEvent(event);
    }
}
