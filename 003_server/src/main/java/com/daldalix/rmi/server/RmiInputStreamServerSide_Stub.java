/*
 * Client-side proxy for a remote input stream. Each _RmiInputStream call is forwarded over the
 * RemoteRef inherited from RemoteStub, and the reply is unmarshalled into the return value. The
 * static initializer picks one of two wire protocols once, when the class loads. One is a
 * reflective invoke that names the method by a Method handle and a per-method hash. The other is
 * the older newCall, invoke, done sequence keyed by an operation index and the interface hash,
 * which every call must follow in order: newCall, write the arguments, invoke, read the result,
 * then done.
 */
package com.daldalix.rmi.server;

import com.daldalix.rmi.interfaces._RmiInputStream;

import java.io.DataInput;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class RmiInputStreamServerSide_Stub extends RemoteStub implements _RmiInputStream, Remote {
   /**
    * The index each method passes to newCall selects its entry here (available is 0 and skip is
    * 6), so reordering this array changes which remote method runs.
    */
   private static final Operation[] operations = new Operation[]{new Operation("int available()"), new Operation("void close()"), new Operation("byte getBytes(int, int)[]"), new Operation("void mark(int)"), new Operation("boolean markSupported()"), new Operation("void reset()"), new Operation("long skip(long)")};
   /**
    * Sent with every old-protocol call so the receiving side can reject a stub whose operation
    * table differs from its own.
    */
   private static final long interfaceHash = 7710409877563462425L;
   private static final long serialVersionUID = 2L;
   /**
    * Set once by the static initializer and read by every method to choose a protocol. It ends up
    * false if any lookup below fails, because the catch resets it even after it was set to true.
    */
   private static boolean useNewInvoke;
   /**
    * Method handles used only by the reflective invoke. They stay null when the lookups fail, and
    * they are read only when useNewInvoke is true.
    */
   private static Method $method_available_0;
   private static Method $method_close_1;
   private static Method $method_getBytes_2;
   private static Method $method_mark_3;
   private static Method $method_markSupported_4;
   private static Method $method_reset_5;
   private static Method $method_skip_6;

   static {
      try {
         // the 1.2 stub protocol is used only when RemoteRef offers invoke(Remote, Method, Object[], long)
         Class targetClass = RemoteRef.class;
         Class[] paramTypes = new Class[]{Remote.class, Method.class, Object[].class, Long.TYPE};
         // Throws NoSuchMethodException when RemoteRef lacks the reflective invoke, which jumps to
         // the catch before useNewInvoke is set.
         targetClass.getMethod("invoke", paramTypes);
         useNewInvoke = true;
         targetClass = _RmiInputStream.class;
         $method_available_0 = targetClass.getMethod("available", new Class[0]);
         $method_close_1 = targetClass.getMethod("close", new Class[0]);
         // Parameter types must match the interface signature exactly, with Integer.TYPE rather
         // than Integer.class. Otherwise getMethod fails and every call falls back to the old
         // protocol.
         $method_getBytes_2 = targetClass.getMethod("getBytes", new Class[]{Integer.TYPE, Integer.TYPE});
         $method_mark_3 = targetClass.getMethod("mark", new Class[]{Integer.TYPE});
         $method_markSupported_4 = targetClass.getMethod("markSupported", new Class[0]);
         $method_reset_5 = targetClass.getMethod("reset", new Class[0]);
         $method_skip_6 = targetClass.getMethod("skip", new Class[]{Long.TYPE});
      } catch (NoSuchMethodException e) {
         useNewInvoke = false;
      }

   }

   /**
    * Leaves ref unset. A stub built this way needs its ref restored, as deserialization does,
    * before any call works.
    */
   public RmiInputStreamServerSide_Stub() {
   }

   public RmiInputStreamServerSide_Stub(RemoteRef ref) {
      super(ref);
   }

   public int available() throws IOException, RemoteException {
      try {
         if (useNewInvoke) {
            // The remote int comes back boxed as an Integer and is unboxed here. The long argument
            // is the hash that identifies available on the receiving side.
            Object result = this.ref.invoke(this, $method_available_0, null, -2481797889266269180L);
            return ((Integer)result).intValue();
         } else {
            // Index 0 is "int available()" in operations. With no arguments to write, invoke
            // follows immediately.
            RemoteCall call = this.ref.newCall(this, operations, 0, interfaceHash);
            this.ref.invoke(call);

            int result;
            try {
               DataInput in = call.getInputStream();
               // The result is read as a raw int, not an object, matching how a primitive return
               // is written.
               result = in.readInt();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               // done runs in finally so the call is released even when reading the result fails.
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (IOException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void close() throws IOException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_close_1, null, -4742752445160157748L);
         } else {
            // Index 1 is "void close()". There is no return value, so done follows invoke without
            // reading anything.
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

   public byte[] getBytes(int off, int len) throws RemoteException {
      try {
         if (useNewInvoke) {
            // Arguments are boxed in declaration order, off then len, matching the parameter types
            // looked up for $method_getBytes_2.
            Object[] args = new Object[]{new Integer(off), new Integer(len)};
            Object result = this.ref.invoke(this, $method_getBytes_2, args, 733425892970618628L);
            return (byte[])result;
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 2, interfaceHash);

            try {
               // The old path writes both ints before invoke. For example, getBytes(0, 512) sends
               // 0 then 512, and the receiver must read them in that order.
               ObjectOutput out = call.getOutputStream();
               out.writeInt(off);
               out.writeInt(len);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            byte[] result;
            try {
               ObjectInput in = call.getInputStream();
               // The array returns as a serialized object rather than a primitive, so
               // ClassNotFoundException is possible. It is mapped to UnmarshalException, just like
               // I/O errors.
               result = (byte[])in.readObject();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void mark(int readLimit) throws RemoteException {
      try {
         if (useNewInvoke) {
            Object[] args = new Object[]{new Integer(readLimit)};
            this.ref.invoke(this, $method_mark_3, args, -3993559610097869507L);
         } else {
            // Index 3 is "void mark(int)". readLimit is written before invoke, and done follows
            // with no result to read.
            RemoteCall call = this.ref.newCall(this, operations, 3, interfaceHash);

            try {
               ObjectOutput out = call.getOutputStream();
               out.writeInt(readLimit);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);
            this.ref.done(call);
         }

      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public boolean markSupported() throws RemoteException {
      try {
         if (useNewInvoke) {
            // The boolean result arrives boxed as a Boolean.
            Object result = this.ref.invoke(this, $method_markSupported_4, null, -7089082702626677323L);
            return ((Boolean)result).booleanValue();
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 4, interfaceHash);
            this.ref.invoke(call);

            boolean result;
            try {
               ObjectInput in = call.getInputStream();
               result = in.readBoolean();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
         }
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Exception e) {
         throw new UnexpectedException("undeclared checked exception", e);
      }
   }

   public void reset() throws IOException, RemoteException {
      try {
         if (useNewInvoke) {
            this.ref.invoke(this, $method_reset_5, null, 7419395615006395270L);
         } else {
            // Index 5 is "void reset()", with no arguments and no result.
            RemoteCall call = this.ref.newCall(this, operations, 5, interfaceHash);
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

   public long skip(long n) throws IOException, RemoteException {
      try {
         if (useNewInvoke) {
            // n is boxed as a Long, and the skipped count comes back boxed as a Long.
            Object[] args = new Object[]{new Long(n)};
            Object result = this.ref.invoke(this, $method_skip_6, args, -6657565146902442675L);
            return ((Long)result).longValue();
         } else {
            RemoteCall call = this.ref.newCall(this, operations, 6, interfaceHash);

            try {
               ObjectOutput out = call.getOutputStream();
               // writeLong sends all 8 bytes, so a value beyond int range, such as 5000000000, is
               // not truncated.
               out.writeLong(n);
            } catch (IOException e) {
               throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            long result;
            try {
               ObjectInput in = call.getInputStream();
               result = in.readLong();
            } catch (IOException e) {
               throw new UnmarshalException("error unmarshalling return", e);
            } finally {
               this.ref.done(call);
            }

            return result;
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
