/*
 * Static installer helpers: bracketed path resolution, launch-script and uninstall-script
 * generation, copying archive entries into an install.jar, and Windows registry and shortcut
 * entries for uninstalling. expandDirectory turns a leading "[HOME]", "[C:]", "[PROGRAM]" or
 * "[X:]" into a real directory. computeLocalPath builds on it and places relative results under
 * Globals.DEST_PATH. convertPath substitutes "[DEST_PATH]" inside configured values.
 * generateLaunchScripts reads Globals.getScriptInfos(), filters entries by the Globals selection
 * flags, writes one .bat, .command or .sh file per Java entry, and returns a String[6] descriptor
 * per kept entry. The uninstall path writes install.jar into an APP_NAME_APP_VERSION directory,
 * then a script, shortcut and registry value that run installClassName from that jar with
 * "uninstall". All methods read shared settings from Globals, so DEST_PATH, the Java executable
 * paths and the platform and selection flags must be set before any call.
 */
package com.daldalix.daffodilinstaller.daffodildb2_0;

import com.ice.jni.registry.RegStringValue;
import com.ice.jni.registry.Registry;
import com.ice.jni.registry.RegistryKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;

/**
 * <p>Installer helper routines.
 * It Performs following activities :</p>
 * <li>Creates Actual Launch Script</li>
 * <li>Detailed implementation for Uninstall script</li>
 * <li>Updates Windows Systems Registry and Modifies Registry Entries </li>
 *
 */
public class Utility {
        /**
         * Every member is static and no field exists, so an instance carries no state.
         */
        public Utility() {
        }

  /**
   * Appends the commented header of the Browser Embedded batch script.
   * @param browserscript String
   * @return String
   */
  public static String browserScript(String browserscript) {
    // Appends the header to the argument and returns the result; generateLaunchScripts passes ""
    // and uses the return value as the whole header of the generated Windows batch file.
    String script = browserscript;
      // The line separator is read from the running JVM; generateLaunchScripts calls these header
      // builders only in its Windows branch.
      String NL = System.getProperty("line.separator");
      script = script + "@echo off" + NL;
            script = script + "@REM -------------------------------------------------------------------------"+NL+NL;
          script = script + "@REM -- DaffodilDB... Your Complete JAVA RDBMS (J2EE Cerified)"+NL;
          script = script + "@REM -- Copyright (c) 2004-2005 Example Vendor Inc.  All rights reserved."+NL+NL;
            script = script + "@REM -------------------------------------------------------------------------"+NL+NL;
          script = script + "@REM -- Guidelines to start DaffodilDB Browser Embedded "+NL;
          script = script + "@REM -- "+NL;
          script = script + "@REM -- Syntax of the script is... "+NL;
          script = script + "@REM -- <java path> -cp <class path> <package name> <database path> <mode> <no of command line parameters> "+NL+NL;
          // The header text names Globals.JAVA_EXE as read when the header is built, even when the
          // command below it launches with JAVAW_EXE.
          script = script + "@REM -- <java path> "+Globals.JAVA_EXE + " is the path where the java is installed "+NL+NL;
          script = script + "@REM -- <class path> You must have following jar files in your classpath. "+NL;
          script = script + "@REM -- 1) DaffodilDB_Common.jar"+NL;
          script = script + "@REM -- 2) DaffodilDB_Embedded.jar"+NL;
          script = script + "@REM -- 3) DaffodilDB_Browser.jar"+NL;
          script = script + "@REM -- These files are found in lib folder where DaffodilDB is installed"+NL;
          script = script + "@REM -- If the folder or files are placed in some another location please specify that path. "+NL+NL;
          script = script + "@REM -- com.daldalix.daffodildbbrowser.MainFrame is the package name. You should not change the package name in any case"+NL+NL;
          script = script + "@REM -- <database path> is the path where the databases are kept.Databases are kept in the databases folder where the DaffodilDB is installed.In case you want your databases to be made somewhere else, then please specify that path"+NL+NL;
          // The mode wording is plain REM text; nothing in this class checks or passes a mode
          // value.
          script = script + "@REM -- <mode> should be necessarily false to run Browser Embedded" + NL + NL;
          script = script + "@REM -- <no of command line parameters> may vary. They are numeric digits starting from min(1) to the max. All the digits should be preceeded by %"+NL+NL;
         script = script + "@REM -------------------------------------------------------------------------"+NL;
         return script;
 }

  /**
   * Builds the same layout as browserScript, but adds a block saying the server must already run,
   * lists the client jar instead of the embedded one, and says the mode must be true; the argument
   * is prepended unchanged.
   */
  public static String browserServerScript(String browserserverscript) {
    String script = browserserverscript;
      String NL = System.getProperty("line.separator");
      script = script + "@echo off" + NL;
        script = script + "@REM -------------------------------------------------------------------------"+NL+NL;
      script = script + "@REM -- DaffodilDB... Your Complete JAVA RDBMS (J2EE Cerified)"+NL;
      script = script + "@REM -- Copyright (c) 2004-2005 Example Vendor Inc.  All rights reserved."+NL+NL;
        script = script + "@REM -------------------------------------------------------------------------"+NL+NL;
      script = script + "@REM -- Requirements for starting DaffodilDB Browser Server "+NL+NL;
      script = script + "@REM -- The Server should be running. To run the server run StartServer.bat file. "+NL+NL;
      script = script + "@REM -------------------------------------------------------------------------"+NL+NL;
      script = script + "@REM -- Guidelines to start DaffodilDB Browser Server "+NL;
      script = script + "@REM -- "+NL;
      script = script + "@REM -- Syntax of the script is... "+NL;
      script = script + "@REM -- <java path> -cp <class path> <package name> <database path> <mode> <no of command line parameters> "+NL+NL;
        script = script + "@REM -- <java path> "+Globals.JAVA_EXE + " is the path where the java is installed "+NL+NL;
      script = script + "@REM -- <class path> You must have following jar files in your classpath. "+NL;
      script = script + "@REM -- 1) DaffodilDB_Common.jar"+NL;
      script = script + "@REM -- 2) DaffodilDB_Client.jar"+NL;
      script = script + "@REM -- 3) DaffodilDB_Browser.jar"+NL;
      script = script + "@REM -- These files are found in lib folder where DaffodilDB is installed"+NL;
      script = script + "@REM -- If the folder or files are placed in some another location please specify that path. "+NL+NL;
      script = script + "@REM -- com.daldalix.daffodildbbrowser.MainFrame is the package name. You should not change the package name in any case"+NL+NL;
      script = script + "@REM -- <database path> is the path where the databases are kept.Databases are kept in the databases folder where the DaffodilDB is installed.In case you want your databases to be made somewhere else, then please specify that path"+NL+NL;
      script = script + "@REM -- <mode> should be necessarily true to run Browser Server" + NL + NL;
      script = script + "@REM -- <no of command line parameters> may vary. They are numeric digits starting from min(1) to the max. All the digits should be preceeded by %"+NL+NL;
      script = script + "@REM -------------------------------------------------------------------------"+NL;
     return script;
}


