/*
 * Keeps one lazily created shared instance whose enabled flag is never assigned here, so isEnabled
 * returns false.
 */
package com.ixlavik.intelligenceportal.utils.demo;

public final class StateHolder {
   private boolean enabled;
   private static StateHolder instance = null;

   public static StateHolder getInstance() {
      if(instance == null) {
         instance = new StateHolder();
      }

      return instance;
   }

   public final boolean isEnabled() {
      return this.enabled;
   }
}
