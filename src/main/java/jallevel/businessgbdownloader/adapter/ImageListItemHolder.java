/*
 * Holds one raw_image cell: the whole view as the tap target, the thumbnail and the video marker,
 * looked up once per holder so binding needs no further searches.
 */
package jallevel.businessgbdownloader.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import jallevel.businessgbdownloader.R;

public class ImageListItemHolder extends RecyclerView.ViewHolder {
    public View mContainer;
    public ImageView image, imageVideo;
    public ImageListItemHolder(View view) {
        super(view);
        mContainer = view;
        image = view.findViewById(R.id.img_story);
        imageVideo = view.findViewById(R.id.img_video);
    }
}
