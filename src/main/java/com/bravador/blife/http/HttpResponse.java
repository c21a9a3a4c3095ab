package com.bravador.blife.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkHttp callback of every HttpApi call. The code and body are read on OkHttp's thread and
 * onResponse(int, String) is delivered on the main looper, since the callers touch views. A
 * failed call delivers -1 and a null body.
 */
public abstract class HttpResponse implements Callback {

    public abstract void onResponse(int resultCode, String body);

    @Override
    public void onFailure(Call call, IOException e) {
        deliver(-1, null);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String body;
        try (ResponseBody responseBody = response.body()) {
            body = responseBody == null ? null : responseBody.string();
        }
        deliver(response.code(), body);
    }

    private void deliver(final int resultCode, final String body) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onResponse(resultCode, body);
            }
        });
    }
}
