/*
 * Hands text to the system share chooser and copies a local video into the shared media
 * collection. saveVideo does nothing until an RxJava subscriber subscribes; it then inserts a
 * MediaStore row first, streams the bytes into it, and removes the row again if copying fails.
 */
package cc.yf.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import cc.yf.app.App;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shares text through the system chooser, and saves downloaded videos to the gallery.
 */
public class ShareUtils {

    /**
     * A null text shares the app's share text from the home config.
     */
    public static void share(String text, Context context) {
        if (text == null) {
            text = App.getAppHomeConfig().getConfig().getApp_share_text();
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, null);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * Copies the video file into the gallery (MediaStore, Movies) when subscribed, and emits its
     * gallery Uri. An empty name keeps the file's own name.
     */
    public static Observable<Uri> saveVideo(String filePath, Context context, String name) {
        return Observable.fromCallable(() -> {
            File file = new File(filePath);
            ContentValues values = new ContentValues();
            // name must not be null; an empty name falls back to the file's name, e.g.
            // "/x/clip.mp4" gives "clip.mp4".
            values.put(MediaStore.Video.Media.DISPLAY_NAME, name.isEmpty() ? file.getName() : name);
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // RELATIVE_PATH is only known from Android 10 (Q), so it is set on those releases
                // alone.
                values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
            }
            ContentResolver resolver = context.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                throw new IOException("the gallery took no entry for " + filePath);
            }
            // The 8 KB buffer copies the file chunk by chunk until read returns -1; an IOException
            // here, including one from opening the source file, deletes the new gallery row before
            // rethrowing, so no partial video stays listed.
            try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
                byte[] buf = new byte[8 * 1024];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } catch (IOException e) {
                resolver.delete(uri, null, null);
                throw e;
            }
            return uri;
        });
    }
}
