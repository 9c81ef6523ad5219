/*
 * Client-side proxy for a remote output stream. close, flush and write are forwarded through the
 * inherited RemoteRef to the object that RmiOutputStreamServerSide_Skel dispatches to. The static
 * initializer chooses once between the reflective invoke with per-method hashes and the older
 * newCall, invoke, done sequence with operation indexes. The indexes and hashes here match the
 * skeleton's switch and hash checks, so they must change together.
 */
package com.daldalix.rmi.server;

import com.daldalix.rmi.interfaces._RmiOutputStream;

import java.io.IOException;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class RmiOutputStreamServerSide_Stub extends RemoteStub implements _RmiOutputStream, Remote {
   /**
    * Index 0 is close, 1 is flush and 2 is write, the same order as the skeleton's operations
    * array and switch cases.
    */
   private static final Operation[] operations = new Operation[]{new Operation("void close()"), new Operation("void flush()"), new Operation("void write(byte[], int, int)")};
   private static final long interfaceHash = -6275833535186569837L;
   private static final long serialVersionUID = 2L;
   /**
    * Chosen once at class load and false whenever any lookup below fails, because the catch resets
    * it.
    */
   private static boolean useNewInvoke;
   private static Method $method_close_0;
   private static Method $method_flush_1;
   private static Method $method_write_2;

   static {
      try {
         // the 1.2 stub protocol is used only when RemoteRef offers invoke(Remote, Method, Object[], long)
         Class targetClass = RemoteRef.class;
         Class[] invokeParamTypes = new Class[]{Remote.class, Method.class, Object[].class, Long.TYPE};
         targetClass.getMethod("invoke", invokeParamTypes);
         useNewInvoke = true;
         targetClass = _RmiOutputStream.class;
         $method_close_0 = targetClass.getMethod("close", new Class[0]);
         $method_flush_1 = targetClass.getMethod("flush", new Class[0]);
         // byte[].class followed by two Integer.TYPE must match write's declared signature
         // exactly. Otherwise the lookup fails and every call uses the old protocol.
         Class[] writeParamTypes = new Class[]{byte[].class, Integer.TYPE, Integer.TYPE};
         $method_write_2 = targetClass.getMethod("write", writeParamTypes);
      } catch (NoSuchMethodException e) {
         useNewInvoke = false;
      }

   }

   public RmiOutputStreamServerSide_Stub() {
   }

   public RmiOutputStreamServerSide_Stub(RemoteRef ref) {
      super(ref);
   }

   public void close() throws IOException, RemoteException {
      try {
         if (useNewInvoke) {
            // The skeleton maps this hash to operation 0, close.
            this.ref.invoke(this, $method_close_0, null, -4742752445160157748L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 0, interfaceHash);
            this.ref.invoke(call);
            this.ref.done(call);
         }

      } catch (RuntimeException e) {
         throw e;
      } catch (IOException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void flush() throws IOException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_flush_1, null, 5055409455670303531L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 1, interfaceHash);
            this.ref.invoke(call);
            this.ref.done(call);
         }

      } catch (RuntimeException e) {
         throw e;
      } catch (IOException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void write(byte[] bytes, int off, int len) throws IOException, RemoteException {
      try {
         if (useNewInvoke) {
            // The array is passed as is and off and len are boxed. For example, write(buf, 10, 20)
            // sends buf, 10 and 20.
            Object[] args = new Object[]{bytes, new Integer(off), new Integer(len)};
            this.ref.invoke(this, $method_write_2, args, -6591990517308001897L);
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 2, interfaceHash);

            try {
               ObjectOutput out = call.getOutputStream();
               // The whole array is serialized regardless of off and len, so a 4096-byte buffer
               // with len 10 still sends all 4096 bytes. The skeleton's filter accepts only this
               // one byte[].
               out.writeObject(bytes);
               out.writeInt(off);
               out.writeInt(len);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            // write returns nothing, so done follows invoke without reading a result.
            this.ref.done(call);
         }

      } catch (RuntimeException e) {
         throw e;
      } catch (IOException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }
}
