package unnamed;

import com.ui.view.fab.FloatingActionMenu;

/** Marks the menu open once its last button has shown, and tells the toggle listener. */
public class MenuOpenedRunnable implements Runnable {
    private final FloatingActionMenu menu;

    public MenuOpenedRunnable(FloatingActionMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.menuOpened = true;
        if (menu.toggleListener != null) {
            menu.toggleListener.onMenuToggle(true);
        }
    }
}
