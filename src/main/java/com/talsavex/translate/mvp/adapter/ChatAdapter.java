/*
 * Shows each chat message as source text and translation, laid out on one side or the other by the
 * model's type.
 */
package com.talsavex.translate.mvp.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talsavex.translate.R;
import com.talsavex.translate.bean.ChatModel;
import com.king.base.adapter.ViewHolderRecyclerAdapter;
import com.king.base.adapter.holder.ViewHolder;

import java.util.List;

public class ChatAdapter extends ViewHolderRecyclerAdapter<ChatModel> {
    public ChatAdapter(Context context, List<ChatModel> data) {
        super(context, data);
    }
    @Override
    public View buildConvertView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_chat_layout,parent,false);
    }
    @Override
    public void bindViewDatas(ViewHolder holder, ChatModel dictModel, int position) {

        holder.setText(R.id.text_from,dictModel.getFromText());
        holder.setText(R.id.text_to,dictModel.getToText());
        LinearLayout linearLayout=(LinearLayout)holder.getView(R.id.layout_content);
        // Type 0 shows the right layout and right head image with left gravity. Any other type
        // shows the left layout with right gravity. Both branches set visibility, head and
        // gravity, so a recycled row keeps nothing from its previous item.
        if(dictModel.getType()==0){
            holder.setVisibility(R.id.layout_left,View.GONE);
            holder.setVisibility(R.id.layout_right,View.VISIBLE);
            holder.setBackgroundResource(R.id.img_head,R.drawable.head_iamge_right);
            linearLayout.setGravity(Gravity.LEFT);
        }else {
            holder.setVisibility(R.id.layout_left,View.VISIBLE);
            holder.setVisibility(R.id.layout_right,View.GONE);
            holder.setBackgroundResource(R.id.img_head,R.drawable.head_iamge_left);
            linearLayout.setGravity(Gravity.RIGHT);
        }

    }
}