  /**
   * Resolves a configured name to an absolute platform path. block=false makes expandDirectory
   * fall back to user.dir for an unknown bracket prefix instead of throwing.
   */
  static String computeLocalPath(String entry) throws IOException {
    String res = expandDirectory(entry, false);
    // The invalid-path message is built from the i18n text followed directly by the unresolved
    // entry.
    if (res == null)
      throw new IOException(Globals.i18n("Setup_InvalidPath") + entry);

    // A path counts as absolute only if it starts with "/", a drive such as "C:\\" or ":". Any
    // other result is placed under DEST_PATH. For example, "bin/run" becomes DEST_PATH + "/bin/run".
    if(!res.startsWith("/")  && !res.startsWith(":\\", 1) && !res.startsWith(":") ){
       res = Globals.DEST_PATH + "/" + res;
    }
    // Separators are converted only after joining. For example, DEST_PATH "C:\App" and entry
    // "bin/run" give "C:\App/bin/run", and then "C:\App\bin\run" on Windows.
    return res.replace('/', File.separatorChar);
  }

  // replaces the [DEST_PATH] keyword with the installation directory
  public static String convertPath(String str) {
    // Matching is literal and case-sensitive on the exact text "[DEST_PATH]".
    String keyword_dest_path = "[DEST_PATH]";
    String prefix = "";
    String suffix = "";
    String returnStr = str;
    // Only the first occurrence is replaced. For example, "[DEST_PATH]/lib/a.jar" with DEST_PATH
    // "/opt/app" becomes "/opt/app/lib/a.jar"; slashes are not converted here, and a null argument
    // throws NullPointerException at indexOf.
    int index = str.indexOf(keyword_dest_path);

    // A string without the keyword is returned unchanged, including the empty string.
    if(index != -1) {
      prefix = str.substring(0,index);
      suffix = str.substring(index + keyword_dest_path.length());
      returnStr = prefix + Globals.DEST_PATH + suffix;
    }
   return returnStr;
  }

  /**
   * Text not starting with "[" is returned as is. Otherwise the prefix up to the first "]" picks a
   * base directory, and the remaining suffix is appended after File.separator. block decides
   * whether an unresolvable prefix throws or falls back to user.dir.
   */
  public static String  expandDirectory(String dir, boolean block) throws
        IOException {
    String res = null;
    // Plain paths pass through even when block is true; no existence or format check is made.
    if (!dir.startsWith("["))
      res = dir;
    else {
      // A value starting with "[" must contain "]"; otherwise indexOf gives -1 and substring(1,
      // -1) throws StringIndexOutOfBoundsException.
      int index = dir.indexOf(']');
      String prefix = dir.substring(1, index).trim();
      // Prefix matching is exact after trim, so "[ HOME ]" matches but "[home]" does not.
      if ("HOME".equals(prefix)) {
        res = System.getProperty("user.home");
        // For a root install on Windows, the home directory is cut to its drive root. For example,
        // "C:\Users\x" becomes "C:\"; the length and ':' checks keep values that already are a
        // drive root, or are not drive-based.
        if (Globals.IS_WIN && Globals.IS_ROOT) {
          if (res != null && res.length() > 3 && res.charAt(1) == ':')
            res = res.substring(0, 3);
        }
      } else if ("C:".equals(prefix)) {
        // "[C:]" maps to the filesystem root of the detected platform; with no platform flag set,
        // res stays null and the fallback below applies.
        if (Globals.IS_WIN)
          res = "C:\\";
        else if (Globals.IS_UNIX)
          res = "/";
        else if (Globals.IS_MAC)
          res = ":";
      } else if ("PROGRAM".equals(prefix)) {
        // A non-root install uses the user's home. A root install uses the registry on Windows and
        // "/usr/local" on Unix; on Mac as root res stays null, so the final block/user.dir rule
        // decides.
        if (!Globals.IS_ROOT)
          res = System.getProperty("user.home");
        else if (Globals.IS_WIN) {
          // look in the windows registry
          try {
            // read key program files
            RegistryKey programDirKey = Registry.HKEY_LOCAL_MACHINE.openSubKey(
                "SOFTWARE\\Microsoft\\Windows\\CurrentVersion");
            // Reads ProgramFilesDir under HKEY_LOCAL_MACHINE through the registry library; any
            // failure, including a missing key, lands in the catch below.
            res = programDirKey.getStringValue("ProgramFilesDir");
            programDirKey.closeKey();
          } catch (Exception re) {
            // Only in blocking mode does a registry failure abort, as an IOException carrying the
            // original message; otherwise the default below is used.
            if (block)
              throw new IOException(re.getMessage());
            res = null;
          }
          // A null value, from a failed read or a missing value, is replaced by "C:\Program
          // Files", so this branch never leaves res null.
          if (res == null) {
            Globals.printDebug("Could not find program dir in registry:");
            Globals.printDebug("using " + "'C:\\Program Files'");
            res = "C:\\Program Files";
          }
        } else if (Globals.IS_UNIX)
          res = "/usr/local";
      } else if (prefix.length() == 2 && prefix.endsWith(":")) {
        if (Globals.IS_WIN)
          res = prefix.substring(0,2)+ File.separator;
        else if (Globals.IS_UNIX)
          res = "/";
      }
      // The suffix is trimmed and one leading "/" is dropped so it does not double the separator.
      // For example, "[HOME]/docs" gives suffix "docs".
      String suffix = "";
      if (dir.length() > index + 1) {
        suffix += dir.substring(index + 1).trim();
        if (suffix.startsWith("/"))
          suffix = suffix.substring(1);
      }
      // Unknown prefixes, such as "[TEMP]", and platforms with no mapping reach here: blocking
      // mode throws, otherwise the JVM working directory is used as the base.
      if (res == null) {
        if (block)
          throw new IOException(Globals.i18n("Setup_InvalidDir") + dir);
        else
          res = System.getProperty("user.dir");
      }
      // The separator is appended even when the suffix is empty. For example, "[PROGRAM]/MyApp" as
      // root on Unix gives "/usr/local" + "/" + "MyApp" = "/usr/local/MyApp".
      res += (File.separator + suffix);
    }
    return res;
  }

