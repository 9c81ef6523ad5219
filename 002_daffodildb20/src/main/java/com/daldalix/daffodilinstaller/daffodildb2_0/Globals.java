package com.daldalix.daffodilinstaller.daffodildb2_0;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * <p> Reference to all Global (static) variables. </p>
 */

public class Globals
{
  // booleans & flags...
  public static final boolean IS_WIN   = System.getProperty( "os.name" ).startsWith("Win");
  public static final boolean IS_MAC   = System.getProperty( "os.name" ).startsWith("Mac");
  /**
   * Any OS that is neither Windows nor Mac is treated as Unix.
   */
  public static final boolean IS_UNIX  = !IS_WIN && !IS_MAC;
  /**
   * On Windows, being able to write to C:\ is taken as having administrator rights; on Mac this is
   * always false.
   */
  public static final boolean IS_ROOT  = ( IS_UNIX && "root".equals(System.getProperty("user.name")) ) ||
                                         ( IS_WIN && Files.isWritable( new File("C:\\").toPath() ) );
  public static final boolean DEBUG = false;

  // various useful global fields
  public static final Class   BASE_CLASS  = ( new Globals() ).getClass();

  // keys for setup phase
  public static final int     UNKNOWN   = 0;
  public static final int     INSTALL   = 1;
  public static final int     UNINSTALL = 2;
  public static final int     UPDATE    = 3;
  /**
   * Holds one of UNKNOWN, INSTALL, UNINSTALL or UPDATE and is changed at run time, so it is not
   * final.
   */
  public static int     OPERATION = UNKNOWN;
  
  // parameter
  public static String UI_MODE = "graphic";
   
  // images...
  public static  String     IMAGE     = "com/daldalix/daffodilinstaller/daffodildb2_0/resources/banner.gif";
  public static  String     ICONFILE  = "com/daldalix/daffodilinstaller/daffodildb2_0/resources/icon.gif";
  public static  String     ABOUTIMAGE     = "com/daldalix/daffodilinstaller/daffodildb2_0/resources/aboutimage.gif";
  public static  String     ABOUTLINK  = "com/daldalix/daffodilinstaller/daffodildb2_0/resources/aboutlink.gif";
   public static  String     CANCEL  = "com/daldalix/daffodilinstaller/daffodildb2_0/resources/cancel.gif";
  // various constants
  public static final String  NAME      = "One$DB" ;
  public static final String  AUTHOR    = "Acme Corp." ;
  public static final String  EMAIL     = "support@vendor.example" ;
  public static final String  HTTP      = "http://www.vendor.example" ;
  public static final String  VERSION   = "4.1" ;
  public static final String  LICENSE   = "" ;
  public static final String  COPYRIGHT = "2002-2006 Acme Corp." ;
  public static final String  LINK_SECTION_NAME = "One$DB" ;
  public static final String  LINK_ENTRY_NAME   = "One$DB" ;
  public static final String  LINK_ENTRY_ICON   = "icons/ShellPrompt" ;
  public static final String  LINK_SECTION_ICON = "" ;
  public static final int     NUMBEROFFILES = 45 ;
  
  public static String  APP_NAME = NAME;
  public static String  APP_VERSION = VERSION;
  
  // java path related info
  public static String        JAVA_EXE  =   System.getProperty( "java.home" ) +
                                        File.separator + "bin" + File.separator +
                                        "java" + ( IS_WIN ? ".exe" : "" );
  /**
   * On non-Windows systems this is the same path as JAVA_EXE, since there is no separate
   * windowless launcher name.
   */
  public static String        JAVAW_EXE = System.getProperty( "java.home" ) +                                                                         File.separator + "bin" + File.separator +
                                        "java" + ( IS_WIN ? "w.exe" : "" );

  // configuration values
  public static boolean       isinstall = true;
  public static String        lastpath = null;
  public static String        lastver = null;
  public static boolean       isServerSelected = true;
  public static boolean       isClientSelected = true;
  public static boolean       isDocumentaionSelected = true;
  public static boolean       isEmbeddedSelected = true;
  public static Color       bgColor = new Color( 45, 38, 174 );
/**
 * Not initialised here; stays null until assigned elsewhere.
 */
public static String        JNI_DLL_FILE;
  /**
   * The literal [DEST_PATH] in the script entries below is a placeholder for this destination
   * path.
   */
  public static String        DEST_PATH;
  /**
   * List of supported languages ("English" , "English" etc).
   */
  public static String[][] languages = new String[][]{
    {"english","English","en","UK"},
  };    

  //*********************************************************************************************
  /**
   * Get the language used by the application.
   * @return String the user preferred language.
   */
  public static String getCurrentLanguage()
  {
      // Always English, matching the single row in languages.
      return "English";
  } // end of getCurrentLanguage

