/*
 * Stand-in for the ganga host framework's init listener, which the host hands the plug-in (outside
 * code, not part of this project).
 */
package com.belsanex.cn.ganga.base;

public interface IGangaInitListener {
    void onResponse(String result, String msg);
}