  /**
   * Prepares destDir/APP_NAME_APP_VERSION, then writes every non-.zip entry of archiveFile into
   * install.jar there; generateUninstallScripts builds its command from the same directory name
   * and that jar. dirty is an out-parameter whose only touched element, index 0, is set once the
   * directory is in place.
   */
  static void extractUninstallFiles(File destDir, boolean upgrade,
                                    String lastVer, boolean[] dirty, File archiveFile) throws IOException {
    File destPath = new File(destDir,
                             Globals.APP_NAME + "_" +
                             Globals.APP_VERSION);
    // On upgrade, an existing target directory is reused. Otherwise the previous version's
    // directory is renamed to the new name, and a missing previous directory makes renameTo fail
    // with an IOException.
    if (upgrade) {
      File lastVerPath = new File(destDir,
                                  Globals.APP_NAME + "_" + lastVer);
      if (!destPath.exists() && !lastVerPath.renameTo(destPath)) {
        throw new IOException(Globals.i18n("Setup_CouldNotRenameDir") +
                              " " + lastVerPath);
      }
    } else {
      // For a fresh install the versioned directory is created with any missing parents; failure
      // aborts before anything is written.
      if (!destPath.exists() && !destPath.mkdirs())
        throw new IOException(Globals.i18n("Setup_NotCreateDirectory") +
                              " " + destPath);
    }


    // dirty[0] becomes true after the directory exists but before any file in it is deleted or
    // written, so it stays set even if the copy fails later.
    dirty[0] = true;
    // clear before start copy
    File[] ls = destPath.listFiles(new SetupFileFilter(".daf", 2, 2));
    for (int i = 0; i < ls.length; i++) {
      ls[i].delete();
    }
    FileInputStream in = null;
    // The empty buffer is a placeholder; each entry gets a fresh 2048-byte read buffer and then a
    // 512-byte copy buffer.
    byte[] buf = new byte[0];
    int read = 0;

    in = new FileInputStream(archiveFile);
    JarInputStream jar = new JarInputStream(in);
    // install.jar is opened for writing, which truncates any jar left by an earlier run.
    JarOutputStream outJar = new JarOutputStream(
        new FileOutputStream(destPath.getAbsolutePath() +
                             File.separator + "install.jar"));
    // The finally block closes the input jar, the output jar and the file stream on both normal
    // and exceptional exit.
    try {
    for (ZipEntry entry = jar.getNextEntry(); entry != null;
         entry = jar.getNextEntry()) {
      String entryName = entry.getName();
      // Nested .zip entries are skipped; closeEntry discards their bytes so getNextEntry can move
      // on.
      if (entryName.endsWith(".zip")) {
        jar.closeEntry();
        continue;
      }
      // read the whole entry into memory

      buf = new byte[2048];
      // The whole entry is buffered in memory so its size is known before putNextEntry. The read
      // loop stops at -1, which JarInputStream returns at the end of the current entry.
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      while ( (read = jar.read(buf)) != -1) {
        bos.write(buf, 0, read);
      }


      // Closing a ByteArrayOutputStream has no effect on its data, so toByteArray is still valid
      // on the next lines.
      ByteArrayInputStream bais = new ByteArrayInputStream(bos.toByteArray());
      bos.close();

      ZipEntry outEntry = new ZipEntry(entryName);
      CRC32 crc = new CRC32();
      outEntry.setCrc(crc.getValue());
      outEntry.setSize(bos.toByteArray().length);
      outJar.putNextEntry(outEntry);
      // Copies in 512-byte chunks, updating the CRC with exactly the bytes written; read returns
      // -1 at the end, which ends the loop.
      buf = new byte[512];
      read = bais.read(buf, 0, buf.length);
      while (read > 0) {
        crc.update(buf, 0, read);
        outJar.write(buf, 0, read);
        read = bais.read(buf, 0, buf.length);
      }
      bais.close();
      // The entry's CRC is set from the data actually written, before the output entry is closed.
      outEntry.setCrc(crc.getValue());
      outJar.closeEntry();
      // Closes the input entry after its copy so the next getNextEntry starts cleanly.
      jar.closeEntry();
    }
    } finally {
    jar.close();
    outJar.close();
    in.close();
    }
  }

