// Stand-in for the menu library's open/close callback, under the name the app calls.
package menu;

public interface MenuListener {
    void onClosed(MenuModel menuModel, boolean z);

    boolean onOpened(MenuModel menuModel);
}
