package app.accessibility;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

import compat.ScrollActions;

/**
 * Pairs an action id with a platform AccessibilityAction. Equality and hashing look only at the
 * platform action, never at actionId.
 */
public final class AccessibilityActionCompat {
    public static final AccessibilityActionCompat actionBackward;
    public static final AccessibilityActionCompat actionForward;
    public static final AccessibilityActionCompat scrollDownAction;
    public static final AccessibilityActionCompat scrollUpAction;

    public final int actionId;
    public final Object platformAction;

    static {
        // Ids 1 through 2097152 are single-bit standard ids with no platform object supplied, so
        // the constructor builds one from each id. Of these, only the forward and backward actions
        // are kept in fields.
        new AccessibilityActionCompat(null, 1, null);
        new AccessibilityActionCompat(null, 2, null);
        new AccessibilityActionCompat(null, 4, null);
        new AccessibilityActionCompat(null, 8, null);
        new AccessibilityActionCompat(null, 16, null);
        new AccessibilityActionCompat(null, 32, null);
        new AccessibilityActionCompat(null, 64, null);
        new AccessibilityActionCompat(null, 128, null);
        new AccessibilityActionCompat(null, 256, GranularityActionArgs.class);
        new AccessibilityActionCompat(null, 512, GranularityActionArgs.class);
        new AccessibilityActionCompat(null, 1024, MoveTextActionArgs.class);
        new AccessibilityActionCompat(null, 2048, MoveTextActionArgs.class);
        actionForward = new AccessibilityActionCompat((Object) null, 4096, (Class) null);
        actionBackward = new AccessibilityActionCompat((Object) null, 8192, (Class) null);
        new AccessibilityActionCompat(null, 16384, null);
        new AccessibilityActionCompat(null, 32768, null);
        new AccessibilityActionCompat(null, 65536, null);
        new AccessibilityActionCompat(null, 131072, SetTextActionArgs.class);
        new AccessibilityActionCompat(null, 262144, null);
        new AccessibilityActionCompat(null, 524288, null);
        new AccessibilityActionCompat(null, 1048576, null);
        new AccessibilityActionCompat(null, 2097152, ExtraActionArgs.class);
        // From here on, the platform's predefined action objects are paired with framework
        // resource ids.
        int i = Build.VERSION.SDK_INT;
        new AccessibilityActionCompat(android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_ON_SCREEN, android.R.id.accessibilityActionShowOnScreen, null);
        new AccessibilityActionCompat(android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION, android.R.id.accessibilityActionScrollToPosition, ScrollToPositionActionArgs.class);
        scrollUpAction = new AccessibilityActionCompat((Object) android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP, android.R.id.accessibilityActionScrollUp, (Class) null);
        new AccessibilityActionCompat(android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT, android.R.id.accessibilityActionScrollLeft, null);
        scrollDownAction = new AccessibilityActionCompat((Object) android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN, android.R.id.accessibilityActionScrollDown, (Class) null);
        new AccessibilityActionCompat(android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT, android.R.id.accessibilityActionScrollRight, null);
        new AccessibilityActionCompat(android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_UP, android.R.id.accessibilityActionPageUp, null);
        new AccessibilityActionCompat(android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_DOWN, android.R.id.accessibilityActionPageDown, null);
        new AccessibilityActionCompat(android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_LEFT, android.R.id.accessibilityActionPageLeft, null);
        new AccessibilityActionCompat(android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_RIGHT, android.R.id.accessibilityActionPageRight, null);
        new AccessibilityActionCompat(android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction.ACTION_CONTEXT_CLICK, android.R.id.accessibilityActionContextClick, null);
        new AccessibilityActionCompat(android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS, android.R.id.accessibilityActionSetProgress, SetProgressActionArgs.class);
        new AccessibilityActionCompat(android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction.ACTION_MOVE_WINDOW, android.R.id.accessibilityActionMoveWindow, MoveWindowActionArgs.class);
        new AccessibilityActionCompat(android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TOOLTIP, android.R.id.accessibilityActionShowTooltip, null);
        new AccessibilityActionCompat(android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction.ACTION_HIDE_TOOLTIP, android.R.id.accessibilityActionHideTooltip, null);
        // Actions introduced in newer releases pass null on older ones, and the constructor then
        // builds an action from the resource id. The thresholds are 30 for press-and-hold and IME
        // enter, 32 for the drag actions, 33 for text suggestions and 34 for scroll-in-direction.
        Object obj = i >= 30 ? android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction.ACTION_PRESS_AND_HOLD : null;
        new AccessibilityActionCompat(obj, android.R.id.accessibilityActionPressAndHold, null);
        Object obj2 = i >= 30 ? android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER : null;
        new AccessibilityActionCompat(obj2, android.R.id.accessibilityActionImeEnter, null);
        Object obj3 = i >= 32 ? android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_START : null;
        new AccessibilityActionCompat(obj3, android.R.id.accessibilityActionDragStart, null);
        Object obj4 = i >= 32 ? android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_DROP : null;
        new AccessibilityActionCompat(obj4, android.R.id.accessibilityActionDragDrop, null);
        Object obj5 = i >= 32 ? android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_CANCEL : null;
        new AccessibilityActionCompat(obj5, android.R.id.accessibilityActionDragCancel, null);
        Object obj6 = i >= 33 ? android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS : null;
        new AccessibilityActionCompat(obj6, android.R.id.accessibilityActionShowTextSuggestions, null);
        new AccessibilityActionCompat(i >= 34 ? ScrollActions.scrollInDirection() : null, android.R.id.accessibilityActionScrollInDirection, null);
    }

    /**
     * cls is accepted but no field keeps it.
     */
    public AccessibilityActionCompat(Object obj, int i, Class cls) {
        this.actionId = i;
        // When no platform object is supplied, one is built from the id with no label, so
        // platformAction is set on every path.
        if (obj == null) {
            this.platformAction = new android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction(i, null);
            return;
        }
        this.platformAction = obj;
    }

    /**
     * Two instances are equal when their platform actions are equal, whatever their actionId.
     */
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof AccessibilityActionCompat)) {
            return false;
        }
        Object obj2 = ((AccessibilityActionCompat) obj).platformAction;
        Object obj3 = this.platformAction;
        if (obj3 == null) {
            if (obj2 != null) {
                return false;
            }
        } else if (!obj3.equals(obj2)) {
            return false;
        }
        return true;
    }

    /**
     * Hashes platformAction so that it matches equals.
     */
    public final int hashCode() {
        Object obj = this.platformAction;
        if (obj != null) {
            return obj.hashCode();
        }
        return 0;
    }

    /**
     * Prints the symbolic name for the id. For unknown ids it prints the platform action's label
     * if there is one, otherwise the unknown name.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("AccessibilityActionCompat: ");
        String name = ActionNames.symbolicName(this.actionId);
        // Custom actions have no symbolic name; fall back to their label.
        if (name.equals("ACTION_UNKNOWN")) {
            Object obj = this.platformAction;
            // This cast requires platformAction to be an AccessibilityAction.
            if (((android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction) obj).getLabel() != null) {
                name = ((android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction) obj).getLabel().toString();
            }
        }
        sb.append(name);
        return sb.toString();
    }
}
