package com.alritra.gamesdk.api;

/**
 * Generic result callback of the SDK, and the holder of the SDK's named callbacks.
 */
public abstract class SDKCallBack<T> {

    public abstract void call(int code, T data, String msg);

    /** Login result: 0 success (info is the server reply), -1 cancel, 1 failure, 2 offline, 3 logout. */
    public static abstract class Login {
        public abstract void callback(int status, String info);
    }

    /** Exit result: 0 confirmed, -1 cancelled. */
    public static abstract class Exit {
        public abstract void callback(int type);
    }

    public static abstract class UserInfo {
        public abstract void callback(int status, String info);
    }

    public static abstract class SimpleDeviceInfoCallback {
        public abstract void onFingerPointId(String fingerPrint);
    }

    public static abstract class Pay {
        public abstract void callback(int errorCode, String message);
    }

    public static abstract class Weixin {
        public abstract void callback(int errorCode);
    }

    public static abstract class Base1 {
        public abstract void callback(int status, String info);
    }

    public static abstract class Extend {
        public abstract void callback(int status, String info);
    }

    public static abstract class Sns {
        public abstract int callback(int resultCode, String msg);
    }

    public static abstract class SyncThird {
        public abstract void callback(int resultCode, String msg);
    }
}
