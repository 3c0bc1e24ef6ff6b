/*
 * Adapts a caller's onSuccess and onError into Volley listeners. Subclasses supply the two
 * handlers, and the request helper fills in context before sending.
 */
package com.galbedex.homemarking.VolleyUtil;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public abstract class VolleyCallback {

    public Context context;

    public Response.Listener<String> createStringListener() {
        stringListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onSuccess(response);
            }
        };
        return stringListener;
    }

    public Response.ErrorListener createErrorListener() {
        errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onError(error);
            }
        };
        return errorListener;
    }

    /**
     * Static, so each create call overwrites it for all instances; it holds only the most recently
     * created listener.
     */
    public static Response.Listener<String> stringListener;

    public static Response.ErrorListener errorListener;


    public abstract void onSuccess(String response);
    public abstract void onError(VolleyError error);
}
