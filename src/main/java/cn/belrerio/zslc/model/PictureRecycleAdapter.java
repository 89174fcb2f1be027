/*
 * Shows picked image paths in a RecyclerView, followed by an add-picture slot. paths starts with
 * only the placeholder the constructor adds, and the last entry is always bound as the add button.
 * Each earlier entry is a file path, shown as a small bitmap with a delete button. Taps on either
 * image go to the registered listener along with the holder position.
 */
package cn.belrerio.zslc.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belrerio.zslc.R;
import cn.belrerio.zslc.util.CommonUtil;

import java.util.ArrayList;

/**
 * 照片适配器
 */

public class PictureRecycleAdapter extends RecyclerView.Adapter<PictureRecycleAdapter.PictureViewHolder> {
	public Context context;
	public OnPictureItemClickListener onPictureItemClickListener;

	public OnPictureItemClickListener getOnPictureItemClickListener() {
		return onPictureItemClickListener;
	}

	public void setOnPictureItemClickListener(OnPictureItemClickListener onPictureItemClickListener) {
		this.onPictureItemClickListener = onPictureItemClickListener;
	}

	public ArrayList<String> paths;

	public PictureRecycleAdapter(Context context) {
		this.context = context;
		paths = new ArrayList<>();
		paths.add("addPic");
	}

	/**
	 * Removes entries from the front until one is left, so [a, b, placeholder] becomes just the
	 * placeholder, as long as the placeholder is still last.
	 */
	public void clear(){
		while(paths.size() > 1){
			paths.remove(0);
		}
	}

	@Override
	public PictureRecycleAdapter.PictureViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = View.inflate(context, R.layout.item_imageview, null);
		PictureViewHolder holder = new PictureViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(PictureRecycleAdapter.PictureViewHolder pictureViewHolder, int pos) {
		// The last position is the add slot whatever its string is, so callers adding pictures
		// must insert before it.
		if (pos == paths.size() - 1) {
			pictureViewHolder.imageView.setImageResource(R.drawable.bl_selectimage_noscale);
			//添加图片项，不需要删除按钮
			pictureViewHolder.delImageView.setVisibility(View.GONE);
		} else {
			// The bitmap is decoded from the file each time the row binds; nothing here caches it.
			Bitmap b = CommonUtil.getSmallBitmap(paths.get(pos));
			pictureViewHolder.imageView.setImageBitmap(b);
			pictureViewHolder.delImageView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getItemCount() {
		return paths.size();
	}

	/**
	 * Returns the live list; after changing it, the caller has to notify the adapter.
	 */
	public ArrayList<String> getPaths() {
		return paths;
	}

	public class PictureViewHolder extends RecyclerView.ViewHolder {
		public ImageView imageView;
		public ImageView delImageView;

		public PictureViewHolder(View v) {
			super(v);
			imageView = v.findViewById(R.id.itemImageView);
			delImageView = v.findViewById(R.id.itemDelete);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (onPictureItemClickListener != null) {
						// getPosition gives the holder's current position, so tapping the
						// placeholder reports the add slot's index, which is paths.size() - 1.
						onPictureItemClickListener.onPictureClickListener(view, getPosition());
					}
				}
			});
			delImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (onPictureItemClickListener != null) {
						onPictureItemClickListener.onDeleteListener(view, getPosition());
					}
				}
			});
		}

	}

	public interface OnPictureItemClickListener {
		void onDeleteListener(View view, int pos);
		void onPictureClickListener(View view, int position);
	}
}
