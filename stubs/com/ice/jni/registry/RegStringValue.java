// Stand-in for com.ice.jni.registry (the JNI Windows registry library): a string value.
package com.ice.jni.registry;

public class RegStringValue extends RegistryValue {
  String data = "";

  public RegStringValue(RegistryKey key, String name) {
    super(key, name);
  }

  public void setData(String data) {
    this.data = data;
  }

  public byte[] getByteData() {
    return data.getBytes();
  }
}
