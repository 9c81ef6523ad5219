/*
 * Checks that Utility.expandDirectory and Utility.computeLocalPath expand the bracketed prefixes
 * [HOME] and [PROGRAM] and keep plain paths as they are. It also checks that an unknown prefix
 * falls back to the working directory, or fails when the second argument is true, and that
 * computeLocalPath puts relative names under Globals.DEST_PATH.
 */
package com.daldalix.daffodilinstaller.daffodildb2_0;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;

import org.junit.Test;

public class UtilityTest {
  @Test
  public void expandDirectoryForms() throws IOException {
    String home = System.getProperty("user.home");
    assertEquals("plain/dir", Utility.expandDirectory("plain/dir", true));
    assertEquals(home + File.separator + "x", Utility.expandDirectory("[HOME]/x", true));
    // [PROGRAM] maps to /usr/local when Globals.IS_ROOT is set and to the home folder otherwise,
    // and a separator is added even though the name follows the bracket directly.
    assertEquals((Globals.IS_ROOT ? "/usr/local" : home) + File.separator + "One$DB",
                 Utility.expandDirectory("[PROGRAM]One$DB", false));
    // an unknown prefix fails only when blocking
    assertEquals(System.getProperty("user.dir") + File.separator + "x",
                 Utility.expandDirectory("[NOWHERE]x", false));
    try {
      Utility.expandDirectory("[NOWHERE]x", true);
      // This is reached only when no IOException came, and it escapes the catch below, so the test
      // fails.
      throw new AssertionError();
    } catch (IOException e) {
      assertEquals(Globals.i18n("Setup_InvalidDir") + "[NOWHERE]x", e.getMessage());
    }
  }

  @Test
  public void computeLocalPathPutsRelativeNamesUnderDestPath() throws IOException {
    // This sets a static shared by the whole test run, and it stays set after this test.
    Globals.DEST_PATH = "/opt/One$DB";
    assertEquals("/opt/One$DB/Tools/StartServer", Utility.computeLocalPath("Tools/StartServer"));
    assertEquals("/abs/x", Utility.computeLocalPath("/abs/x"));
    // a Windows path on a drive other than C: is absolute as well
    assertEquals("D:\\x", Utility.computeLocalPath("D:\\x"));
    // Here the separator is "/" rather than File.separator, as in the DEST_PATH case above.
    assertEquals(System.getProperty("user.home") + "/y", Utility.computeLocalPath("[HOME]y"));
  }
}
