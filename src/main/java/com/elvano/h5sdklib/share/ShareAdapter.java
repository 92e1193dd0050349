/*
 * Turns a JSON array of share-type numbers into grid cells, each an icon with a caption beneath,
 * and reports taps on either view through one listener. The constructor keeps only the integers 1
 * to 5, in their original order. getCount, getItem and the icon lookup all index that filtered
 * list. A tap passes on the name ShareName gives for the cell's type, not the number itself.
 */
package com.elvano.h5sdklib.share;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ShareAdapter extends BaseAdapter {

    private Activity activity;

    /**
     * Filtered share types in input order; a grid position indexes this list, not the raw JSON
     * array.
     */
    private List<Integer> shareTypes;

    /**
     * Stays null until setOnItemClickListener is called, and taps before then are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener{
        /**
         * Receives the display name of the tapped type as ShareName returns it.
         */
        void onItemClick(String shareNames);
    }

    public ShareAdapter(Activity activity, JSONArray types) {
        this.activity = activity;
        shareTypes = new ArrayList<Integer>();
        // Entries that are not integers from 1 to 5 are dropped: for [1, 7, "x", 3] the list
        // becomes [1, 3]. The range test skips 7, and "x" throws a JSONException that is printed
        // and passed over.
        for(int i = 0; i < types.length(); i ++) {
            try {
                if (types.getInt(i) >= 1 && types.getInt(i) <= 5)
                    shareTypes.add(Integer.valueOf(types.getInt(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getCount() {
        return shareTypes.size();
    }

    @Override
    public Integer getItem(int position) {
        return shareTypes.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The id is simply the position in the filtered list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewTag viewTag;

        // A new cell is built only when no recycled view is offered. Every size and margin comes
        // from SharePageSize for this activity.
        if (convertView == null) {
            AbsListView.LayoutParams itemParams = new AbsListView.LayoutParams(SharePageSize.getShareItemSize(activity).x,
                    SharePageSize.getShareItemSize(activity).y);

            RelativeLayout cellLayout = new RelativeLayout(activity);
            cellLayout.setLayoutParams(itemParams);

            ImageView iconAdd = new ImageView(activity);
            RelativeLayout.LayoutParams iconAddParams = new RelativeLayout.LayoutParams(SharePageSize.getShareImageSize(activity).x,
                    SharePageSize.getShareImageSize(activity).y);
                iconAddParams.setMargins(SharePageSize.getShareItemImageMargin(activity).x,
                        SharePageSize.getShareItemImageMargin(activity).y, 0, 0);
            iconAdd.setLayoutParams(iconAddParams);

            if (iconAdd != null)
                cellLayout.addView(iconAdd);

            TextView textView = new TextView(activity);
            RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(SharePageSize.getShareTextViewSize(activity).x,
                    SharePageSize.getShareTextViewSize(activity).y);
            textViewParams.setMargins(SharePageSize.getShareTextViewMargin(activity).x,
                    SharePageSize.getShareTextViewMargin(activity).y, 0, 0);
            textView.setLayoutParams(textViewParams);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(8);
            textView.setGravity(Gravity.CENTER);

            if (textView != null)
                cellLayout.addView(textView);


            convertView = cellLayout;
            viewTag = new ItemViewTag(iconAdd, textView);
            convertView.setTag(viewTag);
        } else {
            viewTag = (ItemViewTag) convertView.getTag();
        }

        // Listeners are reattached on every bind, so a recycled cell reports the type at its
        // current position rather than the one it was first built for.
        viewTag.iconAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClickListener != null)
                    onItemClickListener.onItemClick(ShareName.getTypeName(shareTypes.get(position)));
            }
        });

        viewTag.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClickListener != null)
                    onItemClickListener.onItemClick(ShareName.getTypeName(shareTypes.get(position)));
            }
        });

        // The drawable name is built from the type number, so type 3 looks up h5sdk_shareicon_3. A
        // missing drawable gives id 0, which leaves the icon without a background.
        int iconId = activity.getResources().getIdentifier("h5sdk_shareicon_" + String.valueOf(shareTypes.get(position)),
                "drawable", activity.getPackageName());
        viewTag.iconAdd.setBackgroundResource(iconId);
        viewTag.textView.setText(ShareName.getTypeName(shareTypes.get(position)));

        return convertView;
    }

    /**
     * Holder kept as the cell's tag, so a recycled cell exposes its icon and caption without being
     * rebuilt.
     */
    class ItemViewTag{
        private ImageView iconAdd;
        private TextView textView;

        public ItemViewTag(ImageView iconAdd, TextView textView) {
            this.iconAdd = iconAdd;
            this.textView = textView;
        }
    }

    /**
     * Replaces any earlier listener; passing null stops taps from being reported.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
