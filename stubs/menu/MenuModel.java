// Stand-in for the menu library's menu model, under the name the app calls.
package menu;

public interface MenuModel {
}
