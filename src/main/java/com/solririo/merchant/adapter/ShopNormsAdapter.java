/*
 * Shows goods specifications as buttons in a RecyclerView with a single selection tracked by
 * selectedPosition. Binding adopts a norm's own checked flag as the selection. A tap moves the
 * selection and redraws all rows; when a listener is present it also rewrites every norm's checked
 * flag so only the tapped one is set, and reports that norm. getSelectedNorms returns the selected
 * norm, or null while nothing is selected.
 */
package com.solririo.merchant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solririo.merchant.R;
import com.solririo.merchant.pojo.ShopGoodsNorms;
import com.solririo.merchant.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品规格选择
 */
public class ShopNormsAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ShopGoodsNorms> norms;
    private OnNormSelectedListener listener;
    /**
     * -1 means nothing is selected, and getSelectedNorms returns null for it.
     */
    private int selectedPosition = -1;

    public interface OnNormSelectedListener {
        void onNormSelected(ShopGoodsNorms norm);
    }

    public ShopNormsAdapter(Context c, List<ShopGoodsNorms> list, OnNormSelectedListener l) {
        context = c;
        listener = l;

        // norms has not been assigned yet at this point, so a new list is always created and the
        // caller's items are copied into it; later changes to the caller's list do not reach the
        // adapter.
        if (norms == null) {
            norms = new ArrayList<>();
        } else {
            norms.clear();
        }
        if (!CollectionUtils.isEmpty(list)) {
            norms.addAll(list);
        }
        notifyDataSetChanged();
    }


    // 重置子规格的选中状态
    private void updateCheckedState(int position, NormViewHolder holder) {
        // Every holder is set to either the checked or the unchecked look, because RecyclerView
        // reuses holders and one that showed the selection elsewhere must be reset.
        if (position == selectedPosition) {
            holder.nameButton.setSelected(true);
            holder.nameButton.setTextColor(context.getResources().getColor(R.color.font_4d4d4d));
            holder.nameButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_group_norm_checked_bg));
        } else {
            holder.nameButton.setSelected(false);
            holder.nameButton.setTextColor(context.getResources().getColor(R.color.font_bebebe));
            holder.nameButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_group_norm_bg));
        }
    }


    public NormViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_food_norm, parent, false);
        return new NormViewHolder(view);
    }

    public void bindItem(final NormViewHolder holder, final int position) {

        ShopGoodsNorms norm = norms.get(position);
        holder.nameButton.setText(norm.getNormsName());

        // If several norms carry a checked flag, the one bound last becomes the selection; binding
        // an unchecked norm never clears the selection.
        if (norm.isChecked()) {
            selectedPosition = position;
        }
        updateCheckedState(position, holder);

        holder.nameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured at bind time; notifyDataSetChanged rebinds every
                // row so the old selection loses its highlight.
                selectedPosition = position;
                notifyDataSetChanged();
                // The checked flags are rewritten only when a listener is set, so without one the
                // norms keep their old flags while the buttons show the new selection.
                if (listener != null) {
                    for (int i = 0; i < norms.size(); i++) {
                        if (i == position) {
                            norms.get(i).setChecked(true);
                        } else {
                            norms.get(i).setChecked(false);
                        }
                    }
                    listener.onNormSelected(norms.get(selectedPosition));
                }
            }
        });
    }

    public ShopGoodsNorms getSelectedNorms() {
        if (selectedPosition >= 0 && selectedPosition < getItemCount()) {
            return norms.get(selectedPosition);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return norms.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((NormViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }


    public static class NormViewHolder extends RecyclerView.ViewHolder {

        private Button nameButton;

        public NormViewHolder(View itemView) {
            super(itemView);
            nameButton = (Button) itemView.findViewById(R.id.tv_normname);
        }

    }
}
