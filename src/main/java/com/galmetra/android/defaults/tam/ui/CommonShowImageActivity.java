/*
 * Reads the picture list from the Intent, pages through it with one full-screen ImageView per
 * picture, and keeps the n/total label in step with the selected page. Tapping a picture closes
 * the screen. The save button downloads the picture on show and writes it under the file name from
 * its URL, then confirms with a toast.
 */
package com.galmetra.android.defaults.tam.ui;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.lib.base.constant.CommonConstant;
import com.galmetra.lib.base.glide.ImageLoaderUtils;
import com.galmetra.lib.base.utils.ImageCompressUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Big pictures: the "url" list paged from "position", with "n/total" unless "show_index" is false;
 * with "save_img" the shown picture can be saved to the app's picture folder, as the web pages'
 * saveImage saves one.
 */
public class CommonShowImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_show_image_activity);
        List<String> urls = getIntent().getStringArrayListExtra("url");
        // A null list becomes empty, so the adapter and the save button can call size and isEmpty
        // without checks.
        List<String> pictures = urls == null ? new ArrayList<>() : urls;
        ViewPager2 pager = findViewById(R.id.common_show_image_pager);
        TextView index = findViewById(R.id.common_show_image_index);
        index.setVisibility(getIntent().getBooleanExtra("show_index", true) ? View.VISIBLE : View.GONE);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView image = new ImageView(parent.getContext());
                image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                image.setOnClickListener(v -> finish());
                return new RecyclerView.ViewHolder(image) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                holder.itemView.setTag(pictures.get(position));
                ImageLoader.setImageView((ImageView) holder.itemView, pictures.get(position), R.drawable.core_placeholder,
                        CommonShowImageActivity.this);
            }

            @Override
            public int getItemCount() {
                return pictures.size();
            }
        });
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Pages count from zero and the label counts from one, so page 0 of 4 pictures
                // reads 1/4.
                index.setText((position + 1) + "/" + pictures.size());
            }
        });
        // Passing false jumps straight to the start page with no scroll animation.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0), false);
        // The label is also set directly after the jump, so it is right from the start; for
        // example, position 2 with five pictures shows 3/5.
        index.setText((pager.getCurrentItem() + 1) + "/" + pictures.size());
        View save = findViewById(R.id.common_show_image_save);
        // Saving stays hidden unless the caller asks for it with save_img.
        save.setVisibility(getIntent().getBooleanExtra("save_img", false) ? View.VISIBLE : View.GONE);
        save.setOnClickListener(v -> {
            // With no pictures there is nothing to save, so the tap does nothing.
            if (!pictures.isEmpty()) {
                // Saves whichever page is showing at tap time, read from the pager rather than the
                // start position.
                save(pictures.get(pager.getCurrentItem()));
            }
        });
    }

    private void save(String url) {
        // The download is asynchronous; the file reaches onResourceReady only once it is
        // available.
        ImageLoaderUtils.INSTANCE.downLoadImageFile(this, url, new CustomTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                // The saved file keeps the last segment of the URL's path, and Uri.getPath leaves
                // out any query; for example, .../img/a.jpg?x=1 is saved as a.jpg.
                String name = new File(Uri.parse(url).getPath()).getName();
                // The whole file is read into memory as bytes, then compressed into the app's
                // picture folder under that name.
                ImageCompressUtils.INSTANCE.saveAndCompressImage(CommonShowImageActivity.this,
                        FileIOUtils.readFile2BytesByStream(resource), CommonConstant.INSTANCE.getTBC_IMG_DIR(), name, true);
                ToastUtils.showShort(R.string.dis_show_image_saved);
            }

            // Nothing from the download is held, so there is nothing to release when the target is
            // cleared.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
