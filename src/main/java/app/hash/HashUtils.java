package app.hash;

/** The hash steps of the generated equals/hashCode pairs: adds one field's hash, then multiplies. */
public final class HashUtils {
   private HashUtils() {
   }

   public static int combine(int value, int hash, int multiplier) {
      return (hash + value) * multiplier;
   }

   /** The string steps of an outlined concatenation: a, b, c, d and e appended in order. */
   public static StringBuilder buildPath(String a, int b, String c, int d, String e) {
      return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
   }

   /** The boolean-field step: adds Boolean.hashCode(value) to hash, then multiplies. */
   public static int combine(int hash, boolean value, int multiplier) {
      return (hash + Boolean.hashCode(value)) * multiplier;
   }
}
