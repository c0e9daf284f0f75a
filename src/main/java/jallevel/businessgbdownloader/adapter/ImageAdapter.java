/*
 * Binds a list of media path strings to grid cells of the raw_image layout, with
 * ImageListItemHolder holding each cell's views. Each bind loads the path into the thumbnail with
 * Glide and shows or hides the video marker by the adapter-wide isVideo flag. It also sets a tap
 * handler that opens ImagePagerAct with the full list, the tapped index and isSaved.
 */
package jallevel.businessgbdownloader.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import jallevel.businessgbdownloader.R;
import jallevel.businessgbdownloader.indactivity.ImagePagerAct;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageListItemHolder> {
    private ArrayList<String> data;
    public Activity activity;
    Context context;
    boolean isSaved;
    boolean isVideo;
    /**
     * The list is kept as given, so changes the caller makes to it appear after a notify call.
     * isSaved is not used for display here; it is only passed on to the pager.
     */
    public ImageAdapter(Activity activity, ArrayList<String> dataSet, boolean isVideo, boolean isSaved) {
        this.activity = activity;
        this.data = dataSet;
        this.isSaved = isSaved;
        this.isVideo = isVideo;
    }

    @NonNull
    @Override
    public ImageListItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.raw_image, parent, false);
        return new ImageListItemHolder(view);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ImageListItemHolder holder, int index) {
        Glide.with(activity.getApplicationContext()).load(data.get(index)).into(holder.image);

        // Visibility is set in both branches because holders are recycled, and a reused cell would
        // otherwise keep the marker state of its previous item.
        if(isVideo) {
            holder.imageVideo.setVisibility(View.VISIBLE);
        } else {
            holder.imageVideo.setVisibility(View.GONE);
        }

        holder.mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("images", data);
                bundle.putInt("position", index);
                bundle.putBoolean("issaved", isSaved);
                Intent intent = new Intent(activity.getApplicationContext(), ImagePagerAct.class);
                intent.putExtras(bundle);
                // The pager is started from the application context, which is not an activity, so
                // Android requires NEW_TASK here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.getApplicationContext().startActivity(intent);
                activity.overridePendingTransition(R.anim.anileft_in, R.anim.left_outani);
            }
        });
    }
}
