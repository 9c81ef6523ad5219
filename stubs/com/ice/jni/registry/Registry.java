// Stand-in for com.ice.jni.registry (the JNI Windows registry library): the top-level keys of a
// small in-memory registry, empty at start.
package com.ice.jni.registry;

public class Registry {
  public static final RegistryKey HKEY_LOCAL_MACHINE = new RegistryKey("HKEY_LOCAL_MACHINE");
  public static final RegistryKey HKEY_CURRENT_USER = new RegistryKey("HKEY_CURRENT_USER");
}
