// Stand-in for the accessibility library's API 34 action lookup, under the name the app calls.
package compat;

import android.view.accessibility.AccessibilityNodeInfo;

public final class ScrollActions {
    public static AccessibilityNodeInfo.AccessibilityAction scrollInDirection() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION;
    }
}
