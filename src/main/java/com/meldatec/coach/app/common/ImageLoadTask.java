/*
 * Downloads an image off the main thread and shows it in an ImageView. execute takes the URL
 * string as its first parameter. doInBackground opens and decodes the stream, and onPostExecute
 * then sets the result on the view on the UI thread.
 */
package com.meldatec.coach.app.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.meldatec.coach.utils.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageLoadTask extends AsyncTask {
    ImageView imageView;

    @Override
    protected Object doInBackground(Object[] params) {
        return loadBitmap((String) params[0]);
    }

    @Override
    protected void onPostExecute(Object result) {
        showBitmap((Bitmap) result);
    }

    public ImageLoadTask(ImageView imageView){
        this.imageView = imageView;
    }
    @Override
    protected void onPreExecute(){
        super.onPreExecute();
    }

    /**
     * Only the first URL is read. Any failure is logged and yields null, which then clears the
     * view's image; the stream is closed in finally either way.
     */
    protected Bitmap loadBitmap(String... url) {
        String urlString = url[0];
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            URL urlConnection = new URL(urlString);
            in = (InputStream) urlConnection.openStream();
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e(this.getClass().getName(), e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return bitmap;
    }

    protected void showBitmap(Bitmap result){
        super.onPostExecute(result);
        imageView.setImageBitmap(result);
    }
}
