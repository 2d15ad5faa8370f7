/*
 * Shows one image: binds the ImageView, applies the saved language setting, and loads the value
 * stored under "image" in the intent's "data" bundle.
 */
package com.lorbetra.UI.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorbetra.R;
import com.lorbetra.SharedPreferences.ConfigurationFile;
import com.lorbetra.Utilities.Utilities;

public class ImageActivity extends AppCompatActivity {

    @BindView(R.id.image_view)
    ImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        ButterKnife.bind(this);
        ConfigurationFile.setCurrentLanguage(this,ConfigurationFile.getCurrentLanguage(this));
        Bundle data = getIntent().getBundleExtra("data");
        // Without a "data" bundle the view stays empty; if "image" is absent, getString returns
        // null and null is passed to Utilities.downLoadImage.
        if (data!=null){
            String img = data.getString("image");
            Utilities.downLoadImage(imageView,img);
        }
    }
}
