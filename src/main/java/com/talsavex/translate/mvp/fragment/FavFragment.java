/*
 * Lists the saved favorite entries from storage and lets a tap send one back to the home screen.
 * The list is reloaded from storage on every resume and on each pull-to-refresh. A tap first posts
 * a switch-to-home event and then broadcasts the chosen entry with type 0 for a receiver to pick
 * up.
 */
package com.talsavex.translate.mvp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.talsavex.translate.R;
import com.talsavex.translate.bean.LangModel;
import com.talsavex.translate.bean.MessageEvent;
import com.talsavex.translate.mvp.adapter.SpeekHisAdapter;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.king.base.adapter.HolderRecyclerAdapter;
import com.king.base.adapter.divider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FavFragment extends SimpleFragment {

    @BindView(R.id.easy_recyclerview)
    EasyRecyclerView easyRecyclerView;

    private SpeekHisAdapter adapter;
    /**
     * Backing list given to the adapter. loadFavorites refills it in place, so the adapter keeps
     * the same list.
     */
    List<LangModel> favorites=new ArrayList<>();

    public static FavFragment newInstance() {

        Bundle args = new Bundle();

        FavFragment fragment = new FavFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void initViews() {

    }

    private void loadFavorites(){
        // Clearing first makes each reload replace the contents instead of appending, so repeated
        // resumes do not duplicate entries.
        favorites.clear();
        favorites.addAll(LangModel.GetLangFavList());
        // An empty result shows the empty view instead of notifying the adapter.
        if(favorites.size()==0){
            easyRecyclerView.showEmpty();
        }else {
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void initData() {
        initLanguages();
        adapter=new SpeekHisAdapter(getContext(),favorites);
        easyRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        easyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        easyRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new HolderRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // switch to the home page and hand the selected entry over to it
                EventBus.getDefault().post(new MessageEvent("even_switchtohome", null));
                Intent intent = new Intent();
                intent.setAction("action.com.talsavex.translate");
                // The broadcast carries the selected entry under "langmodel" and the value 0 under
                // "type".
                intent.putExtra("type",  0);
                intent.putExtra("langmodel",favorites.get(position));
                getActivity().sendBroadcast(intent);
            }
        });
        easyRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFavorites();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFavorites();
    }

    @Override
    public int getLayoutId() {
        return    R.layout.fragment_fav;
    }

}