  //*********************************************************************************************
  // shell script related object
  static ScriptInfo infos[] = new ScriptInfo[]{
      new ScriptInfo("Tools"+File.separator+"StartServer",
                     "com.daldalix.rmi.DaffodilDBServer", "console",
                     "-Xmx128M,-DDaffodilDB_Port=3456,-DdaffodilDB_home=\"[DEST_PATH]"+File.separator+"databases\"",
                     "start","."+File.separator+"lib"+File.separator+"DaffodilDB_Common.jar,." + File.separator+ "lib"+File.separator+
                     "DaffodilDB_Server.jar,." + File.separator+ "lib"+File.separator+"DaffodilDB_Embedded.jar,." + File.separator+ "lib",true),
      new ScriptInfo("Tools"+File.separator+"StopServer",
                     "com.daldalix.rmi.DaffodilDBServer", "console",
                     "-Xmx128M,-DDaffodilDB_Port=3456,-DdaffodilDB_home=\"[DEST_PATH]"+File.separator+"databases\"",
                     "stop","."+File.separator+"lib"+File.separator+"DaffodilDB_Common.jar,." + File.separator+ "lib"+File.separator+
                     "DaffodilDB_Server.jar",true),
      new ScriptInfo("Tools"+File.separator+"BrowserServer",
                     "com.daldalix.daffodildbbrowser.MainFrame", "noconsole",
                     "",
                     "[DEST_PATH]"+File.separator+"databases,true","."+File.separator+"lib"+File.separator+"DaffodilDB_Common.jar,."+File.separator+"lib"+File.separator+"DaffodilDB_Client.jar,." + File.separator+ "lib"+File.separator+"DaffodilDB_Browser.jar",true),
      new ScriptInfo("Tools"+File.separator+"BrowserEmbedded",
                     "com.daldalix.daffodildbbrowser.MainFrame", "noconsole",
                     "",
                     "[DEST_PATH]"+File.separator+"databases,false","."+File.separator+"lib"+File.separator+"DaffodilDB_Common.jar,." + File.separator+ "lib"+File.separator+
                     "DaffodilDB_Embedded.jar,." + File.separator+ "lib"+File.separator+"DaffodilDB_Browser.jar",true),
      new ScriptInfo("Tools"+File.separator+"ShellEmbedded",
                     "com.daldalix.tools.shell.DaffodilDBShell", "console",
                     "-DDatabasepath=\"[DEST_PATH]"+File.separator+"databases\"",
                     "false","."+File.separator+"lib"+File.separator+"DaffodilDB_Common.jar,."+File.separator+"lib"+File.separator+"DaffodilDB_Embedded.jar",true),
                     new ScriptInfo("Tools"+File.separator+"ShellServer",
                                    "com.daldalix.tools.shell.DaffodilDBShell", "console",
                                    "-DDatabasepath=\"[DEST_PATH]"+File.separator+"databases\"",
                                    "true","."+File.separator+"lib"+File.separator+"DaffodilDB_Client.jar",true),
      new ScriptInfo("Documentation"+File.separator+"JDBC Reference Guide",
                     "[DEST_PATH]"+File.separator+"docs"+File.separator+"pdf"+File.separator+"Daffodil DB JDBC Reference Guide.pdf",
                     "",
                     "",
                     "","",false),
                     new ScriptInfo("Documentation"+File.separator+"SQL Reference Guide",
                     "[DEST_PATH]"+File.separator+"docs"+File.separator+"pdf"+File.separator+"Daffodil DB SQL Reference Guide.pdf",
                     "",
                     "",
                     "","",false),
                     new ScriptInfo("Documentation"+File.separator+"System Guide",
                     "[DEST_PATH]"+File.separator+"docs"+File.separator+"pdf"+File.separator+"Daffodil DB System Guide.pdf",
                     "",
                     "",
                     "","",false),
                     new ScriptInfo("Documentation"+File.separator+"Tools Guide",
                     "[DEST_PATH]"+File.separator+"docs"+File.separator+"pdf"+File.separator+"Daffodil DB Tools Guide.pdf",
                     "",
                     "",
                     "","",false),
                     new ScriptInfo("Documentation"+File.separator+"Getting Started",
                     "[DEST_PATH]"+File.separator+"docs"+File.separator+"pdf"+File.separator+"Getting Started with Daffodil DB.pdf",
                     "",
                     "",
                     "","",false),
                     new ScriptInfo("License",
                     "[DEST_PATH]"+File.separator+"license.html",
                     "",
                     "",
                     "","",false),
                     new ScriptInfo("Read Me",
                     "[DEST_PATH]"+File.separator+"readme.html",
                     "",
                     "",
                     "","",false)
  };
  //*********************************************************************************************

  
  /**
   * Gets the descriptions of the scripts and shortcuts to create.
   * @return ScriptInfo[] the script descriptions.
   */
  public static ScriptInfo[] getScriptInfos(){
    // The shared array is returned directly, so changes by callers affect every later caller.
    return(infos);
  }// end of getScriptInfos
  
