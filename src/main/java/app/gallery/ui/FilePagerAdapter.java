package app.gallery.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.cysania.imagesvideos.helper.TouchImageView;
import com.stocksapps.status.saver_to_gallery.R;

import java.io.File;
import java.util.List;

public class FilePagerAdapter extends PagerAdapter {

    private Activity activity;
    private List<File> files;
    /**
     * Only "image" and "all" are tested; any other value keeps the play button on every page. For
     * example, with "all", "a.jpg" hides it and "b.mp4" keeps it.
     */
    private String mediaType;

    public FilePagerAdapter(Activity activity, List<File> files, String mediaType) {
        this.activity = activity;
        this.files = files;
        this.mediaType = mediaType;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view that instantiateItem returns.
        return view==object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the view is added to the container explicitly below.
        View view = inflater.inflate(R.layout.show_adapter, container, false);
        TouchImageView image = view.findViewById(R.id.imageView_image_show_adapter);
        ImageView play = view.findViewById(R.id.imageView_play);
        // The play button is hidden for image mode, or in "all" mode when the path is not an
        // ".mp4" video; videos keep it.
        if(mediaType.equals("image") || (mediaType.equals("all") &&
                !files.get(position).toString().contains(".mp4"))) {
            play.setVisibility(View.GONE);
        }

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(files.get(position).toString()));
                intent.setDataAndType(Uri
                        .parse(files.get(position).toString()),"video/*");
                try{
                    // If starting fails, for example because no app handles the intent, the
                    // exception is caught and the tap does nothing.
                    activity.startActivity(intent);
                }catch (Exception e){}
            }
        });
        Glide.with(activity)
                .load(files.get(position).toString())
                .placeholder(R.drawable.placeholder).into(image);
        // The page must be added here; destroyItem later removes this same view.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }
}
