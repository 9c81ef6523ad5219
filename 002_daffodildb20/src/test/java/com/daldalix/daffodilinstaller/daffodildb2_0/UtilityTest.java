package com.daldalix.daffodilinstaller.daffodildb2_0;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilityTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void setupFileFilterMatchesStartOrEnd() throws IOException {
    for (String name : new String[] {"uninstall_One$DB_4.1.sh", "a.daf", "b.txt"})
      new File(tmp.getRoot(), name).createNewFile();
    File[] starts = tmp.getRoot().listFiles(new SetupFileFilter("uninstall_One$DB_", 1, 1));
    File[] ends = tmp.getRoot().listFiles(new SetupFileFilter(".daf", 2, 2));
    assertArrayEquals(new File[] {new File(tmp.getRoot(), "uninstall_One$DB_4.1.sh")}, starts);
    assertArrayEquals(new File[] {new File(tmp.getRoot(), "a.daf")}, ends);
  }

  @Test
  public void expandDirectoryForms() throws IOException {
    String home = System.getProperty("user.home");
    assertEquals("plain/dir", Utility.expandDirectory("plain/dir", true));
    assertEquals(home + File.separator + "x", Utility.expandDirectory("[HOME]/x", true));
    assertEquals((Globals.IS_ROOT ? "/usr/local" : home) + File.separator + "One$DB",
                 Utility.expandDirectory("[PROGRAM]One$DB", false));
    // an unknown prefix fails only when blocking
    assertEquals(System.getProperty("user.dir") + File.separator + "x",
                 Utility.expandDirectory("[NOWHERE]x", false));
    try {
      Utility.expandDirectory("[NOWHERE]x", true);
      throw new AssertionError();
    } catch (IOException e) {
      assertEquals(Globals.i18n("Setup_InvalidDir") + "[NOWHERE]x", e.getMessage());
    }
  }

  @Test
  public void computeLocalPathPutsRelativeNamesUnderDestPath() throws IOException {
    Globals.DEST_PATH = "/opt/One$DB";
    assertEquals("/opt/One$DB/Tools/StartServer", Utility.computeLocalPath("Tools/StartServer"));
    assertEquals("/abs/x", Utility.computeLocalPath("/abs/x"));
    assertEquals(System.getProperty("user.home") + "/y", Utility.computeLocalPath("[HOME]y"));
  }
}
