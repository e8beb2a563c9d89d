package app.hash;

/** The hash steps of the generated equals/hashCode pairs: adds one field's hash, then multiplies. */
public final class HashUtils {
   private HashUtils() {
   }

   public static int combine(int value, int hash, int multiplier) {
      return (hash + value) * multiplier;
   }
}
