/*
 * Shows the user's friend list as a paged, vertically scrolling list with pull-to-refresh and
 * load-more. A request goes out through FriendInterface.friendList with the current zero-based
 * page index. The page comes back as a PagedList<UserVO> posted on EventBus to friendEventBus on
 * the main thread. pageIndex and LOAD_TYPE are shared between the request and the response: they
 * are set before each request, and the handler reads them to decide whether to replace or append
 * rows and whether more pages remain. A RequestFriendEvent restarts from the first page.
 */
package com.elnorex.phonelocation.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.bean.eventbus.RequestFriendEvent;
import com.elnorex.phonelocation.net.net.PagedList;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;
import com.elnorex.phonelocation.ui.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.ui.adapter.MessageAdapter;
import com.elnorex.phonelocation.ui.base.BaseFragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class MessageFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Zero-based page to request next; reset to 0 on refresh and incremented on load-more.
     */
    private int pageIndex = 0;
    private int REFRESH = 0;
    private int LOADMORE = 1;
    /**
     * Read by friendEventBus when a page arrives: REFRESH replaces the adapter's rows, LOADMORE
     * appends them.
     */
    private int LOAD_TYPE = REFRESH;

    private RecyclerView recycler;
    private SmartRefreshLayout swipeToLoadLayout;
    private RelativeLayout rlEmptyView;
    private MessageAdapter adapter;
    private TextView tvPrompt;

    public static MessageFragment newInstance(String param1, String param2) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        // Paired with the unregister in onDestroyView. While registered, this fragment receives friend
        // list pages and RequestFriendEvent.
        EventBus.getDefault().register(this);
        setHasOptionsMenu(true);
        initView(view);
        getData();
        return view;
    }

    public void initView(View view) {
        recycler = view.findViewById(R.id.recycler);
        rlEmptyView = view.findViewById(R.id.rl_empty_data);
        tvPrompt = view.findViewById(R.id.tv_prompt);
        swipeToLoadLayout = view.findViewById(R.id.swipeToLoadLayout);
        adapter = new MessageAdapter(context);
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }


    /**
     * The progress shown here is hidden when the page arrives in friendEventBus.
     */
    private void getData() {
        showProgress();
        FriendInterface.friendList(new FriendListDto().setPageIndex(pageIndex));
    }


    public void refresh() {
        LOAD_TYPE = REFRESH;
        pageIndex = 0;
        getData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        LOAD_TYPE = LOADMORE;
        // Set before the request because the response handler reads LOAD_TYPE and pageIndex, not
        // anything in the reply.
        pageIndex += 1;
        getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refresh();
    }

    /**
     * Any RequestFriendEvent reloads from page 0, replacing the current rows.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void refreshFriend(RequestFriendEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void friendEventBus(PagedList<UserVO> page) {
        hideProgress();
        // When page is null only the progress indicator is hidden and the list stays as it was.
        if (page != null) {
            // Load-more stays enabled while pages remain after this one: with 3 total pages, index
            // 1 gives 1 < 2 (enabled) and index 2 gives 2 < 2 (disabled); with 0 total pages it is
            // disabled at once.
            swipeToLoadLayout.setEnableLoadMore(pageIndex < page
                    .getTotalPages() - 1);
            if (LOAD_TYPE == REFRESH) {
                adapter.setDatas(page.getContent());
                swipeToLoadLayout.finishRefresh();
            } else {
                // Appends and notifies only the new range: with 20 rows and a page of 10, start is
                // 20, end is 30 and 10 items are inserted.
                int start = adapter.getDatas().size();
                adapter.getDatas().addAll(page.getContent());
                int end = adapter.getDatas().size();
                adapter.notifyItemRangeInserted(start, end - start);
                swipeToLoadLayout.finishLoadMore();
            }
            // Visibility follows the total row count after merging, so an empty load-more page
            // leaves the empty view hidden when earlier rows exist.
            rlEmptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            tvPrompt.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

}
