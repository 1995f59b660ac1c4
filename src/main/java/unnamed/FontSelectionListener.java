package unnamed;

/** The screen that asked FontManager for fonts. */
public interface FontSelectionListener {
}
