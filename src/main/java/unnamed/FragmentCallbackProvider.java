package unnamed;

/** A host that hands the play sheet the screens it refreshes. */
public interface FragmentCallbackProvider {
}
