/*
 * Holds two int constants, for the classics footer and header.
 */
package unnamed;

public final class SrlClassicsIds {
    public static final int srl_classics_footer=2131493099;
    public static final int srl_classics_header=2131493100;

}
