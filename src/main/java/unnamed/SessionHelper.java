package unnamed;

/** Marks the start of a home-screen session; it keeps no state. */
public class SessionHelper {
}
