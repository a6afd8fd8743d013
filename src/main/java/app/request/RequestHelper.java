/*
 * Static helpers that each build a parameter set from RequestParamsFactory, wrap it in an
 * ApiRequest for one endpoint, and send it through a new RequestHandler bound to the activity and
 * callback. Each helper first checks connectivity; when offline it only shows a toast, so nothing
 * is sent and the callback is never invoked. The integer code is stored as the request's status
 * code so that a shared callback can tell which request a response belongs to.
 */
package app.request;

import util.NetworkUtils;
import util.RequestParamsFactory;
import util.ToastUtils;
import common.UserInfo;

import android.app.Activity;

import api.ApiUrls;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.utils.Md5Util;

import network.ApiRequest;
import network.RequestCallback;
import network.RequestHandler;
import network.RequestParams;

/**
 * 网络请求封装类
 */
public class RequestHelper {

    /**
     * 请求任务信息
     *
     * @param activity         调用者
     * @param code             业务码
     * @param needCheckNetwork 是否需要检测网络
     * @param user             用户信息
     * @param taskid           任务ID
     * @param callback         回调函数
     */
    public static void requestTask(Activity activity, int code, Boolean needCheckNetwork,
                                   UserInfo user, String taskid,
                                   RequestCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.show(activity, R.string.network_is_disabled);
        } else {
            RequestParams params = RequestParamsFactory.create(activity);
            // user must not be null; the numeric user id is sent as a string, and the other fields
            // are passed through as returned.
            params.put("userid", String.valueOf(user.getUserId()));
            params.put("taskid", taskid);
            params.put("eid", user.getEid());
            params.put("position_id", user.getPositionId());
            params.put("usertype", user.getUserType());

            // needCheckNetwork is passed on to ApiRequest; the availability check above runs
            // whatever its value.
            ApiRequest request = new ApiRequest(ApiUrls.TASK_INFO_URL, params, needCheckNetwork);
            request.setStatusCode(code);

            new RequestHandler(activity, callback).send(request);
        }
    }


    /**
     * 用户登录
     *
     * @param activity         调用者
     * @param code             业务码
     * @param needCheckNetwork 是否需要检测网络
     * @param userName         用户名
     * @param passNominal      用户密码
     * @param callback         回调函数
     */
    public static void requestLogin(Activity activity, int code, Boolean needCheckNetwork,
                                    String userName, String passNominal,
                                    RequestCallback callback) {
        // Same offline rule as requestTask: a toast, no request and no callback.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.show(activity, R.string.network_is_disabled);
        } else {
            RequestParams params = RequestParamsFactory.create(activity);
            params.put("username", userName);
            // The password is not sent as typed: it is hashed with Md5Util.md5 and the result is
            // lowercased, so its letters arrive in one case.
            params.put("password", Md5Util.md5(passNominal).toLowerCase());

            ApiRequest request = new ApiRequest(ApiUrls.LOGIN_URL, params, needCheckNetwork);
            request.setStatusCode(code);

            new RequestHandler(activity, callback).send(request);
        }
    }

    /**
     * 获取科室分类选项
     *
     * @param activity         调用者
     * @param code             业务码
     * @param needCheckNetwork 是否需要检测网络
     * @param type             类型
     * @param departid         科室ID
     * @param cateid           分类ID
     * @param callback         回调函数
     */
    public static void requestDepartCategories(Activity activity, int code,
                                               Boolean needCheckNetwork,
                                               String type, String departid,
                                               String cateid, RequestCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.show(activity, R.string.network_is_disabled);
        } else {
            // type is always sent; the two ids below are optional.
            RequestParams params = RequestParamsFactory.create(activity);
            params.put("type", type);

            // Null ids are left out of the request, but an empty string is still sent.
            if (departid != null) {
                params.put("departid", departid);
            }

            if (cateid != null) {
                params.put("cateid", cateid);
            }

            ApiRequest request = new ApiRequest(ApiUrls.DEPART_CATEGORY_URL, params, needCheckNetwork);
            request.setStatusCode(code);

            new RequestHandler(activity, callback).send(request);
        }
    }
}
