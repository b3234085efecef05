/*
 * Maps a node to an Iterable. Which branch runs is fixed by the kind given at construction, and
 * the shared instance uses kind 0.
 */
package app.tree;

import java.util.ArrayList;
import java.util.Collection;

import o7.r_2;
import o7.v_2;

import v8.q0_2;

import wa.a_2;

public final class TreeChildren implements a_2 {
   public final int kind;

   public TreeChildren(int kind) {
      this.kind = kind;
   }

   public static final TreeChildren instance = new TreeChildren(0);

   // kind selects which neighbour function this instance provides
   @Override
   public final Iterable f(Object input) {
      // Kind 0 returns a new list with one a() result per entry of node.k(), in iteration order;
      // every kind other than 0, not just 1, takes the default branch.
      switch (kind) {
         case 0: {
            q0_2 node = (q0_2) input;
            int marker = TreeSupport.marker;
            Collection collection = node.k();
            ArrayList result = new ArrayList(r_2.V(collection, 10));
            var child$iterator = collection.iterator();
            while (child$iterator.hasNext()) {
               q0_2 child = (q0_2) child$iterator.next();
               result.add(child.a());
            }
            return result;
         }
         default: {
            var node = (s8.c_2) input;
            Collection collection;
            Iterable result;
            // A null node or null collection yields v_2.f instead of null; otherwise the node's
            // own collection is returned, not a copy.
            if (node != null && (collection = node.k()) != null) {
               result = collection;
            } else {
               result = v_2.f;
            }
            return result;
         }
      }
   }
}
