package cn.belrerio.zslc.DragGridView;

/**
 * Implemented by adapters whose grid items can be dragged into new positions.
 */
public interface DragGridBaseAdapter {
	/**
	 * 重新排列数据
	 * 
	 * @param oldPosition
	 * @param newPosition
	 */
	void moveItem(int oldPosition, int newPosition);

	/**
	 * 设置某一位置的数据隐藏
	 * 
	 * @param hidePosition
	 */
	void setHidePosition(int hidePosition);
}
