/*
 * Keeps static state for a horizontal row of windows that is dragged and snaps to one page at a
 * time. initDragWindow sets up the row, mx holds the current drag offset, and releaseWindow on
 * lift picks the next page. drawWindowGroup is called each frame: it draws the windows that are
 * near the screen, then runWindow slides the leftover offset toward the chosen page and commits it
 * through setIndex. removeDragWindow clears the row, and drawWindowGroup needs dragWindow to be
 * set first.
 */
package com.sg.zendavan;

public class Window {
    public static final int ACTION_DOWN = 0;
    public static final int ACTION_MOVE = 1;
    public static final int ACTION_UP = 2;
    /**
     * The DW_ constants index the dragWindow array that initDragWindow builds.
     */
    static final byte DW_H = 3;
    static final byte DW_LEN = 7;
    static final byte DW_MH = 5;
    static final byte DW_MW = 4;
    static final byte DW_RECOVER = 6;
    static final byte DW_SENSITIVE = 9;
    static final byte DW_TYPE = 8;
    static final byte DW_W = 2;
    static final byte DW_X = 0;
    static final byte DW_Y = 1;
    /**
     * A release after a horizontal drag under 80 pixels snaps back to the current window.
     */
    static final byte RECOVER_SPACE = 80;
    static final byte SENSITIVE_MAX = 10;
    static final byte THRESHOLD = 5;
    static final byte WT_BOSS = 2;
    static final byte WT_CHOOSERANK = 0;
    static final byte WT_HELP = 3;
    static final byte WT_RANK = 1;
    static int[] dragWindow = null;
    static boolean isDraggedEvent = false;
    static int dx;
    static int dy;
    /**
     * mwx is the offset still left to animate after a release; mx is the live drag offset.
     */
    static int mwx;
    static int mwy;
    static int mx;
    static int my;
    /**
     * nextIndex is the page being moved to and windowIndex the page shown now; they differ only
     * while runWindow animates.
     */
    static int nextIndex;
    static int px;
    static int py;
    static int windowIndex;

    /**
     * Sensitivity 10 makes drag scaling 1:1 in drawWindowGroup and runWindow.
     */
    static void initDragWindow(int type, int index, int len, int x, int y, int w, int h, int mw, int mh, int recover) {
        nextIndex = index;
        windowIndex = index;
        dragWindow = new int[]{x, y, w, h, mw, mh, recover, len, type, 10};
        mwy = 0;
        mwx = 0;
        my = 0;
        mx = 0;
    }

    /**
     * sensitive scales drawn offsets by sensitive/10 and animation targets by 10/sensitive; zero
     * would divide by zero in runWindow.
     */
    static void initDragWindow(int type, int index, int len, int x, int y, int w, int h, int mw, int mh, int recover, int sensitive) {
        nextIndex = index;
        windowIndex = index;
        dragWindow = new int[]{x, y, w, h, mw, mh, recover, len, type, sensitive};
        mwy = 0;
        mwx = 0;
        my = 0;
        mx = 0;
    }

    static void removeDragWindow() {
        dragWindow = null;
    }

    static void runWindow() {
        // Recovery waits while a move is in progress with offset left over, and it is off entirely
        // when the recover speed is 0.
        if (dragWindow != null && dragWindow[DW_RECOVER] != 0 && (GCanvas.touchEventAction != GCanvas.ACTION_MOVE || mwx == 0)) {
            int offIndex = nextIndex - windowIndex;
            // When the step spans the whole group of three or more, with a length of len-1, it is
            // reduced to a single step in the opposite direction. This makes the pager wrap around.
            if (dragWindow[DW_LEN] > 2 && Math.abs(offIndex) == dragWindow[DW_LEN] - 1) {
                // E.g. with 5 windows, going from index 0 to 4 gives offIndex 4, which becomes -1.
                offIndex /= -Math.abs(offIndex);
            }
            // Target offset for the next page, e.g. width 400, offIndex 1 and sensitivity 10 give
            // 400, so mwx heads to -400.
            int nextX = dragWindow[DW_MW] * offIndex * 10 / dragWindow[DW_SENSITIVE];
            if (mwx != -nextX) {
                // mwx moves toward -nextX with a step of recover*10/sensitive per frame.
                mwx = Tools.nearToNum(mwx, -nextX, dragWindow[DW_RECOVER] * 10 / dragWindow[DW_SENSITIVE]);
            } else {
                // At -nextX the next page sits where the current one was, so zeroing mwx while
                // setIndex moves windowIndex forward leaves the picture unchanged.
                mwx = 0;
                setIndex();
            }
        }
    }

    static void drawWindowGroup() {
        for (int i = 0; i < dragWindow[DW_LEN]; i++) {
            // Both branches give mx + mwx, since mwx is 0 in the second.
            int touchX = mwx != 0 ? mx + mwx : mx;
            touchX = (touchX * dragWindow[DW_SENSITIVE]) / 10;
            int offX = touchX + ((i - windowIndex) * dragWindow[DW_MW]);
            // Windows 800 or more pixels off in either direction are skipped.
            if (Math.abs(offX) < 800) {
                drawWindow(i, offX);
            }
        }
        runWindow();
    }

    static void drawWindow(int index, int offX) {
        switch (dragWindow[DW_TYPE]) {
            case WT_CHOOSERANK:
                // Only the choose-rank type draws anything; rank, boss and help draw nothing.
                UI.drawChoose(index, offX);
                break;
            case WT_RANK:
            case WT_BOSS:
            case WT_HELP:
                break;
        }
    }

    static void pressWindow() {
    }

    static void releaseWindow() {
        if (dragWindow != null) {
            if (Math.abs(mx) < RECOVER_SPACE) {
                mx = 0;
                my = 0;
                return;
            }
            // The released drag is moved into mwx so runWindow animates it away from where the
            // finger let go.
            mwx += mx;
            mwy += my;
            switch (dragWindow[DW_TYPE]) {
                case WT_CHOOSERANK:
                    // Dragging right (mx > 0) steps back one page and dragging left steps forward,
                    // passed to Tools.atArea with bounds 0 and len-1.
                    nextIndex = Tools.atArea(nextIndex - (mx / Math.abs(mx)), 0, dragWindow[DW_LEN] - 1);
                    break;
                case WT_RANK:
                    nextIndex = Tools.atArea(nextIndex - (mx / Math.abs(mx)), 0, dragWindow[DW_LEN] - 1);
                    break;
                case WT_BOSS:
                    nextIndex = Tools.atArea(nextIndex - (mx / Math.abs(mx)), 0, dragWindow[DW_LEN] - 1);
                    break;
                case WT_HELP:
                    nextIndex = Tools.atArea(nextIndex - (mx / Math.abs(mx)), 0, dragWindow[DW_LEN] - 1);
                    break;
                default:
                    nextIndex = Tools.atArea(nextIndex - (mx / Math.abs(mx)), 0, dragWindow[DW_LEN] - 1);
                    break;
            }
            mx = 0;
            my = 0;
        }
    }

    /**
     * Each branch of the switch returns, so the only effect is copying nextIndex into windowIndex.
     */
    static void setIndex() {
        windowIndex = nextIndex;
        switch (GCanvas.gameStatus) {
            case (byte) 0:
            case (byte) 1:
            case (byte) 3:
            case (byte) 4:
            case (byte) 5:
            case (byte) 6:
                return;
            default:
                return;
        }
    }
}
