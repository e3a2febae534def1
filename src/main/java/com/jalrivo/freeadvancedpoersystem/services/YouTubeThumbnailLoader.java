/*
 * Fetches an image from a URL off the main thread and shows it in a YouTubeThumbnailView. Each
 * call starts its own thread, which reads and decodes the stream and then posts the bitmap to the
 * view's thread. A failed fetch or undecodable data leaves the view unchanged.
 */
package com.jalrivo.freeadvancedpoersystem.services;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.youtube.player.YouTubeThumbnailView;

import java.io.InputStream;
import java.net.URL;

public class YouTubeThumbnailLoader {

    /**
     * Downloads the image at the given URL on a background thread and loads it into
     * {@link YouTubeThumbnailView}.
     *
     * @param url
     * @param thumbnailView
     */
    public static void loadThumbnail(final String url,final YouTubeThumbnailView thumbnailView) {
        // Calls do not cancel one another, so when several target the same view, the download that
        // finishes last is the one shown.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // If getContent returns something other than an InputStream, the
                // ClassCastException is swallowed with the other failures. The try-with-resources
                // statement closes the stream.
                try (InputStream stream = (InputStream) new URL(url).getContent()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(stream);
                    // setImageBitmap has to run on the view's thread, hence the post. decodeStream
                    // returns null for data it cannot decode.
                    thumbnailView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                thumbnailView.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        }).start();
    }
}
