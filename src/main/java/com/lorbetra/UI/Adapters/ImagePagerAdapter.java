/*
 * Fills a view pager with one image page per NewsModel, inflated from item_image. instantiateItem
 * builds a page, starts the image download for that position, adds the page to the container and
 * returns the page as its key. destroyItem removes that same view, and isViewFromObject matches a
 * page by identity. The list is read live for the count and the image URL.
 */
package com.lorbetra.UI.Adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorbetra.DataModels.NewsModel;
import com.lorbetra.R;
import com.lorbetra.SharedPreferences.ConfigurationFile;
import com.lorbetra.Utilities.Utilities;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
    Activity activity;
    ArrayList<NewsModel> images;

    public ImagePagerAdapter(Activity activity, ArrayList<NewsModel> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {

        // Reads the list the adapter was given, so the page count follows its current size.
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View imageLayout = inflater.inflate(R.layout.item_image, container, false);

        // When the saved language is "ar", the page is turned 180 degrees around its vertical
        // axis, which mirrors it horizontally.
        if (ConfigurationFile.getCurrentLanguage(activity).equals("ar")) {
            imageLayout.setRotationY(180);
        }

        ImageView imageView = imageLayout.findViewById(R.id.image);

        Utilities.downLoadImage(imageView, images.get(position).getImg());

        // The page is added to the container here, which destroyItem reverses by removing it.
        container.addView(imageLayout);

        // An empty listener still makes the page clickable, so the page takes taps even though it
        // does nothing with them.
        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        return imageLayout;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as its key.
        return view == object;
    }
}
