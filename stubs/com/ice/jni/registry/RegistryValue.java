// Stand-in for com.ice.jni.registry (the JNI Windows registry library): a named value of a key.
package com.ice.jni.registry;

public abstract class RegistryValue {
  String name;

  public RegistryValue(RegistryKey key, String name) {
    this.name = name;
  }

  public abstract byte[] getByteData();
}
