/*
 * Shows a vertical list of articles in one of two modes, chosen by the "key_articaltype" argument.
 * Mode 0 hides the title bar and loads articles page by page through the presenter, asking for the
 * next page whenever the last item becomes visible. Mode 1 shows the title bar, reloads the stored
 * history on every resume, and offers to delete that history from the right button. The presenter
 * answers through addArticles, showError and onError, and the page, hasMore and loading fields
 * carry the paging state between those callbacks and the scroll listener.
 */
package com.talsavex.translate.mvp.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talsavex.translate.R;
import com.talsavex.translate.bean.ArticaleMainModel;
import com.talsavex.translate.mvp.adapter.ArticaleListAdapter;
import com.talsavex.translate.mvp.base.BaseFragment;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.king.base.adapter.HolderRecyclerAdapter;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

import q0.ArticleListPresenter;
import r0.ArticleListView;

public class ArticaleListFragment extends BaseFragment<ArticleListView, ArticleListPresenter> implements ArticleListView {
    @BindView(R.id.easy_recyclerview)
    EasyRecyclerView easyRecyclerView;
    ArticaleListAdapter adapter;
    /**
     * Backing list shared with the adapter. It is changed in place and never replaced, so the
     * adapter keeps seeing it.
     */
    List<ArticaleMainModel> articles=new ArrayList<>();
    /**
     * Index of the next page to request. It rises only when a non-empty batch arrives.
     */
    private int page=0;
    /**
     * Turns false after the first empty batch, which stops all further loads from scrolling.
     */
    private boolean hasMore=true;
    /**
     * Prevents the same page from being requested twice while a load is running. The scroll
     * listener sets it, and addArticles or onError clears it.
     */
    private boolean loading = false;
    private int type;

    @BindView(R.id.titlebar)
    CommonTitleBar titlebar;

    public  static ArticaleListFragment newInstance(int type){
        Bundle args=new Bundle();
        ArticaleListFragment fragment=new ArticaleListFragment();
        fragment.setArguments(args);
        // type is kept in the arguments, so a fragment rebuilt by the system from them keeps it.
        args.putInt("key_articaltype",type);
        return fragment;
    }

    @Override
    public ArticleListPresenter createPresenter() {
        return new ArticleListPresenter(getApp());
    }

    @Override
    public void showEmpty() {
        // The progress view is shown only while nothing has been loaded; once articles exist, the
        // list stays visible.
        if (articles.size()==0){
        easyRecyclerView.showProgress();}
    }

    @Override
    public void initViews() {

    }

    private void showClearHistoryDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setMessage("是否清除所有浏览历史记录？");
        dialog.setTitle("提示");
        dialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick( DialogInterface dialog, int which) {
                        // Stored history is deleted first, then the in-memory list is cleared, and
                        // initData rebuilds the adapter and listeners on the emptied list.
                        ArticaleMainModel.DeleteAll();
                        articles.clear();
                        initData();
                    }
                });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.show();
    }

    @Override
    public void initData() {
        // Reads the mode that newInstance stored, so initData expects the arguments to be present.
        type=getArguments().getInt("key_articaltype");
        titlebar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if(action==CommonTitleBar.ACTION_LEFT_BUTTON){
                    finishActivity();
                }else if(action==CommonTitleBar.ACTION_RIGHT_BUTTON){
                    showClearHistoryDialog();
                }
            }
        });
        adapter=new ArticaleListAdapter(getContext(),articles);
        easyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        easyRecyclerView.setAdapter(adapter);
        if(type==0){
            titlebar.setVisibility(View.GONE);
            // The first page is requested as soon as the list is set up; later pages come only
            // from the scroll listener.
            getPresenter().loadArticles(page);
        }else {
           titlebar.setVisibility(View.VISIBLE);
        }
        easyRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // load the next page when scrolled to the end
                if(type==0&&isLastItemVisible(recyclerView)&&hasMore&&!loading){
                    loading=true;
                    getPresenter().loadArticles(page);
                }
            }
        });
        adapter.setOnItemClickListener(new HolderRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // position indexes the same list the adapter shows, so it maps straight to an
                // article.
                openArticle(articles.get(position));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return    R.layout.fragment_articles;
    }

    @Override
    public void addArticles(List<ArticaleMainModel> articles) {
        if(articles.size()>0){
            // page advances only for a non-empty batch, so an error or an empty response leaves
            // the next request on the same page.
            page++;
            this.articles.addAll(articles);
            adapter.notifyDataSetChanged();
        }else {
            hasMore=false;
            // Only history mode shows the empty view; in paged mode the items already loaded stay
            // on screen.
            if(type==1){
                easyRecyclerView.showEmpty();
            }
        }
        loading=false;
    }

    @Override
    public void showError() {
        easyRecyclerView.showError();
    }

    @Override
    public void onError(Throwable e) {
        // Clearing loading lets the next scroll to the end retry the same page.
        loading=false;
        easyRecyclerView.showError();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(type==1){
            // The list is cleared before the reload, so returning to the screen replaces the
            // history instead of appending a second copy.
            articles.clear();
            getPresenter().loadHistory();
        }
    }
}
