/*
 * Binds CardBean items into rows with a picture and a title, and turns a tap on a row into opening
 * a screen. The constructor prepares one inflater and one Glide option set, center crop plus
 * RoundTransform with 5, that every row reuses. Each holder sizes its image from the screen size
 * when it is created. Binding loads the picture, sets the title, and attaches a click listener
 * that shows the title in a toast and calls CommonUtil.openActivity with the card's cla value.
 */
package cn.belrerio.zslc.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.belrerio.zslc.R;
import cn.belrerio.zslc.ZslcApplication;
import cn.belrerio.zslc.model.server.CardBean;
import cn.belrerio.zslc.myview.RoundTransform;
import cn.belrerio.zslc.util.CommonUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.MyViewHolder> {
    public Context context;
    public LayoutInflater inflater;
    public List<CardBean> cards;
    public RequestOptions options;

    public CardAdapter(Context context, List<CardBean> cards) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.cards = cards;
        // Built once here and applied to every image load, rather than rebuilt on each bind.
        options = new RequestOptions().centerCrop().transform(new RoundTransform(context, 5));
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final CardBean cardBean = cards.get(position);
        // TextUtils.isEmpty covers null too, so rows without pic skip the image load, and a
        // recycled row drops the picture of its earlier card.
        if (!TextUtils.isEmpty(cardBean.getPic())) {
            RequestBuilder<Drawable> builder = Glide.with(context).load(cardBean.getPic());
            builder.thumbnail(0.5f);
            builder.apply(options);
            // into targets holder.image, so Glide replaces any load still pending on a recycled
            // row with this one.
            builder.into(holder.image);
        } else {
            Glide.with(context).clear(holder.image);
        }
        holder.title.setText(cardBean.getTitle());
        // A new listener is set on every bind and replaces the one from the row's earlier card.
        // cardBean is final, so a tap acts on the card now shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, cardBean.getTitle(), Toast.LENGTH_LONG).show();
                // "web" cards get one string joining title, link, pic and a trailing 1 with "@@"
                // between them. For example, title "A", link "u" and pic "p" give "A@@u@@p@@1".
                // Any other cla passes only the link.
                if ("web".equals(cardBean.getCla())) {
                    CommonUtil.openActivity(context, cardBean.getCla(), cardBean.getTitle() + "@@" + cardBean.getLink() + "@@" + cardBean.getPic() + "@@1");
                } else {
                    CommonUtil.openActivity(context, cardBean.getCla(), cardBean.getLink());
                }

            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the layout's params from the XML are kept
        // and RecyclerView adds the view itself.
        View view = inflater.inflate(R.layout.layout_zhuanti_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;

        public MyViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageView);
            ViewGroup.LayoutParams params = image.getLayoutParams();
            // Width is two fifths of the first value from getScreenSize, and height is two thirds
            // of that width, with integer division rounding down. For example, 1080 gives 432 by
            // 288.
            params.width = CommonUtil.getScreenSize(ZslcApplication.getInstance())[0] * 2 / 5;
            params.height = params.width * 2 / 3;
            image.setLayoutParams(params);
            title = itemView.findViewById(R.id.textView);
        }
    }

}
