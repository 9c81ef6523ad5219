package com.daldalix.daffodilinstaller.daffodildb2_0;

import com.daldalix.daffodilinstaller.daffodildb2_0.gui.Wizard;
import com.ice.jni.registry.NoSuchKeyException;
import com.ice.jni.registry.Registry;
import com.ice.jni.registry.RegistryException;
import com.ice.jni.registry.RegistryKey;
import com.ice.jni.registry.RegistryValue;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JOptionPane;

/**
 * <p> It is utility class for path of java exe and java libraries path.</p>
 */
public class JVMUtility {
  private static void addInToList(String javaExe,ArrayList list){
   // Skips null and duplicates and keeps only paths that exist on disk, so the result never holds
   // the same path twice.
   if(javaExe != null && !list.contains(javaExe)) {
       File file = new File(javaExe);
       if(file.exists()){
         list.add(javaExe);
       }
    }
 }//end of fun.

 /**
  * For windows,java executable file return by the application can be java.exe or javaw.exe. Actually
  * it will return what ever the windows return for java.exe as we are getting it from registry.
  * @return String
  */
 private static String getJavaExeHandlerInWindow(){
         try {
            // The default value of this App Paths key holds the path Windows uses for java.exe.
            String key = "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\App Paths\\java.exe";
            // open for reading
            RegistryKey javaKey = Registry.HKEY_LOCAL_MACHINE.openSubKey(key,
               1);
            String value = javaKey.getDefaultValue();
            javaKey.closeKey();
            return value;
        } catch (Exception ex) {
        }
        return null;
 }//end of fun.

 /**
  * @param parentKey registry key from where the JavaHome path has to be extracted
  * @return java path for the give parent registry key else null if JavaHome key is not present in this path
  */
 private static String getJavaPath(String parentKey){
        try {
            RegistryKey javaKey = Registry.HKEY_LOCAL_MACHINE.openSubKey(parentKey,
                1);
            // JavaHome is read as raw bytes and decoded with the platform default charset.
            RegistryValue value = javaKey.getValue("JavaHome");
            byte bytedata[] = value.getByteData();
            String str = new String(bytedata);
            javaKey.closeKey();
            return str;
        } catch (Exception e) {
        }
        return null;
 }//end of fun.

 /**
  * @return to the java exe handled by java.
  */
 public static String[] getJavaPaths(){
  if(Globals.IS_WIN){
    return getJavaPathsFromJREandJDKRegistry();
  }else{
    return getJavaPathsForOtherOS();
  }
 }//end of fun.

 /**
  * @return the path by which java is running.
  */
 private static String[] getJavaPathsForOtherOS(){
    ArrayList list = new ArrayList();
    String javaHome = System.getProperty("java.home");
    javaHome = javaHome+File.separator+"bin"+File.separator+"java";
    addInToList(javaHome,list);
    // Returns null rather than an empty array when java is not found.
    return list.size() == 0 ? null:(String[])list.toArray(new String[0]);
 }//end of fun.

 /**
  * @return the path of the java exe fileds, by reading the registry and result will not contain same path.
  */
 private static String[] getJavaPathsFromJREandJDKRegistry(){
  // Order of candidates: installed JREs, then JDKs, then the App Paths entry, then the running
  // JVM, each added only if new and present.
  ArrayList list = new ArrayList();
  String key = "SOFTWARE\\JavaSoft\\Java Runtime Environment";
  getJavaPathsFromRegistry(key,list);
 key = "SOFTWARE\\JavaSoft\\Java Development Kit";
  getJavaPathsFromRegistry(key,list);
  String s = getJavaExeHandlerInWindow();
  addInToList(s,list);
  String javaHome = System.getProperty("java.home");
  javaHome = javaHome+File.separator+"bin"+File.separator+"java.exe";
  addInToList(javaHome,list);
  // Returns null, not an empty array, when no candidate exists.
  return list.size() == 0 ? null:(String[])list.toArray(new String[0]);
 }//end of fun.

 /**
  * @param key from where java entry will be searched
  * @param list java path will be added to this list
  */
 private static void getJavaPathsFromRegistry(String key,ArrayList list){
   try{
    RegistryKey jdkKey = Registry.HKEY_LOCAL_MACHINE.openSubKey(key,
           1);
         // Each subkey is one installed version; its JavaHome plus \bin\java.exe gives the
         // candidate path.
         for(Enumeration enu = jdkKey.keyElements();enu.hasMoreElements();){
            Object obj = enu.nextElement();
            if(obj == null) continue;
            String subkey = (String)obj;
            String str = getJavaPath(key+"\\"+subkey);
            if(str != null){
              str = str+"\\bin\\java.exe";
              addInToList(str,list);
            }
         }
         jdkKey.closeKey();
   }catch(NoSuchKeyException ex){
       // no Java of this kind (JRE or JDK) is installed
   }catch(RegistryException ex){
       JOptionPane.showMessageDialog(Wizard.getWizard(),
       "Error occured while reading JavaHome from registry key.Java may not be properly installed on your system."+
       "If the installer hangs then please reinstall",
       "Registry Error",JOptionPane.ERROR_MESSAGE);
   }
 }//end of fun.

}
