/*
 * Turns a service interface into a proxy whose every method call becomes one blocking HTTP POST:
 * the method name is appended to the server_url resource as the path, the first argument is sent
 * as a JSON body, and the reply is parsed into the method's full generic return type. The saved
 * login token, when present, goes in a "token" header.
 */
package com.elnorex.phonelocation.net.net;

import com.elnorex.phonelocation.MyApplication;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;
import com.google.gson.Gson;

import java.io.*;
import java.lang.reflect.*;
import java.net.URL;
import java.net.URLConnection;

public class HttpUtils {
    private static final HttpUtils instance = new HttpUtils();
    private final Gson gson = new Gson();

    public static HttpUtils getInstance() {
        return instance;
    }

    public <T> T getService(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> post(method.getName(), args[0], method.getGenericReturnType()));
    }

    private Object post(String path, Object dto, Type type) {
        try {
            URLConnection connection = new URL(MyApplication.context.getString(R.string.server_url) + path).openConnection();
            connection.setDoOutput(true);
            UserVO loginData = CacheUtils.getLoginData();
            if (loginData != null) {
                connection.setRequestProperty("token", loginData.getToken());
            }
            connection.getOutputStream().write(gson.toJson(dto).getBytes("UTF-8"));
            return gson.fromJson(new InputStreamReader(connection.getInputStream(), "UTF-8"), type);
        } catch (IOException e) {
            // Any I/O failure, a refused connection included, yields null, which callers treat as
            // a failed request.
            return null;
        }
    }
}
