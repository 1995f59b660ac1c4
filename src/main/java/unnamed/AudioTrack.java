/*
 * Holds one stored song as AudioDao maps it: the title, the album name, the local file path in
 * data, the duration as text, and the source URL; every field starts null and is set only through
 * its setter.
 */
package unnamed;

/** A downloaded song as the picker stores it. */
public class AudioTrack {
    private String title;
    private String album_name;
    private String data;
    private String duration;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
