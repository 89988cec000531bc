package com.alneren.youyou.components.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alneren.youyou.R;

/**
 * Caches one grid cell's title and image views so that recycled cells skip findViewById.
 */
public class ShareItemAdapter$ViewHolder
{
    final ShareItemAdapter adapter;
    TextView    titleView;
    ImageView   imageView;

    public ShareItemAdapter$ViewHolder(ShareItemAdapter adapter, View view)
    {
        this.adapter = adapter;

        titleView = (TextView) view.findViewById(R.id.title);
        imageView = (ImageView) view.findViewById(R.id.image);
    }
}
