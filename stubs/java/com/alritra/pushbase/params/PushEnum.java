// Stand-in for the push SDK's PushEnum (push channels).
package com.alritra.pushbase.params;

public enum PushEnum { UPUSH }
