/*
 * RecyclerView adapter that fills each article row with title, description and a cover image
 * loaded by Glide.
 */
package com.talsavex.translate.mvp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.talsavex.translate.bean.ArticaleMainModel;
import com.king.base.adapter.ViewHolderRecyclerAdapter;
import com.king.base.adapter.holder.ViewHolder;
import com.talsavex.translate.R;

import java.util.List;

public class ArticaleListAdapter extends ViewHolderRecyclerAdapter<ArticaleMainModel> {
    public ArticaleListAdapter(Context context, List<ArticaleMainModel> data) {
        super(context, data);
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_articale_main_layout,parent,false);
    }

    @Override
    public void bindViewDatas(ViewHolder holder, ArticaleMainModel dictModel, int position) {
        holder.setText(R.id.text_title,dictModel.getTitle());
        holder.setText(R.id.text_descrite,dictModel.getDescription());
        ImageView imageView=(ImageView) holder.getView(R.id.image_view);
        // Glide loads asynchronously into the row, showing ic_book while loading and on failure.
        // The image is centre-cropped, and DiskCacheStrategy.ALL keeps both source and transformed
        // images on disk. Rebinding a recycled row replaces any earlier request on the same
        // ImageView.
        Glide.with(getContext()).load(dictModel.getImage()).apply(new RequestOptions().placeholder(R.drawable.ic_book).error(R.drawable.ic_book).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);
    }
}
