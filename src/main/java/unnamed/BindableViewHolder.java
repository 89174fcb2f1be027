package unnamed;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wrapper for a {@link View}, to be used with {@link RecyclerView}
 */
public abstract class BindableViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * The data this view is currently bound to
     */
    public T item;

    /**
     * The position of the item this view holder is currently bound to
     */
    public int position;

    /**
     * Position reported to the listener when the item is clicked
     */
    public int clickPosition;

    /**
     * Listener to detect the event on item click
     */
    public OnItemClickListener listener;

    /**
     * The holder registers itself as the click listener, so every tap on itemView goes through
     * onClick below.
     */
    public BindableViewHolder(Context context, OnItemClickListener listener, View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);

        this.listener = listener;
    }

    /**
     * Binds new data to the view
     *
     * @param item     the data this view will bind to
     * @param position the position of the data this view will bind to
     */
    public void bind(T item, int position) {
        // Item and position are stored before bindItem runs, so a subclass's bindItem can read
        // both fields.
        this.item = item;
        this.position = position;
        bindItem();
    }

    @Override
    public void onClick(View v) {
        // With a null listener, clicks are ignored.
        if (listener != null) {
            // This reports clickPosition, not the bound position. It stays 0 until
            // setClickPosition is called.
            listener.onItemClick(clickPosition);
        }
    }

    /**
     * Binds data to the views
     */
    public abstract void bindItem();

    /**
     * @return currently bound data
     */
    public T getItem() {
        return item;
    }

    /**
     * This is set independently of bind; bind never updates it.
     */
    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }
}
