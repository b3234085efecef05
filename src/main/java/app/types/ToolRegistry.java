/*
 * Singleton registry whose getAll returns, as a raw List, the value held by lazyList, created with
 * ToolListInitializer.instance.
 */
package app.types;

import java.util.List;

import n7.q_2;

public final class ToolRegistry
{
   public static final q_2 lazyList = a.a_2.w(ToolListInitializer.instance);

   public static List getAll()
   {
      return (List) lazyList.getValue();
   }

   public static final ToolRegistry instance = new ToolRegistry();
}
