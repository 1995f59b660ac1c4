package unnamed;

/** The screen that opened the font picker. */
public interface FontPickerListener {
}
