// Stand-in for the ad SDK's list adapter that mixes in native ads: adds no ad rows.
package com.adssdk.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.adssdk.util.AdsCallBack;

import java.util.List;

public abstract class NativeAdsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<?> list;

    public NativeAdsListAdapter(Activity activity, List<?> list, int adLayout, AdsCallBack callBack) {
        this.list = list;
    }

    protected abstract RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType);

    protected abstract void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onAbstractCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onAbstractBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
