/*
 * Downloads an image through the Retrofit client built by RetrofitClient and shows it in an
 * ImageView once the response arrives. Both methods enqueue the request, decode the body with
 * BitmapFactory inside the callback, close the body, and then set the bitmap on the view and
 * enable it. The second method also hides a progress bar, whether the request succeeds or fails.
 */
package com.dallero.sdk.a.stats;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dallero.sdk.net.loader.NetworkApi;
import com.dallero.sdk.net.loader.RetrofitClient;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImageLoader {

    public static Bitmap loadImage(final String url, final ImageView imageView) {
        // A one-element array lets the anonymous callback assign the decoded bitmap, since
        // captured locals must be effectively final.
        final Bitmap[] result = {null};
        final NetworkApi api = RetrofitClient.createRetrofit().create(NetworkApi.class);
        // Retrofit's enqueue already runs the request off the calling thread, so this task does
        // nothing but enqueue the call.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                Call<ResponseBody> call = api.fetchUrl(url);

                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.body() != null) {
                            // decodeStream returns null when the bytes are not a decodable image,
                            // and the view is then given a null bitmap.
                            result[0] = BitmapFactory.decodeStream(response.body().byteStream());
                            response.body().close();
                            imageView.setImageBitmap(result[0]);
                            imageView.setEnabled(true);
                        } else {
                            call.clone();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                    }
                });

                return null;
            }
        };
        task.execute();
        return result[0];
    }

    public static Bitmap loadImageWithProgress(String url, final ImageView imageView, final ProgressBar progressBar) {


        final Bitmap[] result = {null};

        NetworkApi api = RetrofitClient.createRetrofit().create(NetworkApi.class);

        Call<ResponseBody> call = api.fetchUrl(url);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The progress bar is hidden before the body is checked, so it disappears on every
                // response, including ones with no body.
                progressBar.setVisibility(View.GONE);
                if (response.body() != null) {
                    result[0] = BitmapFactory.decodeStream(response.body().byteStream());
                    response.body().close();
                    imageView.setImageBitmap(result[0]);
                    imageView.setEnabled(true);
                } else {
                    call.clone();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                t.printStackTrace();
            }
        });
        return result[0];
    }
}
