/*
 * Holds one saved recording as strings plus an integer id, filled through setters. The list screen
 * reads only the title and duration; the id and creation time have setters but no getters here.
 */
package unnamed;

/** A saved voice recording. */
public class Recording {
    private int id;
    private String title;
    private String data;
    private String duration;
    private String createTime;

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
