/*
 * A DataFetcherBase specialised for File sources; all behaviour is inherited.
 */
package unnamed;

import java.io.File;

public class FileDataFetcher extends DataFetcherBase<File> {

    public FileDataFetcher(File path) {
        super(path);
    }
}
