/*
 * Backs the share grid by loading a JSON map of share id strings to ShareItemModel from
 * share_configuration.json once per adapter. For each share id it was given, it looks up that
 * entry to fill a cell's title and image. ShareFragment and SharePopupWindow both build one from
 * their own id arrays.
 */
package com.alneren.youyou.components.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alneren.youyou.R;
import com.alneren.youyou.utils.FileUtil;

import java.util.Map;

/**
 * BaseAdapter:  分享弹出框GridView Adapter
 */
public class ShareItemAdapter extends BaseAdapter
{
    private Context                         context;
    private Map<String, ShareItemModel>     models;
    private int[]                           itemIds;

    public ShareItemAdapter(Context context, int[] itemIds)
    {
        this.context = context;
        this.itemIds = itemIds;

        String shareItemsJsonString = FileUtil.readJsonString(this.context, "share_configuration.json");
        Gson gson = new Gson();
        // The TypeToken keeps the generic map type for Gson; keys stay strings, so the lookups
        // below turn each int id into its decimal text.
        models = gson.fromJson(shareItemsJsonString, new TypeToken<Map<String, ShareItemModel>>(){}.getType());
    }

    @Override
    public int getCount()
    {
        return itemIds == null ? 0 : itemIds.length;
    }

    @Override
    public Object getItem(int position)
    {
        // For example id 3 becomes the key "3".
        String key = itemIds[position] + "";
        return models.get(key);
    }

    @Override
    public long getItemId(int position)
    {
        // Returning the id itself lets click listeners receive the share id as itemId instead of a
        // position.
        return itemIds[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // Rows are recycled: a new view gets a ViewHolder in its tag and a reused one hands it
        // back, so findViewById runs once per view.
        if(convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_share, null);
            holder = new ViewHolder(this, convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        String key = itemIds[position] + "";
        // Each id in the array is expected to have a matching key in the configuration, because
        // the model's title and image are read directly.
        ShareItemModel model = models.get(key);
        holder.titleView.setText(model.title);
        holder.imageView.setImageDrawable(FileUtil.getDrawable(context, model.image));

        return convertView;
    }

    public static class ViewHolder
    {
        final ShareItemAdapter adapter;
        TextView    titleView;
        ImageView   imageView;

        public ViewHolder(ShareItemAdapter adapter, View view)
        {
            this.adapter = adapter;

            titleView = (TextView) view.findViewById(R.id.title);
            imageView = (ImageView) view.findViewById(R.id.image);
        }
    }
}
