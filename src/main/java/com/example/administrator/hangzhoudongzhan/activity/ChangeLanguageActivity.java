/*
 * Lists language choices in a vertical RecyclerView: onCreate binds the views, sets up the
 * toolbar, then initList fills a fixed list and hands it to LanguageListAdapter.
 */
package com.example.administrator.hangzhoudongzhan.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.adapter.LanguageListAdapter;
import com.example.administrator.hangzhoudongzhan.base.BaseActivity;
import com.example.administrator.hangzhoudongzhan.helper.CustomToolbarHelper;

import java.util.ArrayList;
import java.util.List;

public class ChangeLanguageActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.change_lan_rv)
    RecyclerView change_lan_rv;

    /**
     * Filled only by initList, and the adapter is built over this same list object.
     */
    List<String> list = new ArrayList<>();
    LanguageListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_language);
        ButterKnife.bind(this);
        CustomToolbarHelper customToolbarHelper = new CustomToolbarHelper(ChangeLanguageActivity.this, toolbar);
        customToolbarHelper.showToolBarLeftBack();
        customToolbarHelper.showToolBarTitle(getResources().getString(R.string.change_language));
        initList();
    }

    private void initList(){
        // Seven hard-coded labels, not string resources, so they read the same under every app
        // locale; their order here is their order on screen.
        list.add("自动");
        list.add("中文");
        list.add("English");
        list.add("わご");
        list.add("한국어");
        list.add("français");
        list.add("deutschen");

        adapter = new LanguageListAdapter(ChangeLanguageActivity.this,list);
        // A RecyclerView shows nothing without a layout manager, and LinearLayoutManager stacks
        // rows vertically by default.
        change_lan_rv.setLayoutManager(new LinearLayoutManager(this));
        change_lan_rv.setAdapter(adapter);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {

    }
}
