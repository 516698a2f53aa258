// Stand-in for xUtils 2 (com.lidroid.xutils.BitmapUtils): shows the loading image, then the picture at the uri (a
// local file path or file:// uri decoded at once; an http(s) url fetched on a worker thread and kept as a file in
// the disk cache folder), or the failed image when it cannot be read. An ImageView gets the bitmap as its image,
// other views as their background.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Decodes every picture at full size with no memory cache, and decodes local files on the calling
 * thread, while xUtils 2 scales to the view, keeps bitmaps in memory and loads off the main
 * thread.
 */
public class BitmapUtils {
    private final Context context;
    private final String diskCachePath;
    private Drawable loadingImage;
    private Drawable failedImage;

    public BitmapUtils(Context context, String diskCachePath) {
        this.context = context;
        this.diskCachePath = diskCachePath;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        return configDefaultLoadingImage(context.getResources().getDrawable(resId));
    }

    public BitmapUtils configDefaultLoadingImage(Drawable drawable) {
        loadingImage = drawable;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        return configDefaultLoadFailedImage(context.getResources().getDrawable(resId));
    }

    public BitmapUtils configDefaultLoadFailedImage(Drawable drawable) {
        failedImage = drawable;
        return this;
    }

    public <T extends View> void display(final T container, final String uri) {
        container.setTag(-0x4d4d, uri);
        if (uri == null || uri.length() == 0) {
            show(container, uri, failedImage);
            return;
        }
        if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
            String path = uri.startsWith("file://") ? uri.substring(7) : uri;
            show(container, uri, decode(new File(path)));
            return;
        }
        show(container, uri, loadingImage);
        final Handler main = new Handler(Looper.getMainLooper());
        // Each network load starts a new thread here, while xUtils 2 runs loads on a thread pool.
        new Thread(new Runnable() {
            public void run() {
                final Drawable d = decode(download(uri));
                main.post(new Runnable() {
                    public void run() {
                        show(container, uri, d);
                    }
                });
            }
        }).start();
    }

    private Drawable decode(File file) {
        Bitmap bitmap = file == null || !file.isFile() ? null : BitmapFactory.decodeFile(file.getPath());
        return bitmap == null ? failedImage : new BitmapDrawable(context.getResources(), bitmap);
    }

    private File download(String uri) {
        File dir = new File(diskCachePath == null ? context.getCacheDir().getPath() : diskCachePath);
        File file = new File(dir, Integer.toHexString(uri.hashCode()) + "_" + uri.length());
        if (file.isFile()) {
            return file;
        }
        try {
            dir.mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            File part = new File(dir, file.getName() + ".part");
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            return part.renameTo(file) ? file : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static void show(View container, String uri, Drawable d) {
        Object current = container.getTag(-0x4d4d);
        if (uri != null && !uri.equals(current)) {
            return; // the view has been given another uri since
        }
        if (container instanceof ImageView) {
            ((ImageView) container).setImageDrawable(d);
        } else {
            container.setBackgroundDrawable(d);
        }
    }
}
