// Stand-in for com.ice.jni.registry (the JNI Windows registry library): a key that does not exist.
package com.ice.jni.registry;

public class NoSuchKeyException extends RegistryException {
  public NoSuchKeyException(String message) {
    super(message);
  }
}
