/*
 * Binds member messages into swipeable list rows and reports row taps to a CountListener.
 * fillValues reads the message at a position and fills its time, content, title and unread marker.
 * It also wires two click paths, each passing the bound position. Tapping the row surface calls
 * onCountDecrease. Swiping from the right and tapping the revealed delete text closes the row and
 * calls onCountIncrease. Both paths use the one listener given later through setListener.
 */
package com.solririo.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.solririo.merchant.R;
import com.solririo.merchant.callback2.CountListener;
import com.solririo.merchant.pojo.dto.MemberMessageDTO;
import com.solririo.merchant.util.DateUtils;

import java.util.List;

public class MemberMessageAdapter extends BaseSwipeListAdapter<MemberMessageDTO> {

    private CountListener listener;

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Names the same SwipeLayout that fillValues looks up inside item_notify.
        return R.id.item_notice_list_swipelayout;
    }

    public MemberMessageAdapter(Context context, List<MemberMessageDTO> items) {
        super(context, items);
    }


    @Override
    public View generateView(final int position, ViewGroup viewGroup) {
        // attachToRoot is false, so the inflater only uses the parent for layout parameters and
        // does not add the row to it.
        return inflater.inflate(R.layout.item_notify, viewGroup,false);
    }

    @Override
    public void fillValues(final int position, View view) {

        MemberMessageDTO message = items.get(position);
        TextView itemOrderTimeTxV = (TextView) view.findViewById(R.id.item_notice_order_time_textview);
        TextView contentTxV = (TextView) view.findViewById(R.id.item_notice_dsc);
        TextView titleTv = (TextView) view.findViewById(R.id.item_notice_title_textview);
        SwipeLayout itemNoticeSwipeLyt = (SwipeLayout) view.findViewById(R.id.item_notice_list_swipelayout);
        TextView itemNoticeSwipeDeleteTxV = (TextView) view.findViewById(R.id.item_notice_swipe_delete);
        View messageReaderStatus = view.findViewById(R.id.item_notice_read_type);
        // Swipe behaviour is set on every fill: the delete panel pulls out from the right edge.
        itemNoticeSwipeLyt.setEnabled(true);
        itemNoticeSwipeLyt.setShowMode(SwipeLayout.ShowMode.PullOut);
        itemNoticeSwipeLyt.setDragEdge(SwipeLayout.DragEdge.Right);
        // A new listener per fill keeps this position and this row's SwipeLayout together, so a
        // delete tap reports the position the row currently shows.
        itemNoticeSwipeDeleteTxV.setOnClickListener(new SwipeDeleteListener(position, itemNoticeSwipeLyt));
        itemNoticeSwipeLyt.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surface taps do nothing until setListener has been called.
                if(listener != null) {
                    listener.onCountDecrease(position);
                }
            }
        });
        // Any exception while filling is printed, and the row's remaining fields keep whatever
        // text they held before.
        try{
            if(message.getCreateTime() != null) {
                itemOrderTimeTxV.setText(DateUtils.formatTime(message.getCreateTime().getTime()));
            }else{
                // An empty string clears the time when the message has no creation time.
                itemOrderTimeTxV.setText("");
            }
            // Content and title are written only when non-null.
            if(message.getContent() != null){
                contentTxV.setText(message.getContent());
            }
            if(message.getTitle() != null){
                titleTv.setText(message.getTitle());
            }
            // State 1 hides the unread marker; any other state value shows it.
            if(message.getState() == 1){
                messageReaderStatus.setVisibility(View.GONE);
            }else{
                messageReaderStatus.setVisibility(View.VISIBLE);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Closes every open swipe panel and leaves the item data unchanged.
     */
    public void resetItems() {
        closeAllItems();
    }
    public void setListener(CountListener listener){
        this.listener = listener;
    }
    /**
     * Holds one row's position and SwipeLayout so its delete tap can shut that same row.
     */
    private class SwipeDeleteListener implements View.OnClickListener{

        SwipeLayout layout;
        int position;
        SwipeDeleteListener(int position,SwipeLayout layout){
            this.position = position;
            this.layout = layout;
        }
        @Override
        public void onClick(View v) {
            // Closes the panel without animation before the listener is told of the delete.
            this.layout.close(false);
            listener.onCountIncrease(position);
        }
    }
}
