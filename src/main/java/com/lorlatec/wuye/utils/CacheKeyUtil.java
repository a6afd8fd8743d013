package com.lorlatec.wuye.utils;

import com.google.gson.Gson;

import network.RequestParams;

/**
 * 缓存与列表文字工具。Builds the key under which a task's request is cached, and the short texts
 * that task lists show (badge counts, special-task status, upload requirement).
 */
public class CacheKeyUtil {

    private static final Gson GSON = new Gson();

    /**
     * The request parameters as a JSON object, e.g. {"taskid":"12","userid":"3"}. Keys are sorted,
     * so the same parameters always give the same text; it serves both as the cache key and as
     * the stored parameters from which the request is sent again.
     */
    public static String buildKey(RequestParams params) {
        return GSON.toJson(params.getParams());
    }

    /**
     * Badge text: the number, or "99+" above 99.
     */
    public static String formatCount(int count) {
        return count > 99 ? "99+" : String.valueOf(count);
    }

    /**
     * Text for a special task's status. {@code type} is the list tab the row comes from ("1" need
     * rectification, "2" qualified, "3" completed); a status that is not known shows the tab's
     * own name.
     */
    public static String getStatusText(String type, String status) {
        if (status != null) {
            switch (status) {
                case "0":
                    return "已分配";
                case "1":
                    return "已完成";
                case "2":
                    return "已上报";
                case "3":
                    return "已过期";
                case "4":
                case "7":
                    return "已合格";
                case "5":
                    return "需整改";
                case "6":
                case "11":
                    return "已关闭";
                default:
                    break;
            }
        }
        if ("1".equals(type)) {
            return "需整改";
        } else if ("2".equals(type)) {
            return "已合格";
        } else if ("3".equals(type)) {
            return "已完成";
        }
        return "";
    }

    /**
     * Text for is_require_upload: "1" photos, "2" video, anything else neither.
     */
    public static String getUploadRequirement(String requirement) {
        if ("1".equals(requirement)) {
            return "照片";
        } else if ("2".equals(requirement)) {
            return "视频";
        }
        return "均不";
    }
}
