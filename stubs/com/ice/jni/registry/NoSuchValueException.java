// Stand-in for com.ice.jni.registry (the JNI Windows registry library): a value that does not exist.
package com.ice.jni.registry;

public class NoSuchValueException extends RegistryException {
  public NoSuchValueException(String message) {
    super(message);
  }
}
