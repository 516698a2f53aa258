/*
 * Shows member sources as a single-choice set of text buttons and reports the chosen position to
 * an OnSourceSelectedListener. Selection is kept in a map from position to flag rather than on the
 * beans. onBindViewHolder draws each button from that map, and onClick rewrites the map so only
 * the tapped position is true.
 */
package com.solririo.merchant.adapter.vip;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solririo.merchant.R;
import com.solririo.merchant.api.result.VipSourceBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipSourceAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private OnSourceSelectedListener listener;
    private List<VipSourceBean> sources;
    private Map<Integer, Boolean> selectedMap;


    public VipSourceAdapter(List<VipSourceBean> sources) {
        this.sources = sources;
        selectedMap = new HashMap<>();
        // The first source is marked selected before any click, so it is highlighted on first
        // display even though no listener call is made for it.
        selectedMap.put(0, true);
    }

    private void bindSelection(final int position, final SourceViewHolder sourceHolder) {
        // A position with no map entry is drawn as unselected in grey. Only position 0 and
        // positions that were clicked ever get entries.
        if (selectedMap.size() > 0 && selectedMap.get(position) != null) {
            sourceHolder.sourceView.setSelected(selectedMap.get(position));
            sourceHolder.sourceView.setTextColor((selectedMap.get(position)) ? sourceHolder.sourceView.getResources().getColor(R.color.font_4d4d4d) : sourceHolder.sourceView.getResources().getColor(R.color.font_bebebe));
        } else {
            sourceHolder.sourceView.setSelected(false);
            sourceHolder.sourceView.setTextColor(sourceHolder.sourceView.getResources().getColor(R.color.font_bebebe));
        }
    }

    public void setListener(OnSourceSelectedListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return sources.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        SourceViewHolder sourceHolder = (SourceViewHolder) viewHolder;
        // Tags are refreshed on each bind because the one click listener, attached once per
        // holder, reads the position from them at click time.
        sourceHolder.itemView.setTag(i);
        sourceHolder.sourceView.setTag(i);
        sourceHolder.sourceView.setText(sources.get(i).getDsc());
        bindSelection(i, sourceHolder);
    }

    @Override
    public void onClick(View v) {
        // Clearing every stored flag before marking the tapped position leaves exactly one true
        // entry. For example, after a tap on position 2 the map is {0=false, 2=true}.
        for (Map.Entry<Integer, Boolean> integerBooleanEntry : selectedMap.entrySet()) {
            integerBooleanEntry.setValue(false);
        }
        selectedMap.put((int) v.getTag(), true);
        // All rows are redrawn so the previously selected button loses its highlight.
        notifyDataSetChanged();

        if (listener != null) {
            listener.onSourceSelected((int) v.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(viewGroup.getContext(), R.layout.item_rv_vip_source, null);
        SourceViewHolder sourceHolder = new SourceViewHolder(view);
        sourceHolder.sourceView.setOnClickListener(this);
        return sourceHolder;
    }

    public interface OnSourceSelectedListener {
        void onSourceSelected(int position);
    }

    private static class SourceViewHolder extends RecyclerView.ViewHolder {
        TextView sourceView;

        public SourceViewHolder(View itemView) {
            super(itemView);
            sourceView = (TextView) itemView.findViewById(R.id.btn_souce);
        }
    }
}