  /**
   * Launch Script Creator
   * Creates Launch Script From ScriptInfo
   * and returns a description of each generated script.
   * @param logInfo LogInfo
   * @param ui StepFactory
   * @param baseStep Step
   * @throws IOException
   * @return Object[]
   */
  public static Object[] generateLaunchScripts(LogInfo logInfo,
                                             StepFactory ui,
                                             Step baseStep) throws IOException {
    // baseStep must be an InstallStep; any other Step type throws ClassCastException here.
    InstallStep step = (InstallStep) baseStep;

    // fetch the parameters of launch scripts
    ScriptInfo[] scripts = Globals.getScriptInfos();
    // With no script entries configured, only a status message is shown, and null instead of an
    // array is returned; the unsupported-platform case below also returns null.
    if (scripts == null) {
      step.status(Globals.i18n("Setup_NoLaunchScript"));
      Globals.printDebug("No launch script");
      return null;
    }
    if (!Globals.IS_WIN && !Globals.IS_UNIX && !Globals.IS_MAC) {
      ui.showError(new Exception(Globals.i18n("Setup_SorryScriptsNotSupported"))
          );
      return null;
    }
    String NL = System.getProperty("line.separator");
    // Collects one String[6] per kept entry, in input order. Slot 0 is the configured name, 1 the
    // executable or converted target, 2 the Java args, 3 " -cp \"...\"", 4 " " plus the main class
    // and 5 the quoted class args.
    ArrayList scriptaral = new ArrayList();

    //process scripts
    for (int i = 0; i < scripts.length; i++) {
      String script = "";
     // Only Java entries produce files. An entry is dropped entirely, with no file and no
     // descriptor, when its name ends with a suffix tied to an unselected component; for example,
     // isServerSelected false removes "bin/StartServer" and "bin/StopServer".
     if (scripts[i].isJava_) { //check only java scripts
        if (!Globals.isServerSelected &&
            (scripts[i].scriptName_.endsWith("StartServer") ||
             scripts[i].scriptName_.endsWith("StopServer")))
          continue;
        if (!Globals.isEmbeddedSelected &&
            (scripts[i].scriptName_.endsWith("BrowserEmbedded") ||
            scripts[i].scriptName_.endsWith("ShellEmbedded")))
          continue;
        if (!Globals.isClientSelected && ( scripts[i].scriptName_.endsWith("BrowserServer")
        || scripts[i].scriptName_.endsWith("ShellServer")))
          continue;
        // scriptinfo[3] is assigned only when a classpath exists, so it stays null for an entry
        // with no classpath tokens.
        String[] scriptinfo = new String[6];
        // scripts common incipit
        if (Globals.IS_WIN) {
         // On Windows the header is picked by name suffix; a Java entry matching none of these six
         // suffixes gets no header at all, not even "@echo off".
         if(Globals.isEmbeddedSelected && scripts[i].scriptName_.endsWith("BrowserEmbedded")){
            script = "";
             script = script + browserScript(script);
         }
         if(Globals.isClientSelected && scripts[i].scriptName_.endsWith("BrowserServer")){
            script = "";
            script = script + browserServerScript(script);
        }
        if(Globals.isEmbeddedSelected && scripts[i].scriptName_.endsWith("ShellEmbedded")){
           script = "";
           script = script + shellEmbeddedScript(script);
        }
        if(Globals.isClientSelected && scripts[i].scriptName_.endsWith("ShellServer")){
           script = "";
           script = script + shellServerScript(script);
        }
        if(Globals.isServerSelected && scripts[i].scriptName_.endsWith("StartServer")){
         script = "";
         script = script + startServerScript(script);
        }
        if(Globals.isServerSelected && scripts[i].scriptName_.endsWith("StopServer")){
              script = "";
              script = script + stopServerScript(script);
        }
        } else {
          // Non-Windows scripts start with a shebang and a comment line instead of the batch
          // header.
          script = script + "#!/bin/sh" + NL;
          script = script + "### Launch Script for " + Globals.APP_NAME + NL;

          script = script + NL;
        }
        // APP_HOME is set to the directory the script was started from, via dirname of $0.
        if ( !Globals.IS_WIN) {
          script = script + "APP_HOME=`dirname $0`" + NL;
        }

        String tkClass = scripts[i].mainClassName_;
        // Each list is comma-separated, and each token passes through convertPath. For example,
        // "[DEST_PATH]/lib/a.jar,[DEST_PATH]/lib/b.jar" gives two entries; StringTokenizer skips
        // empty tokens, so ",," yields none, and countTokens sizes each array exactly.
        StringTokenizer temp = new StringTokenizer(scripts[i].classPath_, ",");
        String[] tkClassPath = new String[temp.countTokens()];
        int n = 0;
        while (temp.hasMoreTokens()) {
          String tt = convertPath(temp.nextToken());
          tkClassPath[n++] = tt;
        }
        // Only the exact mode "console" selects JAVA_EXE; any other value, including null,
        // launches with JAVAW_EXE.
        String tkJavaMode = scripts[i].javaMode_;
        temp = new StringTokenizer(scripts[i].javaArguments_, ",");
        String[] tkJavaArgs = new String[temp.countTokens()];
        n = 0;
        while (temp.hasMoreTokens()) {
          tkJavaArgs[n++] = convertPath(temp.nextToken());
        }
        temp = new StringTokenizer(scripts[i].classArguments_, ",");
        String[] tkClassArgs = new String[temp.countTokens()];
        n = 0;
        while (temp.hasMoreTokens()) {
          tkClassArgs[n++] = convertPath(temp.nextToken());
        }

        // script running java
        if ("console".equals(tkJavaMode)) {
          script = script + "\"" + Globals.JAVA_EXE + "\"";
          scriptinfo[1] =  Globals.JAVA_EXE ;
        } else {
          script = script + "\"" + Globals.JAVAW_EXE +
              "\"";
          scriptinfo[1] = Globals.JAVAW_EXE ;
        }
        scriptinfo[2] = "";
        // java args
        for (n = 0; n < tkJavaArgs.length; n++) {
          // Java arguments are appended unquoted, each after a single space; scriptinfo[2] gets
          // the same text.
          script = script + " " + tkJavaArgs[n];
          scriptinfo[2] +=  " " +  tkJavaArgs[n] ;
        }
        // class path
        if (tkClassPath.length > 0) {
          // The opening quote is written once, and the closing quote after the loop, so all
          // classpath elements sit inside one quoted argument.
          script = script + " -cp \"";
          scriptinfo[3] = " -cp \"" ;
        }
        // Elements are joined with File.pathSeparator, and '/' becomes the platform separator; the
        // script text and scriptinfo[3] are built side by side.
        for (n = 0; n < tkClassPath.length; n++) {
           String cp ="";
           if (n > 0) cp += File.pathSeparator;
           cp += tkClassPath[n];
           cp = cp.replace('/', File.separatorChar);
           // The script text gets "." + separator + "." before every element, while scriptinfo[3]
           // holds the plain elements. For example, on Unix
           // "/opt/app/lib/a.jar,/opt/app/lib/b.jar" gives
           // "././opt/app/lib/a.jar:././opt/app/lib/b.jar" in the script; substring(1) removes the
           // leading path separator that cp already carries for n > 0.
           script = script + (n > 0 ? File.pathSeparator : "")+"."+File.separatorChar+"." +(n > 0 ? cp.substring(1) : cp);
           scriptinfo[3] = scriptinfo[3] +  cp ;
        }
        // The closing quote is added only when an opening quote was written above.
        if (tkClassPath.length > 0) {
          script = script + "\"" ;
          scriptinfo[3] = scriptinfo[3] + "\"" ;
        }
        // main class
        script = script + " " + tkClass;
        // The main class follows the classpath unquoted.
        scriptinfo[4] = " " + tkClass ;
        // class args
        scriptinfo[5] = "";
        // Each class argument is wrapped in double quotes, so converted paths containing spaces
        // stay single arguments.
        for (n = 0; n < tkClassArgs.length; n++) {
          script = script + " \"" + tkClassArgs[n] + "\"";
          scriptinfo[5] =scriptinfo[5] +  " \"" + tkClassArgs[n] + "\"";
        }
        // transmit parameters
        if (Globals.IS_WIN) {
          // Batch files forward at most nine caller arguments (%1 to %9); sh scripts forward all
          // of them through $*.
          script = script + " %1 %2 %3 %4 %5 %6 %7 %8 %9";
        } else {
          script = script + " $*";
        }
        // scriptinfo[0] keeps the name exactly as configured, while the file path is resolved. For
        // example, "bin/StartServer" with DEST_PATH "/opt/app" on Unix becomes
        // "/opt/app/bin/StartServer" and then gets ".sh".
        String sname = scripts[i].scriptName_;
        scriptinfo[0] = sname ;
        sname  = computeLocalPath(sname) ;
        // add extension
        if (Globals.IS_WIN) {
          // The extension is chosen by platform: .bat on Windows, .command on Mac, .sh otherwise.
          sname += ".bat";
        } else if (Globals.IS_MAC) {
          sname += ".command";
        } else {
          sname += ".sh";
        }

        File sfile = new File(sname);
        // The absolute path is reported to the step UI and recorded in logInfo.log before the file
        // is written.
        step.details(sfile.getAbsolutePath());
        logInfo.log.println(sfile.getAbsolutePath());
        // FileWriter replaces an existing script. A missing parent directory throws here, which
        // stops the loop and leaves the scripts written so far in place.
        PrintWriter scriptFile = new PrintWriter(new FileWriter(sfile));
        // sh expands "$" in the paths ("One$DB" would lose "$DB"), so it is escaped in DEST_PATH.
        scriptFile.println(Globals.IS_WIN ? script :
                           script.replace(Globals.DEST_PATH, Globals.DEST_PATH.replace("$", "\\$")));
        // The writer is closed right after the single println, which flushes the script text to
        // disk.
        scriptFile.close();

       // The descriptor is added only after its file was written successfully.
       scriptaral.add(scriptinfo);
      } else { // non-java entries
        // Non-Java entries write no file; slot 1 holds the mainClassName_ value after convertPath,
        // and slots 2 to 5 are empty strings.
        String[] scriptinfo = new String[6];
        scriptinfo[0] = scripts[i].scriptName_ ;
        scriptinfo[1] = convertPath(scripts[i].mainClassName_) ;
        scriptinfo[2] = "";
        scriptinfo[3] = "";
        scriptinfo[4] = "";
        scriptinfo[5] = "";
        // Entries whose name starts with "Documentation" are listed only when
        // isDocumentaionSelected is true; every other non-Java entry is always listed.
        if(Globals.isDocumentaionSelected || !scripts[i].scriptName_.startsWith("Documentation"))
           scriptaral.add(scriptinfo);
      }

    }
    // The result is an Object[] whose elements are the String[] descriptors.
    return scriptaral.toArray();
  }

