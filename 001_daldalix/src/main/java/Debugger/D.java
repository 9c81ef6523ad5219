package Debugger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Tracer of the size-sequence library. Tracing is off by default and never changes a result.
 * It is switched on for every name under a dotted prefix, either by
 * <code>getNode(prefix).setStatus(1)</code> or by the system property <code>Debugger.D</code>
 * naming the prefix. While on, <code>push</code> prints the name and its name/value pairs
 * indented by depth, <code>outP</code>/<code>out</code> print at that depth and <code>pop</code>
 * ends the level.
 */
public class D {

   /**
    * Status of a dotted name; 1 switches tracing on for the name and every name under it.
    */
   public static class Node {
      private int status;

      public void setStatus(int status) {
         this.status = status;
      }
   }

   private static final HashMap nodes = new HashMap();

   /**
    * Names pushed and not yet popped, innermost last.
    */
   private static final ArrayList stack = new ArrayList();

   /**
    * Name of the last pushCheck that was on, taken by the next push.
    */
   private static String pending;

   public static synchronized Node getNode(String name) {
      Node node = (Node) nodes.get(name);
      if (node == null) {
         node = new Node();
         nodes.put(name, node);
      }
      return node;
   }

   public static synchronized boolean isEnb(String name) {
      String property = System.getProperty("Debugger.D");
      for (String prefix = name; prefix != null; ) {
         Node node = (Node) nodes.get(prefix);
         if (node != null && node.status == 1 || prefix.equals(property))
            return true;
         int dot = prefix.lastIndexOf('.');
         prefix = dot < 0 ? null : prefix.substring(0, dot);
      }
      return false;
   }

   public static synchronized boolean pushCheck(String name) {
      if (!isEnb(name))
         return false;
      pending = name;
      return true;
   }

   public static synchronized void push(Object self, Object[] nameValuePairs) {
      if (pending == null)
         return;
      StringBuffer line = new StringBuffer(pending);
      if (self != null)
         line.append(" [").append(self.getClass().getName()).append("]");
      for (int i = 0; nameValuePairs != null && i + 1 < nameValuePairs.length; i += 2)
         line.append(' ').append(nameValuePairs[i]).append('=').append(nameValuePairs[i + 1]);
      print(line.toString());
      stack.add(pending);
      pending = null;
   }

   public static synchronized void pop(String name) {
      int last = stack.size() - 1;
      if (last >= 0 && stack.get(last).equals(name))
         stack.remove(last);
   }

   public static void outP(String name, int value) {
      outP(name, o(value));
   }

   public static void outP(String name, boolean value) {
      outP(name, o(value));
   }

   public static void outP(String name, Object value) {
      if (!stack.isEmpty())
         print(name + " : " + value);
   }

   public static void outP(String name1, Object value1, String name2, Object value2) {
      if (!stack.isEmpty())
         print(name1 + " : " + value1 + ", " + name2 + " : " + value2);
   }

   public static void outP(String text, String name, Object value) {
      if (!stack.isEmpty())
         print(text + " " + name + " : " + value);
   }

   public static void outP(String text, String name1, Object value1, String name2, Object value2) {
      if (!stack.isEmpty())
         print(text + " " + name1 + " : " + value1 + ", " + name2 + " : " + value2);
   }

   public static void out(String text) {
      if (!stack.isEmpty())
         print(text);
   }

   public static Object o(int value) {
      return Integer.valueOf(value);
   }

   public static Object o(boolean value) {
      return Boolean.valueOf(value);
   }

   public static void setReturnValue(Object value) {
      outP("return", value);
   }

   private static synchronized void print(String text) {
      StringBuffer line = new StringBuffer();
      for (int i = 0; i < stack.size(); i++)
         line.append("  ");
      System.out.println(line.append(text));
   }
}
