package unnamed;

/** Hears the font dialogs. */
public interface FontDialogListener {
}
