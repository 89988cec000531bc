/*
 * Turns an array of integer share ids into grid cells, using display data loaded once from a JSON
 * file in the constructor. The JSON becomes a map keyed by the id written as a decimal string.
 * Each lookup therefore converts the int id to a string first. `getView` recycles cell views
 * through a `ViewHolder` stored in the view's tag, then fills in the title and the icon from the
 * matching model.
 */
package com.alneren.youyou.share;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alneren.youyou.R;
import com.alneren.youyou.utils.FilesUtil;

import java.util.Map;

public class ShareItemAdapter extends BaseAdapter {
    private Context context;
    private int[] shareItems;

    /**
     * Keys are decimal strings such as "3", matching the JSON object's member names.
     */
    private Map<String, ShareItemModel> shareItemModels;

    public void setShareItem(int[] shareItem) {
        this.shareItems = shareItem;
    }

    public class ViewHolder {
        private TextView titleView;
        private ImageView iconView;

        public ViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.textView);
            iconView = (ImageView) view.findViewById(R.id.imageView);
        }
    }

    public ShareItemAdapter(Context context, int[] shareItems) {
        this.context = context;
        this.shareItems = shareItems;

        String jsonString = FilesUtil.readJsonString(context, "share_configuration.json");
        // The anonymous `TypeToken` subclass keeps the generic `Map` type at runtime, so Gson
        // builds `ShareItemModel` values rather than plain maps.
        this.shareItemModels = new Gson().fromJson(jsonString, new TypeToken<Map<String, ShareItemModel>>() {
        }.getType());
    }

    @Override
    public int getCount() {
        if (shareItems == null) return 0;
        return shareItems.length;
    }

    @Override
    public Object getItem(int position) {
        // For id 3 this looks up "3"; an id with no entry in the JSON returns null.
        String shareId = shareItems[position] + "";
        return shareItemModels.get(shareId);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the share id itself, so ids repeat if the array holds duplicates.
        return shareItems[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A freshly inflated view gets its holder stored as its tag; a recycled view reuses that
        // holder instead of repeating `findViewById`.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_share, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String shareId = shareItems[position] + "";
        ShareItemModel model = shareItemModels.get(shareId);
        holder.titleView.setText(model.title);
        
        Drawable drawable = FilesUtil.getDrawable(context, model.image);
        holder.iconView.setImageDrawable(drawable);

        return convertView;
    }
}