    /**
     * Follows the same filtering, tokenizing and descriptor layout as generateLaunchScripts. It
     * differs in a one-line "REM Launch script" Windows header, classpath elements written without
     * the "./." prefix so the script matches scriptinfo[3], no "$" escaping, and logging only
     * paths not already in logInfo.oldlog.
     */
    public static Object[] generateLaunchScriptsOLD(LogInfo logInfo, StepFactory ui, Step baseStep) throws IOException {
        InstallStep step = (InstallStep)baseStep;
        ScriptInfo[] scripts = Globals.getScriptInfos();
        if(scripts == null) {
            step.status(Globals.i18n("Setup_NoLaunchScript"));
            Globals.printDebug("No launch script");
            return null;
        }
        if(!Globals.IS_WIN && !Globals.IS_UNIX && !Globals.IS_MAC) {
            ui.showError(new Exception(Globals.i18n("Setup_SorryScriptsNotSupported")));
            return null;
        }
        String NL = System.getProperty("line.separator");
        ArrayList scriptaral = new ArrayList();
        for(int i = 0; i < scripts.length; i++)
        {
            if(scripts[i].isJava_)
            {
                if(!Globals.isServerSelected && (scripts[i].scriptName_.endsWith("StartServer") || scripts[i].scriptName_.endsWith("StopServer")))
                    continue;
                if(!Globals.isEmbeddedSelected && (scripts[i].scriptName_.endsWith("BrowserEmbedded") || scripts[i].scriptName_.endsWith("ShellEmbedded")))
                    continue;
                if(!Globals.isClientSelected && (scripts[i].scriptName_.endsWith("BrowserServer") || scripts[i].scriptName_.endsWith("ShellServer")))
                    continue;
                String scriptinfo[] = new String[6];
                String script = "";
                // Every Windows script here gets the same short REM header, whatever its name.
                if(Globals.IS_WIN)
                {
                    script = script + "REM Launch script" + NL;
                    script = script + NL;
                } else
                {
                    script = script + "#!/bin/sh" + NL;
                    script = script + "### Launch Script for " + Globals.APP_NAME + NL;
                    script = script + NL;
                }
                if(!Globals.IS_WIN)
                    script = script + "APP_HOME=`dirname $0`" + NL;
                String tkClass = scripts[i].mainClassName_;
                StringTokenizer temp = new StringTokenizer(scripts[i].classPath_, ",");
                String tkClassPath[] = new String[temp.countTokens()];
                int n = 0;
                // The loop body sits in the update clause: each pass stores the converted next
                // token and advances n.
                for(; temp.hasMoreTokens(); tkClassPath[n++] = convertPath(temp.nextToken()));

                String tkJavaMode = scripts[i].javaMode_;
                temp = new StringTokenizer(scripts[i].javaArguments_, ",");
                String tkJavaArgs[] = new String[temp.countTokens()];
                for(n = 0; temp.hasMoreTokens(); tkJavaArgs[n++] = convertPath(temp.nextToken()));
                temp = new StringTokenizer(scripts[i].classArguments_, ",");
                String tkClassArgs[] = new String[temp.countTokens()];
                for(n = 0; temp.hasMoreTokens(); tkClassArgs[n++] = convertPath(temp.nextToken()));
                if("console".equals(tkJavaMode))
                {
                    script = script + "\"" + Globals.JAVA_EXE + "\"";
                    scriptinfo[1] = Globals.JAVA_EXE;
                } else
                {
                    script = script + "\"" + Globals.JAVAW_EXE + "\"";
                    scriptinfo[1] = Globals.JAVAW_EXE;
                }
                scriptinfo[2] = "";
                for(n = 0; n < tkJavaArgs.length; n++)
                {
                    script = script + " " + tkJavaArgs[n];
                    scriptinfo[2] = scriptinfo[2] + " " + tkJavaArgs[n];
                }

                if(tkClassPath.length > 0)
                {
                    script = script + " -cp \"";
                    scriptinfo[3] = " -cp \"";
                }
                // Classpath elements go into the script exactly as stored in scriptinfo[3], joined
                // by File.pathSeparator.
                for(n = 0; n < tkClassPath.length; n++)
                {
                    String cp = "";
                    if(n > 0)
                        cp = cp + File.pathSeparator;
                    cp = cp + tkClassPath[n];
                    cp = cp.replace('/', File.separatorChar);
                    script = script + cp;
                    scriptinfo[3] = scriptinfo[3] + cp;
                }

                if(tkClassPath.length > 0)
                {
                    script = script + "\"";
                    scriptinfo[3] = scriptinfo[3] + "\"";
                }
                script = script + " " + tkClass;
                scriptinfo[4] = " " + tkClass;
                scriptinfo[5] = "";
                for(n = 0; n < tkClassArgs.length; n++)
                {
                    script = script + " \"" + tkClassArgs[n] + "\"";
                    scriptinfo[5] = scriptinfo[5] + " \"" + tkClassArgs[n] + "\"";
                }

                if(Globals.IS_WIN)
                    script = script + " %1 %2 %3 %4 %5 %6 %7 %8 %9";
                else
                    script = script + " $*";
                String sname = scripts[i].scriptName_;
                scriptinfo[0] = sname;
                sname = computeLocalPath(sname);
                if(Globals.IS_WIN)
                    sname = sname + ".bat";
                else
                if(Globals.IS_MAC)
                    sname = sname + ".command";
                else
                    sname = sname + ".sh";
                File sfile = new File(sname);
                step.details(sfile.getAbsolutePath());
                // A path already present in logInfo.oldlog is not logged a second time; the file
                // itself is still rewritten.
                if(!logInfo.oldlog.contains(sfile.getAbsolutePath()))
                    logInfo.log.println(sfile.getAbsolutePath());
                PrintWriter scriptFile = new PrintWriter(new FileWriter(sfile));
                // The script is written as built; a "$" in DEST_PATH is not escaped for sh here.
                scriptFile.println(script);
                scriptFile.close();
                scriptaral.add(scriptinfo);
            } else
            {
                String scriptinfo[] = new String[6];
                scriptinfo[0] = scripts[i].scriptName_;
                scriptinfo[1] = convertPath(scripts[i].mainClassName_);
                scriptinfo[2] = "";
                scriptinfo[3] = "";
                scriptinfo[4] = "";
                scriptinfo[5] = "";
                if(Globals.isDocumentaionSelected || !scripts[i].scriptName_.startsWith("Documentation"))
                    scriptaral.add(scriptinfo);
            }
        }

        return scriptaral.toArray();
    }

