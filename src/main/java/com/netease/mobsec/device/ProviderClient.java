/*
 * Reads a string value and a boolean flag from another app, either through a content provider or
 * through a bound service. queryProvider uses the provider route only when isTrustedProvider
 * accepts it. That needs the target package's meta-data number to be at least 30462100, and the
 * provider's package to share this app's signature or be a system app. Otherwise it checks that
 * the target package is installed, binds its service, reads both values through IRemoteService and
 * unbinds. A null result means the service route failed, while the provider route falls back to
 * defaultValue with the flag true.
 */
package com.netease.mobsec.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.text.TextUtils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ProviderClient {
    public static final String tokenColumn = decodeString(new char[]{}, "");
    public static final String flagColumn = decodeString(new char[]{}, "");
    public static final String defaultValue = decodeString(new char[]{}, "");
    /**
     * No core threads and at most 3 workers, which exit after 60 s idle. Up to 2048 tasks can
     * queue; DiscardPolicy drops any further task without an error.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 3, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(2048), new ThreadPoolExecutor.DiscardPolicy());
    public static final Uri providerUri = (new Uri.Builder()).scheme(decodeString(new char[]{}, "")).authority(decodeString(new char[]{}, "")).path(decodeString(new char[]{}, "")).build();

    public static ProviderResult queryProvider(Context context) {
        if (isTrustedProvider(context)) {
            if (!isTrustedProvider(context)) {
                return new ProviderResult(defaultValue, true);
            } else {
                Cursor cursor = null;
                try {
                    // Only the first row of the cursor is read.
                    cursor = context.getContentResolver().query(providerUri, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int valueIndex = cursor.getColumnIndexOrThrow(decodeString(new char[]{}, ""));
                        int flagIndex = cursor.getColumnIndexOrThrow(decodeString(new char[]{}, ""));
                        String value = cursor.getString(valueIndex);
                        String flag = cursor.getString(flagIndex);
                        boolean flagSet;
                        // A value equal to defaultValue, ignoring case, forces the flag true.
                        // Otherwise the flag column is parsed: only "true" in any case gives true,
                        // and null or other text gives false.
                        if (defaultValue.equalsIgnoreCase(value)) {
                            flagSet = true;
                        } else {
                            flagSet = Boolean.parseBoolean(flag);
                        }

                        ProviderResult result = new ProviderResult(value, flagSet);
                        // The cursor is closed on every path: here, when there is no row, and on
                        // any Throwable, which also returns the default result.
                        StreamUtils.closeQuietly(cursor);
                        return result;
                    } else {
                        StreamUtils.closeQuietly(cursor);
                        return new ProviderResult(defaultValue, true);
                    }
                } catch (Throwable e) {
                    StreamUtils.closeQuietly(cursor);
                    return new ProviderResult(defaultValue, true);
                }
            }
        }

        try {
            // Stops with null before any bind when the target package is not installed.
            context.getPackageManager().getPackageInfo(StreamUtils.getTargetPackage(context), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }

        BinderConnection connection = new BinderConnection();
        Intent intent = new Intent(decodeString(new char[]{}, ""));
        intent.setPackage(StreamUtils.getTargetPackage(context));
        // bindService returns false when no matching service can be bound; null tells the caller
        // neither route gave a result.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            return null;
        }

        try {
            // A null binder leaves remote null, so the getValue call throws and the catch returns
            // null.
            IBinder binder = connection.getBinder();
            IRemoteService remote;
            if (binder == null) {
                remote = null;
            } else {
                // An implementation in this process is used directly; otherwise a Proxy forwards
                // the calls through the binder.
                IInterface localInterface = binder.queryLocalInterface("");
                if (localInterface != null && localInterface instanceof IRemoteService) {
                    remote = (IRemoteService) localInterface;
                } else {
                    remote = new IRemoteService.Stub.Proxy(binder);
                }
            }
            return new ProviderResult(remote.getValue(), remote.isFlagSet());
        } catch (Exception e) {
            return null;
        } finally {
            // After a successful bind this always unbinds, whether the read worked or not, and
            // ignores errors from unbinding.
            try {
                context.unbindService(connection);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns false unless every check passes. An error while reading the version counts as
     * version -1, and an error during provider lookup leaves the result false.
     */
    public static boolean isTrustedProvider(Context context) {
        boolean trusted = false;
        if (context != null && providerUri != null) {
            int versionCode;
            if (context != null) {
                try {
                    Bundle metaData = context.getPackageManager().getApplicationInfo(StreamUtils.getTargetPackage(context), PackageManager.GET_META_DATA).metaData;
                    if (metaData != null) {
                        Object value = metaData.get(decodeString(new char[]{}, ""));
                        if (value != null) {
                            // The value goes through toString, so an int or a numeric string both
                            // work; non-numeric text throws and becomes -1. E.g. 30462099 fails
                            // the threshold below and 30462100 passes.
                            versionCode = Integer.parseInt(value.toString());
                        } else {
                            versionCode = -1;
                        }
                    } else {
                        versionCode = -1;
                    }
                } catch (Throwable e) {
                    versionCode = -1;
                }
            } else {
                versionCode = -1;
            }

            if (versionCode >= 30462100) {
                if (context != null && providerUri != null) {
                    try {
                        String authority = providerUri.getAuthority();
                        if (authority != null) {
                            PackageManager packageManager = context.getPackageManager();
                            // Resolving by authority checks whichever app actually serves that
                            // authority on this device, not a fixed package name.
                            ProviderInfo providerInfo = packageManager.resolveContentProvider(authority, 0);
                            if (providerInfo != null) {
                                ApplicationInfo applicationInfo = providerInfo.applicationInfo;
                                if (applicationInfo != null) {
                                    String packageName = applicationInfo.packageName;
                                    if (!TextUtils.isEmpty(packageName)) {
                                        // Trusted when signed with the same key or installed as a system app
                                        if (packageManager.checkSignatures(context.getPackageName(), packageName) != PackageManager.SIGNATURE_MATCH
                                                && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM) {
                                            return trusted;
                                        }
                                        trusted = true;
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        }
        return trusted;
    }

    // Decodes an obfuscated string literal in place with the given key
    public static String decodeString(char[] chars, String key) {
        int length = key.length();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (c > '\u00ff') {
                chars[i] = (char) ((c ^ 0xff & key.charAt(i % length)) & 0xffff);
            } else {
                int rotated = ((((c << 7 | c >> 1) & 0xff) + i & 0xff ^ i) & 0xff) + 148 & 0xff;
                int mixed = ((rotated << 7 & 0xff ^ rotated >> 1 & 0xff) & 0xff) - 108 & 0xff;
                chars[i] = (char) (((mixed << 5 & 0xff | mixed >> 3 & 0xff) & 0xff ^ key.charAt(i % length)) & 0xff & 0xff);
            }
        }
        return new String(chars);
    }

    /**
     * Value and flag pair returned by the provider and service routes of queryProvider.
     */
    public static final class ProviderResult {
        public final String value;
        public final boolean flag;

        public ProviderResult(String value, boolean flag) {
            this.value = value;
            this.flag = flag;
        }
    }
}
