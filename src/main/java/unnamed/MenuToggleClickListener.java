/*
 * Handles a tap on a floating action menu's toggle. An open menu is closed. A closed menu starts
 * its background and icon animations, then schedules each visible child button to appear one after
 * another, and finally schedules a runnable that marks the menu as opened.
 */
package unnamed;

import android.view.View;

import com.ui.view.fab.FloatingActionButton;
import com.ui.view.fab.FloatingActionMenu;

public class MenuToggleClickListener implements View.OnClickListener {

    public final FloatingActionMenu menu;

    public MenuToggleClickListener(FloatingActionMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
       
        final boolean animated = menu.animated;
       
        if (menu.menuOpened) {
           
            menu.close(animated);
        } else if (!menu.menuOpened) {
			
			
            if (menu.backgroundColor != 0) {
                menu.showBackgroundAnimator.start();
            }
		
            if (menu.iconAnimated) {
                if (menu.iconToggleSet != null) {
                    menu.iconToggleSet.start();
                } else {
                    // Without a dedicated toggle set, the close animation is cancelled first, so
                    // it cannot run against the opening animation.
                    menu.closeAnimatorSet.cancel();
                    menu.openAnimatorSet.start();
                }
				
            }
            menu.menuOpening = true;
            int delay = 0;
            int count = 0;
            // Children are walked from last to first, and only visible FloatingActionButtons
            // count. Each gets a delay one step longer than the previous one: with three buttons
            // and a step of 50, they appear at 0, 50 and 100.
            for (int i = menu.getChildCount() - 1; i >= 0; i--) {
                View childView = menu.getChildAt(i);
                if ((childView instanceof FloatingActionButton) && childView.getVisibility() != View.GONE) {
                    count++;
                    final FloatingActionButton fab = (FloatingActionButton) childView;
                    menu.uiHandler.postDelayed(new ShowMenuButtonRunnable(menu, fab, animated), delay);
                    delay += menu.animationDelayPerItem;
                }
            }
            // The opened state is posted one step after the last button. In the example above,
            // that is (3 + 1) × 50 = 200.
            menu.uiHandler.postDelayed(new MenuOpenedRunnable(menu), (count + 1) * menu.animationDelayPerItem);
        }
    }
}
