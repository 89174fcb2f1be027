/*
 * Extends RefreshComponent with one method taking a boolean and returning a boolean.
 */
package unnamed;

public interface StateListener extends RefreshComponent {

    boolean setNoMoreData(boolean noMoreData);

}
