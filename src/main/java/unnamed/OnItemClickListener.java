/*
 * A single callback that receives the position of the tapped item.
 */
package unnamed;

/**
 * Told the position of a tapped item (BindableViewHolder).
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