  static void generateUninstallScripts(File destPath, LogInfo logInfo,
                                       String installClassName, StepFactory ui,
                                       Step baseStep) throws IOException {
    // baseStep must be an InstallStep, otherwise a ClassCastException is thrown before any check.
    InstallStep step = (InstallStep)baseStep;
    // Unsupported platforms and directory failures are reported through ui.showError and end the
    // method normally, without an exception.
    if (!Globals.IS_WIN && !Globals.IS_UNIX && !Globals.IS_MAC) {
      ui.showError(new Exception(Globals.i18n("Setup_NotGenerateScript")));
      return;
    }
    // Uses the same APP_NAME_APP_VERSION subdirectory rule as extractUninstallFiles, so with the
    // same base directory the command points at the install.jar that method wrote.
    destPath = new File(destPath,
                        Globals.APP_NAME + "_" +
                        Globals.APP_VERSION);
    if (!destPath.exists() && !destPath.mkdirs()) {
      ui.showError(new Exception(Globals.i18n("Setup_NotCreateDirectory") +
                                 " " + destPath));
      return;
    }

    // clear before start
    File[] ls = new File(Globals.DEST_PATH).
        listFiles(new SetupFileFilter("uninstall_" +
                                      (Globals.IS_MAC ?
                                       Globals.APP_NAME.replace(' ', '_') :
                                       Globals.APP_NAME) + "_", 1, 1)
                  );
    // Removes earlier uninstall scripts from DEST_PATH that SetupFileFilter accepts for the
    // "uninstall_<name>_" prefix. On Mac, spaces in the name become underscores, for example "My
    // App" becomes "uninstall_My_App_".
    for (int i = 0; i < ls.length; i++) {
      ls[i].delete();
    }

    String sname = "uninstall_" + (Globals.IS_MAC ?
                                   Globals.APP_NAME.replace(' ', '_') :
                                   Globals.APP_NAME) + "_" +
        Globals.APP_VERSION;
    sname = computeLocalPath(sname);
    if (Globals.IS_WIN) {
      sname += ".bat";
    } else if (Globals.IS_MAC) {
      sname += ".command";
    } else {
      sname += ".sh";
    }
    step.details(sname);
    File sfile = new File(sname);

    // The file is opened before its path is logged, so a path is logged only when the file could
    // be created.
    PrintWriter script = new PrintWriter(new FileWriter(sfile));
    logInfo.log.println(sfile.getAbsolutePath());
    // Windows gets a REM header and Unix a shebang plus "stty -icanon"; Mac .command files get no
    // header line.
    if (Globals.IS_WIN) {
      script.println("REM Uninstall script for " + Globals.APP_NAME +
                     "_" + Globals.APP_VERSION);
      script.println();
    } else if (!Globals.IS_MAC) {
      script.println("#!/bin/sh");
      script.println("### Uninstall script for " + Globals.APP_NAME +
                     "_" + Globals.APP_VERSION);
      script.println();
      script.println("stty -icanon");

    }

    String scriptStr = "";
    // The command line has the form "<javaw>" -cp "<dir>/install.jar" <installClassName> uninstall
    // "<dir>", with both paths quoted for spaces.
    String javaArguments = " -cp " + "\"" + destPath.getAbsolutePath() +
        File.separator + "install.jar" + "\" ";
    javaArguments += installClassName + " uninstall " + "\"" +
        destPath.getAbsolutePath() + "\"";
    scriptStr += "\"" + Globals.JAVAW_EXE + "\"" +
      javaArguments;
    // sh expands "$" inside double quotes ("One$DB_4.1" would lose "$DB_4"), so it is escaped.
    script.println(Globals.IS_WIN ? scriptStr : scriptStr.replace("$", "\\$"));

    // On Windows the same arguments, without the executable, are also used for a Start-menu
    // shortcut.
    if (Globals.IS_WIN) {
      uninstallShortcut(javaArguments);
    }

    // Restores canonical input mode on Unix, matching the earlier "stty -icanon".
    if (Globals.IS_UNIX) {
      script.println("stty icanon");
    }
    if (Globals.IS_MAC) {
    }
    script.close();
  }


  /**
  * Uninstaller Script Generator
  * Writes the uninstall script into the installation directory.
  * On Windows an uninstall shortcut is created as well.
  * @param destPath File
  * @param logInfo LogInfo
  * @param installClassName String
  * @param ui StepFactory
  * @param baseStep Step
  * @throws IOException
  */
 static void newgenerateUninstallScripts(File destPath, LogInfo logInfo,
	                                      String installClassName, StepFactory ui,
	                                      Step baseStep) throws IOException {
 // Unlike generateUninstallScripts, destPath is used exactly as passed, with no versioned
 // subdirectory, no earlier uninstall scripts are deleted, and "$" is written unescaped.
 InstallStep step = (InstallStep)baseStep;
 if (!Globals.IS_WIN && !Globals.IS_UNIX && !Globals.IS_MAC) {
   ui.showError(new Exception(Globals.i18n("Setup_NotGenerateScript")));
   return;
 }

 // When destPath cannot be created, the error is shown and nothing is written.
 if (!destPath.exists() && !destPath.mkdirs()) {
   ui.showError(new Exception(Globals.i18n("Setup_NotCreateDirectory") +
                              " " + destPath));
   return;
 }

 // The script name follows the same rule as generateUninstallScripts, so both methods write the
 // same file for one version.
 String sname = "uninstall_" + (Globals.IS_MAC ?
                                Globals.APP_NAME.replace(' ', '_') :
                                Globals.APP_NAME) + "_" +
     Globals.APP_VERSION;
 sname = computeLocalPath(sname);
 if (Globals.IS_WIN) {
   sname += ".bat";
 } else if (Globals.IS_MAC) {
   sname += ".command";
 } else {
   sname += ".sh";
 }
 step.details(sname);
 File sfile = new File(sname);
 PrintWriter script = new PrintWriter(new FileWriter(sfile));
 logInfo.log.println(sfile.getAbsolutePath());
 if (Globals.IS_WIN) {
   script.println("REM Uninstall script for " + Globals.APP_NAME +
                  "_" + Globals.APP_VERSION);
   script.println();
 } else if (!Globals.IS_MAC) {
   script.println("#!/bin/sh");
   script.println("### Uninstall script for " + Globals.APP_NAME +
                  "_" + Globals.APP_VERSION);
   script.println();
   script.println("stty -icanon");

 }

 String scriptStr = "";
 String javaArguments = " -cp " + "\"" + destPath.getAbsolutePath() +
     File.separator + "install.jar" + "\" ";
 javaArguments += installClassName + " uninstall " + "\"" +
     destPath.getAbsolutePath() + "\"";
 scriptStr += "\"" + Globals.JAVAW_EXE + "\"" +
   javaArguments;
 // The command is printed as built; sh would expand any "$" it contains.
 script.println(scriptStr);
 if (Globals.IS_WIN) {
   uninstallShortcut(javaArguments);
 }
 if (Globals.IS_UNIX) {
   script.println("stty icanon");
 }
 if (Globals.IS_MAC) {
 }
 script.close();
}

  /**
   * Builds the Windows batch header for the embedded shell; its syntax line puts the
   * -DDatabasepath property before -cp, unlike the browser headers.
   */
  public static String shellEmbeddedScript(String shellembeddedscript){
         String script = shellembeddedscript;
         String NL = System.getProperty("line.separator");
         script = script + "@echo off" + NL;
         script = script + "@REM -------------------------------------------------------------------------"+NL+NL;
         script = script + "@REM -- DaffodilDB... Your Complete JAVA RDBMS (J2EE Cerified)"+NL;
         script = script + "@REM -- Copyright (c) 2004-2005 Example Vendor Inc.  All rights reserved."+NL+NL;
         script = script + "@REM -------------------------------------------------------------------------"+NL+NL;
         script = script + "@REM -- Guidelines to start DaffodilDB Shell Embedded "+NL;
         script = script + "@REM -- "+NL;
         script = script + "@REM -- Syntax of the script is... "+NL;
         // This syntax line is plain REM text; the command generateLaunchScripts writes comes from
         // the ScriptInfo fields, not from this text.
         script = script + "@REM -- <java path> -DDatabasepath=<database path> -cp <class path> <package name>  <mode> <no of command line parameters> "+NL+NL;
         script = script + "@REM -- <java path> "+Globals.JAVA_EXE + " is the path where the java is installed "+NL+NL;
         script = script + "@REM -- <database path> is the path where the databases are kept.Databases are kept in the databases folder where the DaffodilDB is installed.In case you want your databases to be made somewhere else, then please specify that path"+NL+NL;
         script = script + "@REM -- <class path> You must have following jar files in your classpath. "+NL;
         script = script + "@REM -- 1) DaffodilDB_Common.jar"+NL;
         script = script + "@REM -- 2) DaffodilDB_Embedded.jar"+NL;
         script = script + "@REM -- These files are found in lib folder where DaffodilDB is installed"+NL;
         script = script + "@REM -- If the folder or files are placed in some another location please specify that path. "+NL+NL;
         script = script + "@REM -- com.daldalix.tools.shell.DaffodilDBShell is the package name. You should not change the package name in any case"+NL+NL;
         script = script + "@REM -- <mode> should be necessarily false to run Shell Embedded" + NL + NL;
         script = script + "@REM -- <no of command line parameters> may vary. They are numeric digits starting from min(1) to the max. All the digits should be preceeded by %"+NL+NL;
         script = script + "@REM -------------------------------------------------------------------------"+NL;
        return script;
    }

