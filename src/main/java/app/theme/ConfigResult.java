/*
 * Immutable value object for a window list, an integer version and an update URL, with equals,
 * hashCode and toString built from all three fields.
 */
package app.theme;

import app.hash.HashUtils;

import java.util.List;

public final class ConfigResult {
   /**
    * Declared as Object, but the constructor, its only writer, takes a List.
    */
   public final Object windows;
   public final int version;
   public final String updateUrl;

   public ConfigResult(List windows, int version, String updateUrl) {
      this.windows = windows;
      this.version = version;
      this.updateUrl = updateUrl;
   }

   @Override
   public final boolean equals(Object other) {
      // A null windows or updateUrl would throw NullPointerException here and in hashCode, so both
      // must be non-null.
      if(this == other) {
         return true;
      } else if(!(other instanceof ConfigResult)) {
         return false;
      } else {
         ConfigResult that = (ConfigResult)other;
         return this.windows.equals(that.windows) && this.version == that.version && this.updateUrl.equals(that.updateUrl);
      }
   }

   @Override
   public final int hashCode() {
      // The hash of windows times 31 is combined with version through HashUtils.combine, and the
      // hash of updateUrl is added last.
      int hash = this.windows.hashCode() * 31;
      int combined = HashUtils.combine(this.version, hash, 31);
      return this.updateUrl.hashCode() + combined;
   }

   @Override
   public final String toString() {
      // Output looks like ConfigResult(windows=[...], version=3, updateUrl=...).
      StringBuilder sb = new StringBuilder("ConfigResult(windows=");
      sb.append(this.windows);
      sb.append(", version=");
      sb.append(this.version);
      sb.append(", updateUrl=");
      return sb.append(this.updateUrl).append(")").toString();
   }
}
