/*
 * Stand-in for the request manager that the app's code imports: no registry serves it. It hands
 * each request on to the real Volley and calls the listener back on the main thread.
 */
package com.android.volley.manager;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class RequestManager {

    /** Hears one request: when it is sent, then its reply or its failure. */
    public interface RequestListener {
        void onRequest();

        void onSuccess(String response, Map<String, String> headers, String url, int requestId);

        void onError(String errorMsg, String url, int requestId);
    }

    private static RequestManager instance;
    private final RequestQueue queue;

    private RequestManager() {
        queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        queue.start();
    }

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public void get(String url, RequestListener listener, int requestId) {
        send(Request.Method.GET, url, null, listener, requestId);
    }

    /** Posts the body as JSON. */
    public void post(String url, String body, RequestListener listener, int requestId) {
        send(Request.Method.POST, url, body, listener, requestId);
    }

    private void send(int method, String url, String body, RequestListener listener, int requestId) {
        listener.onRequest();
        queue.add(new ListenerRequest(method, url, body, listener, requestId));
    }

    private static class ListenerRequest extends Request<String> {
        private final String body;
        private final RequestListener listener;
        private final int requestId;
        private Map<String, String> headers;

        ListenerRequest(int method, final String url, String body, final RequestListener listener, final int requestId) {
            super(method, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    listener.onError(error.toString(), url, requestId);
                }
            });
            this.body = body;
            this.listener = listener;
            this.requestId = requestId;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            headers = response.headers;
            Charset charset = Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(new String(response.data, charset), null);
        }

        @Override
        protected void deliverResponse(String response) {
            listener.onSuccess(response, headers, getUrl(), requestId);
        }

        @Override
        public String getBodyContentType() {
            return "application/json; charset=utf-8";
        }

        @Override
        public byte[] getBody() {
            return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
        }
    }
}
