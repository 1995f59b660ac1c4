package unnamed;

/** A media file to read, by path or file:// URI. */
public class MediaFile {
    public final String path;

    public MediaFile(String pathOrUri) {
        this.path = pathOrUri.startsWith("file://") ? pathOrUri.substring("file://".length()) : pathOrUri;
    }
}
