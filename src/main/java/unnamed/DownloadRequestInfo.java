package unnamed;

/** What to download, and the folder and file name to save it as. */
public class DownloadRequestInfo {
    public final String url;
    public final String dirPath;
    public final String fileName;

    public DownloadRequestInfo(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }
}
