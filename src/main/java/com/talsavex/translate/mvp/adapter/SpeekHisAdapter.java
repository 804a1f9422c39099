/*
 * Lists history items with source text, result, target language and a favourite icon the user can
 * toggle in place.
 */
package com.talsavex.translate.mvp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsavex.translate.R;
import com.talsavex.translate.bean.LangModel;
import com.king.base.adapter.ViewHolderRecyclerAdapter;
import com.king.base.adapter.holder.ViewHolder;

import java.util.List;

public class SpeekHisAdapter extends ViewHolderRecyclerAdapter<LangModel> {
    public SpeekHisAdapter(Context context, List<LangModel> data) {
        super(context, data);
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_speek_his_layout,parent,false);
    }

    @Override
    public void bindViewDatas(ViewHolder holder, LangModel dictModel, int position) {
        holder.setText(R.id.text_from,dictModel.getFromText());
        holder.setText(R.id.text_to,dictModel.getToText());
        // A target language "en" shows as "en:".
        holder.setText(R.id.text_lang,dictModel.getToLang()+":");

        // Any positive type counts as a favourite. Zero and negative values show the grey icon.
        if(dictModel.getType()>0){
            holder.setImageResource(R.id.img_fav,R.drawable.ic_favorite_red_24dp);
        }else {
            holder.setImageResource(R.id.img_fav,R.drawable.ic_favorite_gray_24dp);
        }

        // Re-set on every bind, so a recycled holder toggles its current item. A click flips type
        // between 0 and 1 and updates the icon directly without notifying the adapter. It then
        // calls updateFav on the model.
        holder.setOnClickListener(R.id.img_fav, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dictModel.getType()>0){
                    dictModel.setType(0);
                    holder.setImageResource(R.id.img_fav,R.drawable.ic_favorite_gray_24dp);
                }else {
                    dictModel.setType(1);
                    holder.setImageResource(R.id.img_fav,R.drawable.ic_favorite_red_24dp);
                }
                dictModel.updateFav();
            }
        });
    }
}
