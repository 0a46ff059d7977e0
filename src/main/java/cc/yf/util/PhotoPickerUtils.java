package cc.yf.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Opens the camera or the gallery to pick a photo; the result comes back to the activity under
 * the request code named here.
 */
public class PhotoPickerUtils {
    public static final int REQUEST_CAMERA = 1001;
    public static final int REQUEST_GALLERY = 1002;

    public static void openCamera(Activity activity) {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    public static void openGallery(Activity activity) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
    }
}
