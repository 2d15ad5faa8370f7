package com.lorbetra.Utilities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Base64;

import com.lorbetra.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Picks a photo from the camera (request 1888, written to fileUri) or the gallery (request 100);
 * the activity's onActivityResult receives it.
 */
public class Camera {
    public static Uri fileUri;
    /**
     * Holds the activity of the profile screen that asks for a photo.
     */
    public static Activity activity;

    public static void showGallery(final Activity activity) {
        String[] items = {activity.getString(R.string.camera), activity.getString(R.string.gallery)};
        new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "photo.jpg");
                    fileUri = Uri.fromFile(file);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, "com.lorbetra.fileprovider", file));
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    activity.startActivityForResult(intent, 1888);
                } else {
                    activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 100);
                }
            }
        }).show();
    }

    /**
     * The file path of a file Uri, or of a media Uri through its DATA column.
     */
    public static String getPath(Activity activity, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
        String path = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * The bitmap as a Base64 JPEG, or "" when it can't be encoded.
     */
    public static String convert(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        if (bitmap == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream)) {
            return "";
        }
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
    }
}
