/*
 * Shows one status picture per page: it inflates an ImageView and uses Glide to load the path from
 * the "picurl" argument into it.
 */
package jallevel.businessgbdownloader.indactivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import jallevel.businessgbdownloader.R;

/**
 * Shows the picture named by the "picurl" argument full screen.
 */
public class ImagePagerFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        ImageView image = (ImageView) inflater.inflate(R.layout.fragment_image_pager, container, false);
        // requireArguments throws if the fragment was created without arguments, so whoever builds
        // the page must set "picurl".
        Glide.with(requireActivity().getApplicationContext()).load(requireArguments().getString("picurl")).into(image);
        return image;
    }
}