    /**
     * Same layout as shellEmbeddedScript, but lists a single client jar and says the mode must be
     * true.
     */
    public static String shellServerScript(String shellserverscript){
         String script = shellserverscript;
         String NL = System.getProperty("line.separator");
         script = script + "@echo off" + NL;
         script = script + "@REM -------------------------------------------------------------------------"+NL+NL;
         script = script + "@REM -- DaffodilDB... Your Complete JAVA RDBMS (J2EE Cerified)"+NL;
         script = script + "@REM -- Copyright (c) 2004-2005 Example Vendor Inc.  All rights reserved."+NL+NL;
         script = script + "@REM -------------------------------------------------------------------------"+NL+NL;
         script = script + "@REM -- Guidelines to start DaffodilDB Shell Server "+NL;
         script = script + "@REM -- "+NL;
         script = script + "@REM -- Syntax of the script is... "+NL;
         script = script + "@REM -- <java path> -DDatabasepath=<database path> -cp <class path> <package name>  <mode> <no of command line parameters> "+NL+NL;
         script = script + "@REM -- <java path> "+Globals.JAVA_EXE + " is the path where the java is installed "+NL+NL;
         script = script + "@REM -- <database path> is the path where the databases are kept.Databases are kept in the databases folder where the DaffodilDB is installed.In case you want your databases to be made somewhere else, then please specify that path"+NL+NL;
         script = script + "@REM -- <class path> You must have following jar file in your classpath : "+NL;
         script = script + "@REM --  DaffodilDB_Client.jar" + NL;
         script = script + "@REM -- These files are found in lib folder where DaffodilDB is installed"+NL;
         script = script + "@REM -- If the folder or files are placed in some another location please specify that path. "+NL+NL;
         script = script + "@REM -- com.daldalix.tools.shell.DaffodilDBShell is the package name. You should not change the package name in any case"+NL+NL;
         script = script + "@REM -- <mode> should be necessarily true to run Shell Server" + NL + NL;
         script = script + "@REM -- <no of command line parameters> may vary. They are numeric digits starting from min(1) to the max. All the digits should be preceeded by %"+NL+NL;
         script = script + "@REM -------------------------------------------------------------------------"+NL;
         return script;
  }

    /**
     * Builds the Windows batch header for the server start script; the memory and port defaults it
     * mentions are plain text and are used nowhere else in this class.
     */
    public static String startServerScript(String startserverscript){
            String script = startserverscript;
            String NL = System.getProperty("line.separator");
            script = script + "@echo off" + NL;
            script = script + "@REM -------------------------------------------------------------------------"+NL+NL;
            script = script + "@REM -- DaffodilDB... Your Complete JAVA RDBMS (J2EE Cerified)"+NL;
            script = script + "@REM -- Copyright (c) 2004-2005 Example Vendor Inc.  All rights reserved."+NL+NL;
            script = script + "@REM -------------------------------------------------------------------------"+NL+NL;
            script = script + "@REM -- Guidelines to start DaffodilDB StartServer "+NL;
            script = script + "@REM -- "+NL;
            script = script + "@REM -- Syntax of the script is... "+NL;
            script = script + "@REM -- <java path> -xmx<memory>M -DDaffodilDBPort=<port number> -DdaffodilDB_home=<database path> -cp <class path> <package name> <mode> <command line parameters> "+NL+NL;
            script = script + "@REM -- <java path> "+Globals.JAVA_EXE + " is the path where the java is installed "+NL+NL;
            // The defaults named here (128 and 3456) appear only inside REM lines.
            script = script + "@REM -- <memory> is the RAM you want to assign to the DaffodilDB. Default is 128.You can change it according to your requirements"+NL+NL;
            script = script + "@REM -- <port number> is the port where the server should run.The default is 3456. You can change the port if some other application is running on this port number."+NL+NL;
            script = script + "@REM -- You can consecutively run DaffodilDB Server by selecting different ports. However the database path should not be same otherwise 'database in use' error occurs."+NL+NL;
            script = script + "@REM -- <database path> is the path where the databases are kept.Databases are kept in the databases folder where the DaffodilDB is installed.In case you want your databases to be made somewhere else, then please specify that path"+NL+NL;
            script = script + "@REM -- <class path> You must have following jar file in your classpath : "+NL;
            script = script + "@REM -- 1) DaffodilDB_Common.jar" + NL;
            script = script + "@REM -- 2) DaffodilDB_Server.jar" + NL;
            script = script + "@REM -- These files are found in lib folder where DaffodilDB is installed"+NL;
            script = script + "@REM -- If the folder or files are placed in some another location please specify that path. "+NL+NL;
            script = script + "@REM -- com.daldalix.rmi.DaffodilDBServer is the package name. You should not change the package name in any case"+NL+NL;
            script = script + "@REM -- <mode> should be necessarily start to run StartServer" + NL + NL;
            script = script + "@REM -- <no of command line parameters> may vary. They are numeric digits starting from min(1) to the max. All the digits should be preceeded by %"+NL+NL;
            script = script + "@REM -------------------------------------------------------------------------"+NL;
     return script;
   }

    /**
     * Apart from its title and mode line, this header has the same text as startServerScript.
     */
    public static String stopServerScript(String stopserverscript){
         String script = stopserverscript;
         String NL = System.getProperty("line.separator");
         script = script + "@echo off" + NL;
         script = script + "@REM -------------------------------------------------------------------------"+NL+NL;
         script = script + "@REM -- DaffodilDB... Your Complete JAVA RDBMS (J2EE Cerified)"+NL;
         script = script + "@REM -- Copyright (c) 2004-2005 Example Vendor Inc.  All rights reserved."+NL+NL;
         script = script + "@REM -------------------------------------------------------------------------"+NL+NL;
         script = script + "@REM -- Guidelines to start DaffodilDB StopServer "+NL;
         script = script + "@REM -- "+NL;
         script = script + "@REM -- Syntax of the script is... "+NL;
         script = script + "@REM -- <java path> -xmx<memory>M -DDaffodilDBPort=<port number> -DdaffodilDB_home=<database path> -cp <class path> <package name> <mode> <command line parameters> "+NL+NL;
         script = script + "@REM -- <java path> "+Globals.JAVA_EXE + " is the path where the java is installed "+NL+NL;
         script = script + "@REM -- <memory> is the RAM you want to assign to the DaffodilDB. Default is 128.You can change it according to your requirements"+NL+NL;
         script = script + "@REM -- <port number> is the port where the server should run.The default is 3456. You can change the port if some other application is running on this port number."+NL+NL;
         script = script + "@REM -- You can consecutively run DaffodilDB Server by selecting different ports. However the database path should not be same otherwise 'database in use' error occurs."+NL+NL;
         script = script + "@REM -- <database path> is the path where the databases are kept.Databases are kept in the databases folder where the DaffodilDB is installed.In case you want your databases to be made somewhere else, then please specify that path"+NL+NL;
         script = script + "@REM -- <class path> You must have following jar file in your classpath : "+NL;
         script = script + "@REM -- 1) DaffodilDB_Common.jar" + NL;
         script = script + "@REM -- 2) DaffodilDB_Server.jar" + NL;
         script = script + "@REM -- These files are found in lib folder where DaffodilDB is installed"+NL;
         script = script + "@REM -- If the folder or files are placed in some another location please specify that path. "+NL+NL;
         script = script + "@REM -- com.daldalix.rmi.DaffodilDBServer is the package name. You should not change the package name in any case"+NL+NL;
         // Only this mode line distinguishes the stop header's usage text from the start header.
         script = script + "@REM -- <mode> should be necessarily stop to run StartServer" + NL + NL;
         script = script + "@REM -- <no of command line parameters> may vary. They are numeric digits starting from min(1) to the max. All the digits should be preceeded by %"+NL+NL;
         script = script + "@REM -------------------------------------------------------------------------"+NL;
    return script;
}

