/*
 * Shows the owner's popup as a dropdown under its anchor view, and skips that while the anchor is
 * not on screen.
 */
package unnamed;

public class PopupRunnable implements Runnable {

  public final PopupHost owner;

  public PopupRunnable(PopupHost owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    if (owner.anchorView.isShown()) {
      owner.popupWindow.showAsDropDown(owner.anchorView);
    }
  }
}
