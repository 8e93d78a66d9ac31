package com.bellarex.mp.ui.main.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellarex.mp.R;
import com.bellarex.mp.base.BaseActivity;
import com.bellarex.mp.base.contract.main.SelectOrganContract;
import com.bellarex.mp.model.bean.Organ;
import com.bellarex.mp.model.bean.Page;
import com.bellarex.mp.model.eventbus.ChangeOrganEvent;
import com.bellarex.mp.presenter.main.SelectOrganPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择机构：分页列表、关键字搜索，选中后通知首页切换
 */
public class SelectOrganActivity extends BaseActivity<SelectOrganPresenter> implements SelectOrganContract.View {

    private static final int PAGE_SIZE = 20;

    EditText etSearch;
    ImageView ivSearchDeleteWord;
    TextView tvSearchCancel;
    RecyclerView rvOrganList;

    private final List<Organ> mOrganList = new ArrayList<>();
    private final OrganAdapter mAdapter = new OrganAdapter();
    private long mSelectId;
    private int mPageNum;
    private int mPages;
    private boolean mLoading;

    @Override
    protected int getLayout() {
        return R.layout.activity_select_organ;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        mSelectId = getIntent().getLongExtra("selectId", 0);
        rvOrganList.setLayoutManager(new LinearLayoutManager(this));
        rvOrganList.setAdapter(mAdapter);
        rvOrganList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 滑到底部加载下一页
                if (!recyclerView.canScrollVertically(1)) {
                    loadPage(mPageNum + 1);
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ivSearchDeleteWord.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                loadPage(1);
            }
        });
        ivSearchDeleteWord.setOnClickListener(v -> etSearch.setText(""));
        tvSearchCancel.setOnClickListener(v -> finish());
        loadPage(1);
    }

    private void loadPage(int pageNum) {
        if (pageNum > 1 && (mLoading || pageNum > mPages)) {
            return;
        }
        mLoading = true;
        mPresenter.refreshOrgan(pageNum, PAGE_SIZE, etSearch.getText().toString().trim());
    }

    @Override
    public void refreshOrganList(Page<Organ> organData) {
        mLoading = false;
        mPageNum = organData.getPageNum();
        mPages = organData.getPages();
        if (mPageNum <= 1) {
            mOrganList.clear();
        }
        mOrganList.addAll(organData.getList());
        mAdapter.notifyDataSetChanged();
    }

    private void selectOrgan(Organ organ) {
        mPresenter.addAdminOftenOperation(organ.getOrganId());
        EventBus.getDefault().post(new ChangeOrganEvent(organ));
        finish();
    }

    class OrganAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_organ, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Organ organ = mOrganList.get(position);
            TextView name = (TextView) holder.itemView;
            name.setText(organ.getOrganName());
            boolean selected = organ.getOrganId() == mSelectId;
            name.setSelected(selected);
            name.setBackgroundColor(selected
                    ? ContextCompat.getColor(SelectOrganActivity.this, R.color.organ_selected) : 0);
            name.setOnClickListener(v -> selectOrgan(organ));
        }

        @Override
        public int getItemCount() {
            return mOrganList.size();
        }
    }
}