  // creates the Windows start menu shortcut for the uninstaller
  private static void uninstallShortcut(String scriptStr) {
    // Locates the Start-menu Programs folder and creates an uninstall shortcut under it. Every
    // failure, from registry reads to link creation, is caught by the outer catch, so the caller
    // never sees an exception.
    try {
      String desktopPath = Globals.DEST_PATH;
      String startMenuPath = Globals.DEST_PATH;
      try {
        RegistryKey dirKey = Registry.HKEY_CURRENT_USER.openSubKey(
            "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders");
        // Both values come from the current user's Shell Folders key; a read failure leaves
        // DEST_PATH defaults, or any value already read, in place.
        desktopPath = dirKey.getStringValue("Desktop");
        startMenuPath = dirKey.getStringValue("Programs");
        // The Programs value is read again as raw bytes decoded as Cp1252, replacing the string
        // read just above.
        byte[] b = dirKey.getValue("Programs").getByteData();
        startMenuPath = new String(b, "Cp1252");
        Globals.printDebug("\nStartMenu path in registry: '" + startMenuPath + "'");
        if (startMenuPath != null && startMenuPath.indexOf("D?marrer") > -1) {
          int deb = startMenuPath.indexOf("D?marrer");
          // 8 is the length of "D?marrer", so last indexes the first character after it.
          int last = deb + 8;
          startMenuPath = startMenuPath.substring(0, deb) + "D\u00e9marrer" +
              startMenuPath.substring(last);
        }
      } catch (Exception e) {
        // try other method later
        Globals.printDebug("\nDesktop or Programs Folder not found :\n" +
                           e.getMessage() );
      }
      // A null or non-existent folder falls back to DEST_PATH, so the link is still placed on a
      // real base directory.
      if (desktopPath == null || !new File(desktopPath).exists()) {
        desktopPath = Globals.DEST_PATH;
      }
      if (startMenuPath == null || !new File(startMenuPath).exists()) {
        startMenuPath = Globals.DEST_PATH;
      }
      Globals.printDebug("\nDesktop path : '" + desktopPath + "'");
      Globals.printDebug("\nStart menu path : '" + startMenuPath + "'");

      // linkpath is the relative folder below the Start-menu path, built with backslashes because
      // the shortcut is only created on Windows.
      String linkpath = "";

      // Both comparisons are between fixed strings, so the condition's result is the same on every
      // call.
      if (!"applications".equals("One$DB".toLowerCase()) &&
          !"utilities".equals("One$DB".toLowerCase())) {
        // create shortcut link folder for our own app

        linkpath += "\\One$DB";

      }
      // With APP_NAME "X" and version "2.0", this segment is "\X 2.0", and the link file below
      // becomes "...\X 2.0\Uninstall X 2.0.lnk".
      linkpath += "\\" + Globals.APP_NAME + " " +
          Globals.APP_VERSION;

      Globals.printDebug(" Link path ::: " + linkpath);

      String linkname = linkpath + "\\Uninstall " +
          Globals.APP_NAME + " "+Globals.APP_VERSION+  ".lnk";

      // The icon file is looked up by the key "Uninstall".
      String iconfile = ShortcutsUtility.getWindowsIconFile(

          "Uninstall");
      // The shortcut is built from the full link path, JAVAW_EXE, the uninstall arguments from the
      // caller, DEST_PATH and the icon file.
      new WindowsShortcut(
          startMenuPath + linkname,
          Globals.JAVAW_EXE,
          scriptStr,
          Globals.DEST_PATH,
          iconfile
          );
    } catch (Exception e) {
      //
      // shortcut failures are ignored
      //

    }
  }

  /**
   * Writes the Windows uninstall registry entry under HKEY_LOCAL_MACHINE. The UninstallString is
   * built from sharedDir as passed, so the caller must give the directory that holds install.jar.
   */
  static void updateWindowsRegistry(File sharedDir, boolean upgrade, String lastVer,
                                    StepFactory ui, String installClassName) throws IOException {
     File destPath = sharedDir;
    try {
      // The key name is APP_NAME + " " + APP_VERSION under CurrentVersion\Uninstall, so each
      // version gets its own entry.
      RegistryKey newKey = Registry.HKEY_LOCAL_MACHINE.createSubKey(
          "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\" +
          Globals.APP_NAME + " " + Globals.APP_VERSION, "", 2);
      // DisplayName uses the same "APP_NAME APP_VERSION" text as the key name.
      RegStringValue displayName = new RegStringValue(newKey,
          "DisplayName");
      displayName.setData(Globals.APP_NAME + " " + Globals.APP_VERSION);
      newKey.setValue(displayName);
      RegStringValue displayIcon = new RegStringValue(newKey,
          "DisplayIcon");
      // The icon path is fixed below DEST_PATH; no check is made that the file exists.
      displayIcon.setData(Globals.DEST_PATH + "\\icons\\Uninstall.ico");
      newKey.setValue(displayIcon);
      RegStringValue uninstallString = new RegStringValue(newKey,
          "UninstallString");

      // Builds the same javaw command form as the uninstall script: "<javaw>" -cp
      // "<dir>\install.jar" <installClassName> uninstall "<dir>".
      String scriptStr = "";
      scriptStr += "\"" + Globals.JAVAW_EXE + "\"" +
          " -cp " + "\"" +
          destPath.getAbsolutePath() + File.separator +
          "install.jar" + "\" ";
      scriptStr += installClassName + " uninstall " + "\"" +
          destPath.getAbsolutePath() + "\"";
        Globals.printDebug(
           "writing unistall command in registry :: " +
          scriptStr);
      // Each value is stored with setValue right after its data is set; the key is closed only on
      // the success path.
      uninstallString.setData(scriptStr);
      newKey.setValue(uninstallString);
      newKey.closeKey();
    } catch (Exception e) {
      // Any failure, including registry errors, becomes an IOException whose message is the caught
      // exception's toString().
      throw new IOException(e + "");
    }
  }
}