  //*************************************************************************************************

  /**
   * Import an image from a class path resource and return an ImageIcon.
   * @param name the image resource to load.
   * @return ImageIcon the loaded image as an ImageIcon.
   */
  public static ImageIcon getIcon( String name )
  {
    // The leading slash makes the name absolute from the class path root, so resource names are
    // given without a package prefix.
    InputStream     i = BASE_CLASS.getResourceAsStream( "/"+name );
    ImageIcon       icon = null;

    // A missing resource yields a null icon rather than an exception, so callers must handle null.
    if ( i != null )
    {
      ByteArrayOutputStream o = new ByteArrayOutputStream();

      try
      {
        byte[] buff = new byte[1024];
        int read = i.read( buff,0,buff.length );
        // A read of -1 ends the loop at end of stream; a zero-byte read also stops it early.
        while( read > 0 )
        {
          o.write( buff, 0, read );
          read = i.read( buff,0,buff.length );
        }
        // The stream is only closed on success; an IOException leaves it open and the icon null.
        i.close();
        // The whole image is buffered first because the ImageIcon constructor taking a byte array
        // needs the complete data.
        icon = new ImageIcon( o.toByteArray() );
        o.close();
      }
      catch( IOException e )
      {
        e.printStackTrace();
      }
    }
    return icon;
  } // end of getIcon


  //*********************************************************************************************
  /**
   * Gets the supported languages.
   * @return String[] the supported languages.
   */
  public static String[] getSupportedLanguages(){
    // Column 1 of each languages row is the display name, e.g. "English" from
    // {"english","English","en","UK"}.
    String[] sl = new String[languages.length];
    for(int i=0;i<languages.length;i++)
      sl[i] = languages[i][1];
    return sl;
  } // end of getSupportedLanguages

  //*********************************************************************************************


  //**********************************************************************************

  /**
   * Language selection is fixed; does nothing.
   * @param language the language under the format "English" or "French" etc.
   */
   public static void setLanguage( String language )
   {
   } // end or setLanguage

  //*********************************************************************************************

  /**
   * Debug output is disabled; does nothing.
   * @param msg the message to print.
   */
   public static void printDebug( String msg )
   {
   } // end of printDebug

  //*********************************************************************************************

  private static Hashtable resourceList;
  /**
   * Use a resource bundle to get localized string.
   * @param baseName the base name of the resource bundle.
   * @param key the key of the message to translate.
   * @return String the translated message.
   */
  public static String getResource(String baseName, String key)throws MissingResourceException
  {
     // The locale is fixed to en/UK on every call, so getCurrentLanguage and setLanguage have no
     // effect on lookups.
     Locale currentLocale = new Locale("en","UK");
     // The cache is created lazily; it is keyed by bundle base name and never cleared.
     if(resourceList == null)
         resourceList = new Hashtable();
     
     // A bundle is loaded once per base name; if getBundle throws, nothing is cached and the next
     // call tries again.
     if(!resourceList.containsKey(baseName))
     {
         ResourceBundle resourceBundle = ResourceBundle.getBundle(baseName,currentLocale);
         resourceList.put(baseName,resourceBundle);
         return resourceBundle.getString(key);
     }
     // A missing key throws MissingResourceException even when the bundle is cached.
     return ((ResourceBundle)resourceList.get(baseName)).getString(key);
  }// end of getResource

  //********************************************************************************************
   /**
   * Integer resources are not supported; always returns -1.
  */
  public static int getResourceInt(String baseName, String key)throws MissingResourceException
  {
      // Callers must treat -1 as no value.
      return -1;
  }// end of getResourceInt

  //*********************************************************************************************
  /**
   * Parameterised messages are not supported; always returns null.
   * @param key the key of the message to translate.
   * @param params the parmeters to be used in the message.
   * @return String always null.
   */
  public static String i18n(String key, Object[] params){
    // Callers must handle null.
    return null;
  } // end of i18n

  //*********************************************************************************************
  /**
   * Use a resource bundle to get localized string.
   * @param key the key of the message to translate.
   * @return String the translated message.
   */
  public static String i18n(String key){
    // Lookup order is the installer bundle, then the gui bundle, then the key itself, so callers
    // always get a non-null string.
    String s = null;
    try{
      s = Globals.getResource("com.daldalix.daffodilinstaller.daffodildb2_0.Language",key);
    }catch(java.util.MissingResourceException mre){
      // no key in installer language properties
    }
    if(s==null){
      try{
        s = Globals.getResource("com.daldalix.daffodilinstaller.daffodildb2_0.gui.Language",key);
      }catch(java.util.MissingResourceException mre){
        // no key in language properties
      }
    }
    // Falling back to the key shows the raw key text in the UI when no translation exists.
    if(s==null) s = key;
    return s;
  } // end of i18n


}
///////////////////////////////////////////////////////////////////////////////////////////////////
