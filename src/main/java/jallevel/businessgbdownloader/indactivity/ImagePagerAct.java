/*
 * Pages full-screen through a list of media paths handed over in the intent extras, starting at
 * the passed position and showing a 1-based "n/total" counter. onCreate reads the extras before
 * init builds the pager, then setEventClick wires the buttons. Every button acts on mPosition, the
 * page kept current by the page-change callback. Paths ending .mp4 or .3gp become video pages and
 * the rest become image pages. Download copies the file to an app-named folder, share and repost
 * send a FileProvider URI, and delete (shown only for saved media) removes the file, drops it from
 * the shared list and refreshes the pager.
 */
package jallevel.businessgbdownloader.indactivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import jallevel.businessgbdownloader.R;
import jallevel.businessgbdownloader.StuffExtra.HelperExtra;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImagePagerAct extends AppCompatActivity {
    private ArrayList<String> imageList = new ArrayList<>();
    public String mDownloadURL;
    ViewPager2 pager;
    CustomPagerAdapter pagerAdapter;
    /**
     * Index of the page on screen, set from the "position" extra and then by onPageSelected; every
     * button reads it at tap time.
     */
    int mPosition = 0;
    /**
     * Static, so it outlives this activity; it is set to true after each successful copy and never
     * reset here.
     */
    public static boolean isSavedImg = false;
    TextView txtDownload, txtShare, txtRepost, txtPageNumber, txtDelete, txtBack;
    Toolbar mToolbar;
    /**
     * Comes from the "issaved" extra; true shows delete instead of download.
     */
    boolean isSaved = false;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_image);
        // Without extras the list stays empty and the position stays 0.
        if (getIntent().getExtras() != null) {
            this.mDownloadURL = getIntent().getStringExtra("url");
            this.mPosition = getIntent().getIntExtra("position", 0);
            this.imageList = getIntent().getStringArrayListExtra("images");
            this.isSaved = getIntent().getBooleanExtra("issaved", false);
        }
        init();
        setEventClick();
    }

    private void init() {
        mToolbar = findViewById(R.id.app_bar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        txtDownload = findViewById(R.id.txt_download);
        txtShare = findViewById(R.id.txt_share);
        txtRepost = findViewById(R.id.txt_repost);
        txtPageNumber = findViewById(R.id.txt_page_number);
        txtDelete = findViewById(R.id.txt_delete);
        txtBack = findViewById(R.id.txt_back);
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        if (isSaved) {
            txtDelete.setVisibility(View.VISIBLE);
            txtDownload.setVisibility(View.GONE);
        } else {
            txtDelete.setVisibility(View.GONE);
            txtDownload.setVisibility(View.VISIBLE);
        }
        pager = findViewById(R.id.viewpager);
        pagerAdapter = new CustomPagerAdapter(ImagePagerAct.this, ImagePagerAct.this, imageList);
        pager.setAdapter(pagerAdapter);

        // Passing false jumps straight to the start page instead of scrolling through the earlier
        // ones.
        pager.setCurrentItem(mPosition, false);
        // The counter is 1-based: position 2 in a list of 5 shows "3/5".
        txtPageNumber.setText(String.valueOf(mPosition + 1) + "/" + String.valueOf(imageList.size()));
        HelperExtra.adCounterImage++;
        // Keeps mPosition in step with swipes, so the buttons act on the page on screen.
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                txtPageNumber.setText(String.valueOf(mPosition + 1) + "/" + String.valueOf(imageList.size()));
                HelperExtra.adCounterImage++;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
    }

    private void setEventClick() {
        txtDownload.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // getFilename returns null when a file of that name already exists in the
                    // target folder. Otherwise it gives the destination, already created as an
                    // empty file on external storage.
                    File filename = getFilename(imageList.get(mPosition));
                    File file = new File(imageList.get(mPosition));
                    if (filename == null) {
                        HelperExtra.showToast(ImagePagerAct.this, "Status Already Saved !", Toast.LENGTH_LONG);
                    } else {
                        copyFile(file, filename);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    HelperExtra.showToast(ImagePagerAct.this, "Problem occurred while saving", Toast.LENGTH_LONG);
                }
            }
        });
        txtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file = new File(imageList.get(mPosition));
                // The authority is the package name plus ".provider", and getUriForFile throws if
                // no provider with that authority covers the file's folder.
                Uri uri = FileProvider.getUriForFile(ImagePagerAct.this, getApplicationContext().getPackageName() + ".provider", file);
                HelperExtra.adCounterSaveShare++;
                shareImage(uri);
            }
        });
        txtRepost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file = new File(imageList.get(mPosition));
                Uri uri = FileProvider.getUriForFile(ImagePagerAct.this, getApplicationContext().getPackageName() + ".provider", file);
                HelperExtra.adCounterSaveShare++;
                repostImage(uri);
            }
        });

        txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteAlert();
            }
        });
    }

    public class CustomPagerAdapter extends FragmentStateAdapter {
        private Context mContext;
        FragmentActivity fragmentActivity;
        ArrayList<String> mImagePaths;

        public CustomPagerAdapter(@NonNull FragmentActivity fragmentActivity, Context context, ArrayList<String> arrayList) {
            super(fragmentActivity);
            this.mContext = context;
            this.mImagePaths = arrayList;
            this.fragmentActivity = fragmentActivity;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // The suffix test is case-sensitive, so a name ending ".MP4" is shown as an image
            // page.
            if (mImagePaths.get(position).endsWith(".mp4") || mImagePaths.get(position).endsWith(".3gp")) {
                Bundle bundle = new Bundle();
                bundle.putString("vidurl", mImagePaths.get(position));
                VideoPlayerFragment videoPlayerFragment = new VideoPlayerFragment();
                videoPlayerFragment.setArguments(bundle);
                return videoPlayerFragment;
            }

            Bundle bundle = new Bundle();
            bundle.putString("picurl", mImagePaths.get(position));
            ImagePagerFragment imagePagerFragment = new ImagePagerFragment();
            imagePagerFragment.setArguments(bundle);
            return imagePagerFragment;
        }

        @Override
        public int getItemCount() {
            return mImagePaths.size();
        }

        // Pages are keyed by their paths, so a removed path drops its page.
        @Override
        public long getItemId(int position) {
            return mImagePaths.get(position).hashCode();
        }

        @Override
        public boolean containsItem(long itemId) {
            // Answered by a linear scan of the current paths; two paths with equal hashes would
            // share one id.
            for (String path : mImagePaths) {
                if (path.hashCode() == itemId) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * The MIME type comes from the URI's suffix, and the read grant lets the chosen app open the
     * content URI. The chooser is shown on every share.
     */
    public void shareImage(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (uri.toString().endsWith(".mp4") || uri.toString().endsWith(".3gp")) {
            intent.setType("video/*");
        } else {
            intent.setType("image/*");
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * Sends the same way as shareImage but is limited to the com.whatsapp package; a null URI does
     * nothing.
     */
    public void repostImage(Uri uri) {
        if (uri != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            if (uri.toString().endsWith(".mp4") || uri.toString().endsWith(".3gp")) {
                intent.setType("video/*");
            } else {
                intent.setType("image/*");
            }
            intent.setPackage("com.whatsapp");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Share this story to WhatsApp.."));
        }
    }

    private void showDeleteAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete");
        builder.setMessage("Are you sure you want to delete?");

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // mPosition is read when Yes is pressed, so it names the page on screen at that
                // moment.
                File file = new File(imageList.get(mPosition));
                deleteImage(file);
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.create().show();
    }

    // Returns the target file for saving, or null if it already exists
    public File getFilename(String url) throws IOException {
        File file;
        // The name is whatever follows the last '/': "/a/b/x.jpg" gives "x.jpg". A path with no
        // '/' gives -1 + 1 = 0, so the whole string is used.
        String filename = url.substring(url.lastIndexOf("/") + 1);
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // With external storage mounted, the folder sits at its root and is named after
            // app_name; mkdir creates only that last level.
            File directory = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));
            file = new File(directory.getAbsolutePath() + "/" + filename);
            if (!directory.exists()) {
                directory.mkdir();
            }
            // Creating the empty file here is what makes a second tap on the same status return
            // null.
            if (!file.exists()) {
                file.createNewFile();
            } else {
                file = null;
            }
            return file;
        }
        // Without mounted storage, the copy goes under the app's files folder. Parent folders are
        // made, but no empty file is created here, so the exists check depends on copyFile writing
        // the file.
        file = new File(getFilesDir(), getString(R.string.app_name) + "/" + filename);
        if (file.exists()) {
            return null;
        }
        file.getParentFile().mkdirs();
        return file;
    }

    /**
     * Copies in 1 KB chunks until read returns -1, then closes both streams explicitly and again
     * through try-with-resources. The saved flag, toast, media scan and counter are reached only
     * after a full copy.
     */
    public void copyFile(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[1024];
            while (true) {
                int len = in.read(buf);
                if (len != -1) {
                    out.write(buf, 0, len);
                } else {
                    in.close();
                    out.flush();
                    out.close();
                    break;
                }
            }
        } catch (Exception e) {
            // The empty placeholder goes, so a later save isn't taken for already saved.
            dst.delete();
            throw e;
        }
        isSavedImg = true;
        HelperExtra.showToast(this, "Saved Successfully", Toast.LENGTH_LONG);
        // API 19 and up ask the media scanner to index the new file so galleries see it; older
        // versions get a media-mounted broadcast instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(this, new String[]{dst.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {

                }
            });
        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(dst)));
        }
        HelperExtra.adCounterSaveShare++;
    }

    public void deleteImage(File file) {
        // A file that is already gone, or can't be deleted, shows an error and leaves the list and
        // pager unchanged.
        if (file.exists() && file.delete()) {
            callBroadCast(file);
        } else {
            HelperExtra.showToast(this, "Problem occured while deleting", Toast.LENGTH_LONG);
        }
    }

    /**
     * Runs only after a successful delete. It rescans the removed path so the media index drops
     * it, then removes the entry from imageList. imageList is the same list the pager adapter
     * holds, so the adapter sees the removal too.
     */
    public void callBroadCast(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {

                }
            });
        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file)));
        }
        HelperExtra.adCounterSaveShare++;
        HelperExtra.showToast(this, "Deleted", Toast.LENGTH_LONG);
        imageList.remove(mPosition);
        // mPosition is not changed, so the counter now names the next item: deleting the 3rd of 5
        // shows "3/4".
        txtPageNumber.setText(String.valueOf(mPosition + 1) + "/" + String.valueOf(imageList.size()));
        // Because ids come from getItemId, ViewPager2 drops only the removed page's fragment.
        pagerAdapter.notifyDataSetChanged();
        // Deleting the last remaining item closes the screen.
        if (imageList.size() == 0) {
            onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The transition is set after super.onBackPressed has finished the activity, and any
        // exception from it is ignored.
        super.onBackPressed();
        try {
            overridePendingTransition(R.anim.aniright_in, R.anim.right_outani);
        } catch (Exception e) {
        }
    }
}
