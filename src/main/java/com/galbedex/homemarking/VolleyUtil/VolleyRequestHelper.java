/*
 * Sends app requests through the shared Volley queue to one fixed base address. postJson sends a
 * JSON object as a single form field, and uploadFiles builds a multipart body of text fields and
 * files by hand. Both first check the network flag kept by NetStateReceiver and report the outcome
 * through a VolleyCallback. The session cookie goes round a loop: postJson's response parsing
 * saves it to shared preferences, and buildCommonHeaders reads it back, with the stored UID, into
 * the headers of later postJson calls.
 */
package com.galbedex.homemarking.VolleyUtil;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.galbedex.homemarking.application.AppConfig;
import com.galbedex.homemarking.application.UrlHelper;
import com.galbedex.homemarking.utils.SharedPreferencesUtil;
import com.galbedex.homemarking.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class VolleyRequestHelper {

    private static String logTag = "VolleyUtil";
    public static LoadingDialog loadingDialog;

    /**
     * Made once when the class loads, so every multipart body in the process uses the same
     * boundary. The content type header and each part delimiter must carry this same value.
     */
    private static String boundary = UUID.randomUUID().toString();

    private static String multipartContentType = "multipart/form-data";


    public static void postJson(Context context,
                               boolean bShowDialog,
                               final JSONObject jsonParams,
                               String requestUrl,
                               final VolleyCallback callback) {

        // Offline calls end here with only a toast, and the callback is never called. uploadFiles
        // differs here, because it reports a NoConnectionError.
        if (!NetStateReceiver.networkAvailable) {
            ToastUtil.showShort("网络连接不可用");
            return;
        }
        if (bShowDialog) {
            // One static dialog, made again for each new context and reused by its later calls.
            if (loadingDialog == null || loadingDialog.context != context) {
                loadingDialog = new LoadingDialog(context);
            }
            loadingDialog.showLoading("");
        }
        // Every request goes to the base address. requestUrl serves only as the tag for cancelling
        // and is never part of the address.
        final String url = UrlHelper.BASE_URL;
        Log.e(logTag, url);
        // Cancels any still-pending request tagged with the same requestUrl, so only the latest
        // call for that tag delivers a response.
        AppConfig.getRequestQueue().cancelAll(requestUrl);
        callback.context = context;
        StringRequest stringReq = new StringRequest(Request.Method.POST, url,
                callback.createStringListener(),
                callback.createErrorListener()) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() {
                // Rebuilt on each call, so a session saved by an earlier response is sent.
                return buildCommonHeaders();
            }

            @Override
            protected Map<String, String> getParams() {
                // The server receives one field named data that holds the JSON text; a null
                // jsonParams sends an empty form.
                Map<String, String> params = new HashMap<>();
                if (jsonParams != null) {
                    Log.e(logTag, "" + jsonParams);
                    params.put("data", jsonParams.toString());
                }
                return params;
            }
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String sessionId = response.headers.get("Set-Cookie");
                if(!TextUtils.isEmpty(sessionId)) {
                    // 只保存 cookie 的 name=value 部分
                    int end = sessionId.indexOf(";");
                    // For example, "id=abc; Path=/" is saved as "id=abc", and a value without a
                    // semicolon is saved whole. buildCommonHeaders later sends it as the cookie
                    // header.
                    SharedPreferencesUtil.setParams("sessionid", sessionId.substring(0 , end < 0 ? sessionId.length() : end));
                }
                return super.parseNetworkResponse(response);
            }
        };
        stringReq.setTag(requestUrl);
        // DefaultRetryPolicy adds timeout times multiplier on each retry. The first attempt waits
        // 15000 ms, and the single retry waits 15000 + 15000 × 1.0 = 30000 ms.
        stringReq.setRetryPolicy(new DefaultRetryPolicy(15000,
                1, 1.0f));
        AppConfig.getRequestQueue().add(stringReq);
    }


    /**
     * 上传文件 post方式
     * @param params 请求参数
     * @param files 文件列表
     * @param callback 请求结果回调
     */
    public static void uploadFiles(final Map<String, String> params,
                                   final Map<String, File> files,
                                   final VolleyCallback callback) {

        final String url = UrlHelper.BASE_URL;
        Log.e(logTag, url);

        // params must not be null here, because its toString and, later, its entry set are used
        // directly.
        if (NetStateReceiver.networkAvailable) {
            Log.e("文件请求参数", params.toString());
            StringRequest volleyMultipartRequest =  new StringRequest(Request.Method.POST, url,
                    callback.createStringListener(), callback.createErrorListener()) {

                // Returns the same multipart bytes as getBody, for Volley code paths that ask for
                // the post body instead.
                @Override
                public byte[] getPostBody() {
                    return getBody();
                }

                @Override
                public String getBodyContentType() {
                    return multipartContentType + "; boundary=" + boundary;
                }

                // Each field becomes a part: "--" plus the boundary, its headers, a blank line,
                // the value and CRLF. Each file takes the same shape with its bytes and a trailing
                // CRLF, and the closing "--boundary--" line ends the body. Parts follow the maps'
                // iteration order.
                @Override
                public byte[] getBody() {
                    ByteArrayOutputStream outputStream = null;
                    try {
                        // 创建byteArrayOutputStream，用来输出多媒体数据
                        outputStream =new ByteArrayOutputStream();
                        // 常规参数都放在这里面
                        StringBuilder commonStr=new StringBuilder();
                        for(Map.Entry<String, String> entry : params.entrySet()) {
                            commonStr.append("--"+boundary + "\r\n");
                            commonStr.append("Content-Disposition: form-data; name=\""+ entry.getKey()+"\"\r\n");
                            commonStr.append("Content-Type: text/html; charset=" + "UTF-8" + "\r\n");
                            commonStr.append("Content-Transfer-Encoding: 8bit" + "\r\n");
                            commonStr.append("\r\n");
                            commonStr.append(entry.getValue());
                            commonStr.append("\r\n");
                        }
                        // 输出常规的参数
                        outputStream.write(commonStr.toString().getBytes());
                        if(files != null) {
                            for(Map.Entry<String, File> entry : files.entrySet()) {
                                StringBuilder uploadFile = new StringBuilder();
                                uploadFile.append("--"+boundary + "\r\n");
                                // The part name is the file's own name, not the map key, and every
                                // file is declared as image/png.
                                uploadFile.append("Content-Disposition: form-data; name="+entry.getValue().getName()+"; filename=\""
                                        +entry.getValue().getName()+"\""+"\r\n");
                                uploadFile.append("Content-Type: " + "image/png" + "; charset="+"UTF-8"+"\r\n");
                                uploadFile.append("\r\n");
                                outputStream.write(uploadFile.toString().getBytes());
                                Log.e("outbound", uploadFile.toString());
                                FileInputStream fStream= new FileInputStream(entry.getValue());
                                DataInputStream dis= new DataInputStream(fStream);
                                // Copies the file in 1024-byte chunks and writes only the len
                                // bytes that each read returned.
                                byte[] mbyte = new byte[1024];
                                int len = 0;
                                while ((len = dis.read(mbyte)) != -1) {
                                    outputStream.write(mbyte, 0, len);
                                }
                                fStream.close();
                                dis.close();
                                outputStream.write("\r\n".getBytes());
                            }
                        }
                        byte[] end_data = ("--"+boundary+"--"+"\r\n").getBytes();// 定义最后数据
                        outputStream.write(end_data);
                        outputStream.flush();
                        outputStream.close();
                    } catch (Exception e) {
                        // A body that could not be built whole is not sent; the request fails and
                        // the callback's onError runs.
                        Log.e("异常信息", e.toString());
                        throw new RuntimeException(e);
                    }

                    return outputStream.toByteArray();
                }
            };

            AppConfig.getRequestQueue().add(volleyMultipartRequest);
        } else {
            ToastUtil.showShort("请检查网络连接");
            // Offline uploads report a NoConnectionError straight to the callback's onError on the
            // calling thread, and no request is queued.
            callback.createErrorListener().onErrorResponse(new NoConnectionError());
        }
    }


    /**
     * Each header is added only when its stored value is non-empty, so before any login or session
     * is stored no UID or cookie header is sent.
     */
    private static Map<String, String> buildCommonHeaders(){
        Map<String, String> extraHeaders = new HashMap();
        String uid = (String)SharedPreferencesUtil.getParams("UID", "");
        if(!TextUtils.isEmpty(uid)){
            extraHeaders.put("UID", uid);
        }
        String token = (String)SharedPreferencesUtil.getParams("sessionid", "");
        if(!TextUtils.isEmpty(token)){
            extraHeaders.put("cookie", "" + token);
        }
        return extraHeaders;
    }


}
