// Stand-in for com.ice.jni.registry (the JNI Windows registry library): a key of the in-memory
// registry, holding sub keys and values. Paths are separated by '\'; the default value is named "".
package com.ice.jni.registry;

import java.util.Enumeration;
import java.util.Hashtable;

public class RegistryKey {
  String name;
  Hashtable subKeys = new Hashtable();
  Hashtable values = new Hashtable();

  RegistryKey(String name) {
    this.name = name;
  }

  public RegistryKey openSubKey(String path) throws NoSuchKeyException, RegistryException {
    return openSubKey(path, 1);
  }

  public synchronized RegistryKey openSubKey(String path, int access) throws NoSuchKeyException,
      RegistryException {
    RegistryKey key = this;
    String[] names = path.split("\\\\");
    for (int i = 0; i < names.length; i++) {
      RegistryKey sub = (RegistryKey) key.subKeys.get(names[i]);
      if (sub == null)
        throw new NoSuchKeyException(name + "\\" + path);
      key = sub;
    }
    return key;
  }

  /**
   * className and access are ignored here; the real library passes them to the native create call.
   */
  public synchronized RegistryKey createSubKey(String path, String className, int access) throws
      RegistryException {
    RegistryKey key = this;
    String[] names = path.split("\\\\");
    for (int i = 0; i < names.length; i++) {
      RegistryKey sub = (RegistryKey) key.subKeys.get(names[i]);
      if (sub == null) {
        sub = new RegistryKey(names[i]);
        key.subKeys.put(names[i], sub);
      }
      key = sub;
    }
    return key;
  }

  /**
   * Does nothing in this stub, while the real library releases the key's native handle.
   */
  public void closeKey() throws RegistryException {
  }

  public Enumeration keyElements() throws RegistryException {
    return subKeys.keys();
  }

  public RegistryValue getValue(String valueName) throws NoSuchValueException, RegistryException {
    RegistryValue value = (RegistryValue) values.get(valueName);
    if (value == null)
      throw new NoSuchValueException(name + "\\" + valueName);
    return value;
  }

  public void setValue(RegistryValue value) throws RegistryException {
    values.put(value.name, value);
  }

  public String getStringValue(String valueName) throws NoSuchValueException, RegistryException {
    return new String(getValue(valueName).getByteData());
  }

  public String getDefaultValue() throws NoSuchValueException, RegistryException {
    return getStringValue("");
  }
}
