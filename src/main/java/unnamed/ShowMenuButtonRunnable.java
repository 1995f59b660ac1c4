/*
 * Runnable for one button of a FloatingActionMenu. When run, it shows that button with or without
 * animation, unless the menu is already marked opened. It never shows the menu's own main button.
 */
package unnamed;

import com.ui.view.fab.FloatingActionButton;
import com.ui.view.fab.FloatingActionMenu;

/** Shows one button of an opening menu, unless the menu has opened already. */
public class ShowMenuButtonRunnable implements Runnable {
    private final FloatingActionMenu menu;
    private final FloatingActionButton button;
    private final boolean animate;

    public ShowMenuButtonRunnable(FloatingActionMenu menu, FloatingActionButton button, boolean animate) {
        this.menu = menu;
        this.button = button;
        this.animate = animate;
    }

    @Override
    public void run() {
        if (menu.menuOpened) {
            return;
        }
        if (button != menu.menuButton) {
            button.show(animate);
        }
    }
}
