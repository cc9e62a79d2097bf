/*
 * Shows users as one-line rows using the platform's simple_list_item_1 layout, each row showing a
 * user name.
 */
package com.elnorex.phonelocation.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.TextView;

import com.elnorex.phonelocation.net.net.common.vo.UserVO;

import java.util.*;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private List<UserVO> datas = new ArrayList<>();

    public MessageAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<UserVO> datas) {
        // Copies the list, so later changes to the caller's list don't reach the adapter, then
        // redraws every row.
        this.datas = new ArrayList<>(datas);
        notifyDataSetChanged();
    }

    public List<UserVO> getDatas() {
        // Returns the live list, so changing it changes what getItemCount reports without any
        // redraw; the test empties it this way.
        return datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous subclass because RecyclerView.ViewHolder is abstract; the inflated root is
        // itself the TextView that onBindViewHolder casts.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(datas.get(position).getUserName());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
