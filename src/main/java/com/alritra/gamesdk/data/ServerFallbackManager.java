/*
 * Keeps one process-wide list of backend hosts in priority order and retries failed OkHttp
 * requests against other hosts in that list. preDnsHostNames has to be called first: it rebuilds
 * the list, resolves each host on a pool thread, marks the hosts that resolve, and posts each
 * outcome to a main-thread Handler that tracks one success event or one all-failed event. The
 * interceptor from getFallbackInterceptor reads the list through findNextHostName when a request
 * throws. The list and its resolved flags are shared between the caller's thread, pool threads and
 * OkHttp threads.
 */
package com.alritra.gamesdk.data;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alritra.gamesdk.log.gasdk.GASDKMnanger;
import com.alritra.gamesdk.log.gasdk.SDKParamsBuilder;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.TySdkThreadPool;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ServerFallbackManager {

    private static final ServerFallbackManager sIns = new ServerFallbackManager();
    /**
     * One entry per distinct parsed host, in the order the URLs were given; cleared on every
     * preDnsHostNames call.
     */
    private final LinkedList<URLData> mServerUrls = new LinkedList<>();


    private ServerFallbackManager() {

    }

    public static ServerFallbackManager getInstance() {
        return sIns;
    }

    /*
    * 请求失败时切换到下一个主机重试
    *
    * */
    public Interceptor getFallbackInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                try {
                    return chain.proceed(request);
                } catch (IOException e) {
                    HttpUrl httpUrl = request.url();
                    // The first retry passes true, so it jumps to the first resolved host after
                    // index 0; later retries pass false and step forward one entry at a time. With
                    // hosts [a,b,c] and only b resolved, a failing request goes to b, then to c,
                    // and after c fails the lookup returns null.
                    String nextHost = findNextHostName(httpUrl.host(), true);
                    SDKLog.d("getFallbackInterceptor, nextHost:" + nextHost);
                    while (nextHost != null) {
                        //更换主机名进行重试
                        HttpUrl retryUrl = httpUrl.newBuilder().host(nextHost).build();
                        Request retryRequest = request.newBuilder().url(retryUrl).build();
                        try {
                            return chain.proceed(retryRequest);
                        } catch (IOException e2) {
                            nextHost = findNextHostName(nextHost, false);
                            SDKLog.d("getFallbackInterceptor, nextHost:" + nextHost);
                        }
                    }
                    // The exception rethrown is the original one, not the one from the last retry.
                    throw e;
                }
            }
        };
    }

    /**
     * 将URL放在List中，解析各URL的主机名并检验IP可用性
     * DNS解析出现问题的前后URL切换
     *
     * @param urls 预解析的url列表，需要按照优先级从高到低的顺序设置
     */
    public void preDnsHostNames(final List<String> urls) {
        //当前对象内URL列表，给定预解析URL列表的情况下清空之前Url列表
        mServerUrls.clear();
        // With null or a single URL the list stays empty, so the interceptor never retries and no
        // DNS event is tracked.
        if (urls == null || urls.size() <= 1) {
            //只有一个URL，无需解析
            return;
        }
        //上报dns解析开始
        GASDKMnanger.getGASDK().track("sdk_c_req_dns_resolve_start", 
            SDKParamsBuilder.newInstance()
                .append("sdk_event_type", "normal")
        );
        //dns解析结果接收
        final Handler myHandler = new Handler(Looper.getMainLooper()) {
            // Cleared on the first success, so later successes or failures are not reported.
            boolean receiveMsg = true;//在handleMessage中确保数据安全性，该方法只在主线程中调用
            // One lookup runs for each distinct URL.
            int count = new HashSet<>(urls).size();

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (!receiveMsg) {
                    //某主机解析IP成功后，忽略后续的解析结果消息
                    return;
                }
                switch (msg.what) {
                    case 1:
                        //某主机解析IP成功
                        receiveMsg = false;
                        reportSucc((String) msg.obj);
                        break;
                    // A failure is reported only when every distinct URL has posted a failure.
                    // Each lookup posts exactly one message, so count reaches zero only if none
                    // succeeded.
                    case 2:
                        //某主机解析IP失败
                        if (--count == 0) {
                            //所有主机都解析IP失败
                            reportFail((String) msg.obj);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        //遍历所有URL，提取主机名(去重)
        List<String> list = new LinkedList<>();
        List<String> hosts = new LinkedList<>();
        for (int i = 0; i < urls.size(); i++) {
            // Duplicates are matched by the full URL string, so two different URLs with the same
            // host are both looked up; the fallback list keeps the first of them.
            if (list.contains(urls.get(i))) {
                continue;
            }
            list.add(urls.get(i));
            //提取URL信息
            final URLData urlData = new URLData();
            urlData.originalUrl = urls.get(i);
            try {
                // For a malformed URL host stays null: its lookup fails and it stays out of the
                // fallback list.
                urlData.host = new URL(urlData.originalUrl).getHost();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (urlData.host != null && !hosts.contains(urlData.host)) {
                hosts.add(urlData.host);
                mServerUrls.add(urlData);
            }
            //子线程解析各主机名对应的IP地址是否可用
            TySdkThreadPool.executeTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        String realHost = urlData.host;
                        // getByName throws when the lookup fails, so failures are reported from
                        // the catch block; a null host (which getByName takes as loopback) is not
                        // looked up.
                        InetAddress address = realHost == null ? null : InetAddress.getByName(realHost);
                        //标记可访问的主机
                        if (address != null) {
                            // This flag is set on a pool thread, so a request that fails before
                            // its lookup finishes sees the host as unresolved when the first jump
                            // is made.
                            urlData.resolved = true;
                            myHandler.sendMessage(Message.obtain(myHandler, 1, realHost));
                        } else {
                            myHandler.sendMessage(Message.obtain(myHandler, 2, "null address"));
                        }
                        SDKLog.d("URL:" + urlData.originalUrl + ",IP Address: " + address);
                        SDKLog.d("RealHost:" + realHost + ",IP Address: " + address);
                    } catch (Exception e) {
                        urlData.resolved = false;
                        myHandler.sendMessage(Message.obtain(myHandler, 2, String.valueOf(e)));
                        SDKLog.e("Host:" + urlData.originalUrl + ", e:" + e);
                    }
                }
            });
        }
    }

    private void reportFail(String errMsg) {
        GASDKMnanger.getGASDK().track("sdk_c_req_dns_resolve_fail",
            SDKParamsBuilder.newInstance()
                .append("sdk_error_msg", errMsg)
                .append("sdk_error_code", "defualt_params")//失败错误码
                .append("sdk_event_type", "abnormal"));
    }

    private void reportSucc(String host) {
        GASDKMnanger.getGASDK().track("sdk_c_req_dns_resolve_succ",
            SDKParamsBuilder.newInstance()
                .append("sdk_url", host)
                .append("sdk_event_type", "normal"));
    }

    /**
     * Returns null when fewer than two hosts are listed, when the current host is not listed, or
     * when the current host is the last one. Otherwise it returns either the first resolved host
     * from index 1 on (jump mode) or the entry right after the current host.
     */
    private String findNextHostName(String host, boolean jumpCurrent) {
        //当只有一个主机端没有可切换的Url列表
        if (mServerUrls.size() < 2) {
            return null;
        }
        //寻找当前主机名在URL列表中的位置
        int index = -1;
        for (int i = 0; i < mServerUrls.size(); i++) {
            if (host.equals(mServerUrls.get(i).host)) {
                index = i;
                break;
            }
        }
        //没有找到主机名对应的索引，说明自身主机名不在Url列表中
        if (index < 0) {
            // Requests to hosts outside the list, such as another domain, are never retried.
            return null;
        }
        //优先跳转到第一个之后解析成功的主机名
        if (jumpCurrent) {
            for (int i = 1; i < mServerUrls.size(); i++) {
                if (mServerUrls.get(i).resolved) {
                    return mServerUrls.get(i).host;
                }
            }
        }
        //请求重试时将主机名按照Url列表顺序依次寻找下一个主机
        if (index + 1 < mServerUrls.size()) {
            return mServerUrls.get(index + 1).host;
        }
        return null;
    }

    /**
     * Per-URL record; resolved becomes true only after a successful lookup of the host.
     */
    private static class URLData {
        String originalUrl;
        String host;
        boolean resolved;
    }

}
