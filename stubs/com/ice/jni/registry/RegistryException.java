// Stand-in for com.ice.jni.registry (the JNI Windows registry library, not served by any registry):
// an error while reading or writing the registry.
package com.ice.jni.registry;

public class RegistryException extends Exception {
  public RegistryException(String message) {
    super(message);
  }
}
