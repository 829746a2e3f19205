/*
 * Shows a flat list of GridItem objects in a grid where each item is either a full-width title row
 * with text and image or a one-span content cell with text. The view type, the created holder, the
 * binding and the span size all branch on GridItem.isTitle for the same position, so they stay
 * consistent only while that flag and the list match what the RecyclerView was last told. Clicks
 * on content cells pass the cell's text to the registered listener.
 */
package com.dormevo.weather.tricolor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.weather.tricolor.R;
import com.dormevo.weather.tricolor.bean.GridItem;

import java.util.List;

public class SCRcvGridTitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * 定义两种type
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_CONTENT = 1;
    public Context mContext;
    /**
     * The list passed in is kept by reference, not copied, and item count and types are read from
     * it on every call, so later edits to it show through.
     */
    public List<GridItem> dataList;
    /**
     * May stay null; clicks on content cells are then ignored.
     */
    public OnClickLisenter onClickLisenter;

    public SCRcvGridTitleAdapter(Context mContext, List<GridItem> list) {
        this.mContext = mContext;
        this.dataList = list;
    }

    /**
     * The position must lie within dataList, otherwise List.get throws IndexOutOfBoundsException.
     */
    private boolean isTitle(int position) {
        //判断当前位置是否是标题
        return dataList.get(position).isTitle();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isTitle(position)) {
            //返回0代表是标题
            return TYPE_TITLE;
        } else {
            //返回1代表是内容
            return TYPE_CONTENT;
        }
    }

    public OnClickLisenter getOnClickLisenter() {
        return onClickLisenter;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        // Requires the RecyclerView to use a GridLayoutManager; any other manager makes this cast
        // fail.
        final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        // Example with a span count of 3 and a title followed by four content items: the title
        // fills one row, three items fill the next row, and the fourth starts a row of its own.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Title rows take layoutManager.getSpanCount() spans; content items take one.
                return isTitle(position) ? layoutManager.getSpanCount() : 1;
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (isTitle(position)) {
            // This cast relies on the holder having been created for the view type reported for
            // this same position.
            TitleViewHolder vh = (TitleViewHolder) holder;
            vh.tv.setText(dataList.get(position).getText());
            vh.iv.setImageResource(dataList.get(position).getDrawableId());
        } else {
            final ContentViewHolder vh = (ContentViewHolder) holder;
            vh.tv.setText(dataList.get(position).getText());

            // The listener field is read at click time, so a listener set after binding still
            // receives clicks.
            vh.myItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickLisenter != null) {
                        // The content item's text is what the listener receives as groupName.
                        onClickLisenter.click(dataList.get(position).getText());
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TYPE_TITLE gets the content layout and holder.
        if (viewType == TYPE_TITLE) {
            View v = LayoutInflater.from(mContext).inflate(2131492970, parent, false);
            return new TitleViewHolder(v);
        } else {
            View v = LayoutInflater.from(mContext).inflate(2131492971, parent, false);
            return new ContentViewHolder(v);
        }
    }

    public void setOnClickLisenter(OnClickLisenter onClickLisenter) {
        this.onClickLisenter = onClickLisenter;
    }

    public interface OnClickLisenter {
        void click(String groupName);
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView tv;
        public ImageView iv;

        public TitleViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
            iv = itemView.findViewById(R.id.iv_image);

        }
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        public TextView tv;
        public View myItemView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(2131297230);
            // The whole item view is the click target, not just the text view.
            myItemView = itemView;
        }
    }

}
