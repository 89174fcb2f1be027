/*
 * Declares only an empty nested permission class, with no entries.
 */
package cn.belrerio.zslc;

public final class Manifest {

  public static final class permission {
  }
}
