/*
 * Callbacks a record button sends to its listener, from preparing a recording through stopping it,
 * plus zoom.
 */
package unnamed;

/** The record button's events. */
public interface RecordListener {
    void onRecordCancel();

    void onRecordFinish();

    void onRecordPrepare();

    void onRecordStart(long time);

    void onRecordStop(long time);

    void onZoom(float scale);
}
