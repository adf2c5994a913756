/*
 * Holds one static method that does nothing when called.
 */
package unnamed;

import kotlin.SinceKotlin;

public final class MiscKt {
  @SinceKotlin(version = "1.4")
  public static void noOp() {}
}
