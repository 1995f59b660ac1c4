/*
 * Pins the exact text that the hex and file helpers produce, and the JSON field names of the image
 * list model. The tests run under Robolectric.
 */
package unnamed;

import static org.junit.Assert.*;

import com.google.gson.Gson;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmallFilesTest {
  @Test public void hexTextIsGroupedWithDashesBetweenGroupsOnly() {
    byte[] bytes = {(byte) 0xA0, (byte) 0xA1, (byte) 0xA2, (byte) 0xA3};
    assertEquals("A0A1A2A3", HexUtils.toHex(bytes));
    assertEquals("A0A1-A2A3", HexUtils.toHexGrouped(bytes, 2));
    // Three bytes per group over four bytes leaves a last group of one byte, and no dash is added
    // at either end.
    assertEquals("A0A1A2-A3", HexUtils.toHexGrouped(bytes, 3));
    assertEquals("", HexUtils.toHexGrouped(new byte[0], 2));
  }

  @Test public void fileUriAndAspectRatio() {
    assertEquals("file:///sdcard/a.png", FileUtils.toFileUri("/sdcard/a.png"));
    assertEquals("file:///a.png", FileUtils.toFileUri("file:///a.png"));
    assertNull(FileUtils.toFileUri(null));
    // Sizes that are not square come back with spaces around the colon, while the square case
    // below has none; both forms are pinned.
    assertEquals("16 : 9", FileUtils.getAspectRatio(1920, 1080));
    assertEquals("9 : 16", FileUtils.getAspectRatio(1080, 1920));
    assertEquals("1:1", FileUtils.getAspectRatio(500, 500));
  }

  @Test public void imageListParsesWithGson() {
    ImageListModel model = new Gson().fromJson(
        "{\"image_list\":[{\"img_id\":7,\"compressed_img\":\"c.jpg\",\"original_img\":\"o.jpg\"}]}",
        ImageListModel.class);
    assertEquals(1, model.getImageList().size());
    assertEquals(Integer.valueOf(7), model.getImageList().get(0).getImageId());
    assertEquals("c.jpg", model.getImageList().get(0).getCompressedUrl());
    assertEquals("o.jpg", model.getImageList().get(0).getOriginalUrl());
    // A missing image_list key leaves the list null, not empty, so callers must check for null.
    assertNull(new Gson().fromJson("{}", ImageListModel.class).getImageList());
  }
}
