package com.daldalix.daffodilinstaller.daffodildb2_0;

/**
 * <p> Description of one launch script (isJava) or of one document shortcut. The lists (java
 * arguments, class arguments, class path) are comma-separated and may hold [DEST_PATH]. </p>
 */
public class ScriptInfo {
  String scriptName_;
  /** The main class, or the document for a non-java entry. */
  String mainClassName_;
  /** "console" runs JAVA_EXE, anything else JAVAW_EXE. */
  String javaMode_;
  String javaArguments_;
  String classArguments_;
  String classPath_;
  boolean isJava_;

  public ScriptInfo(String scriptName, String mainClassName, String javaMode,
                    String javaArguments, String classArguments, String classPath,
                    boolean isJava) {
    scriptName_ = scriptName;
    mainClassName_ = mainClassName;
    javaMode_ = javaMode;
    javaArguments_ = javaArguments;
    classArguments_ = classArguments;
    classPath_ = classPath;
    isJava_ = isJava;
  }
}
