/*
 * Drives the font manager singleton against a local test server that setUp starts. The tests cover
 * seeding the catalog from the bundled JSON asset and syncing fonts the server has deleted,
 * including taking a new access token after the server refuses the old one. They also cover
 * downloading fonts into the catalog folder, where the result is reported as a toast on the editor
 * screen, and opening the font picker activity. Catalog state lives in the JSON held by the font
 * preferences, so tests prepare it by saving JSON there and read it back through getCatalog().
 * Waits use AppTestSupport.idleUntil with a limit in milliseconds.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.google.gson.Gson;
import com.talrono.obfontpicker.ui.activity.ObFontBaseFragmentActivity;
import com.ui.AppTestSupport;
import com.ui.activity.EditActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FontManagerTest {
  private final FontManager fonts = FontManager.getInstance();
  private final String seed = AppUtils.readAsset(RuntimeEnvironment.getApplication(), "ob_font_json.json");

  @Before public void startServer() throws Exception {
    AppTestSupport.startServer();
    // The application's own start-up sync is let through first.
    AppTestSupport.idleUntil(() -> false, 500);
  }

  /**
   * Linear search by catalog id that returns null when no family matches; the sync test uses the
   * null to show that a family was removed.
   */
  private static FontFamily family(FontCatalog catalog, int id) {
    for (FontFamily family : catalog.getData().getFontFamily()) {
      if (family.getCatalogId() == id) return family;
    }
    return null;
  }

  @Test public void initializeSeedsAnEmptyCatalogAndSetsTheFolders() {
    String files = RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath();
    assertEquals(files + "/fonts", FontManager.fontsDir);
    assertEquals(files + "/fonts/17122018", FontManager.catalogDir);
    // The seeded asset is expected to give two families and one font item.
    assertEquals(2, fonts.getCatalog().getData().getFontFamily().size());
    assertEquals(1, fonts.getFontItems().size());
    // Initialising again while a catalog is stored, even an empty one, keeps the stored JSON
    // rather than seeding it again.
    FontPreferences.getInstance().saveJson("{\"data\":{\"font_family\":[]}}");
    fonts.initialize(RuntimeEnvironment.getApplication());
    assertEquals("{\"data\":{\"font_family\":[]}}", FontPreferences.getInstance().getJson());
  }

  /**
   * Writes a three-byte font file into the catalog folder and points the seeded font URL at it as
   * a file URI. It then splices an extra family, holding one font named Kept.ttf, in front of the
   * JSON's closing brackets.
   */
  private void writeDownloadedFont() throws Exception {
    File file = new File(FontManager.catalogDir, "DejaVuSansCondensed.ttf");
    file.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file)) { out.write(new byte[] {1, 2, 3}); }
    String downloadedFamily = "]},\n {\"catalog_id\":17122018,\"font_list\":[{\"font_id\":900,\"font_file\":\"Kept.ttf\","
        + "\"font_url\":\"file:///fonts/Kept.ttf\"}]}\n]}}";
    String json = seed.replace("http://127.0.0.1:8765/files/fonts/DejaVuSansCondensed.ttf", FileUtils.toFileUri(file.getAbsolutePath()));
    // The splice depends on the asset ending with this exact text; this check stops the test early
    // if the text is not there.
    assertTrue(json.contains("]}\n]}}"));
    FontPreferences.getInstance().saveJson(json.replace("]}\n]}}", downloadedFamily));
  }

  private String syncTime() {
    return FontPreferences.getInstance().preferences.getString("ob_deleted_font_sync_time", "0");
  }

  @Test public void syncDeletesServerDeletedFontsAfterTakingTheNewTokenOnA401() throws Exception {
    writeDownloadedFont();
    // Sets the stored sync time to "0" so that the end of the sync can be detected by that value
    // changing.
    FontPreferences.getInstance().editor.putString("ob_deleted_font_sync_time", "0").commit();
    fonts.accessToken = "a-token-the-server-never-issued";
    fonts.syncDeletedFonts();
    // The changed sync time marks the end of the sync. After it, the downloaded file must be
    // deleted, family 2 removed and family 1 kept.
    assertTrue(AppTestSupport.idleUntil(() -> !syncTime().equals("0"), 5000));
    assertNotEquals("a-token-the-server-never-issued", fonts.accessToken);
    assertFalse(new File(FontManager.catalogDir, "DejaVuSansCondensed.ttf").exists());
    assertNull(family(fonts.getCatalog(), 2));
    assertNotNull(family(fonts.getCatalog(), 1));
    // A deleted font of a family not in the catalog, sent with no file name, leaves the
    // downloaded family as it was.
    assertEquals("Kept.ttf", family(fonts.getCatalog(), 17122018).getFontList().get(0).getFontFile());
  }

  @Test public void anExpiredTokenIsRenewedAtTheTokenAddressAndTheSyncRunsAgain() throws Exception {
    // Both the stored sync time and the token are replaced. The sync counts as finished once the
    // stored time no longer starts with the written value, and both seeded families must still be
    // there afterwards.
    FontPreferences.getInstance().editor.putString("ob_deleted_font_sync_time", "2026-12-01 00:00:00").commit();
    fonts.accessToken = "guest-token-2026-01-01";
    fonts.syncDeletedFonts();
    assertTrue(AppTestSupport.idleUntil(() -> !syncTime().startsWith("2026-12-01"), 5000));
    assertNotEquals("guest-token-2026-01-01", fonts.accessToken);
    assertEquals(2, fonts.getCatalog().getData().getFontFamily().size());
  }

  /**
   * Collects the fonts of every family into one list, so the download test asks for every catalog
   * font.
   */
  private static ArrayList<CatalogFont> itemsOf(FontCatalog catalog) {
    ArrayList<CatalogFont> items = new ArrayList<>();
    for (FontFamily family : catalog.getData().getFontFamily()) items.addAll(family.getFontList());
    return items;
  }

  @Test public void downloadedFontsJoinTheDownloadedFamilyAndTheEditorHears() {
    EditActivity editor = Robolectric.buildActivity(EditActivity.class).setup().get();
    fonts.downloadFonts(itemsOf(fonts.getCatalog()), editor);
    // The toast text is the only signal that downloading is finished; the file size and the
    // downloaded family are checked after it.
    assertTrue(AppTestSupport.idleUntil(() -> "Fonts downloaded".equals(ShadowToast.getTextOfLatestToast()), 5000));
    assertEquals(682828, new File(FontManager.catalogDir, "DejaVuSansCondensed.ttf").length());
    FontFamily downloaded = family(fonts.getCatalog(), 17122018);
    assertEquals(2, downloaded.getFontList().size());
    // The first font of the downloaded family must now point at a local file URI inside the
    // catalog folder.
    assertTrue(downloaded.getFontList().get(0).getFontUrl().startsWith("file://" + FontManager.catalogDir));
  }

  @Test public void aFailedDownloadIsReportedAndAnEmptyListIsNot() {
    EditActivity editor = Robolectric.buildActivity(EditActivity.class).setup().get();
    // A single font whose URL the test server does not serve, so the download has to fail and
    // report it.
    ArrayList<CatalogFont> missing = new Gson().fromJson(
        "[{\"font_id\":7,\"font_file\":\"Missing.ttf\",\"font_url\":\"http://127.0.0.1:8765/files/fonts/Missing.ttf\"}]",
        new com.google.gson.reflect.TypeToken<ArrayList<CatalogFont>>() { }.getType());
    fonts.downloadFonts(missing, editor);
    assertTrue(AppTestSupport.idleUntil(() -> "Some fonts could not be downloaded".equals(ShadowToast.getTextOfLatestToast()), 5000));
    // Toasts are cleared so that a null right after an empty download proves that no toast was
    // shown for an empty list.
    ShadowToast.reset();
    fonts.downloadFonts(new ArrayList<>(), editor);
    assertNull(ShadowToast.getTextOfLatestToast());
  }

  @Test public void fontPickerOpensItsHost() {
    EditActivity editor = Robolectric.buildActivity(EditActivity.class).setup().get();
    fonts.openFontPicker(editor);
    Intent started = shadowOf(editor).getNextStartedActivity();
    assertEquals(ObFontBaseFragmentActivity.class.getName(), started.getComponent().getClassName());
    // The picker host must be started with 2 in the int extra that it reads.
    assertEquals(2, started.getIntExtra("EXTRA_FRAGMENT_SIGNUP", 0));
  }
}
