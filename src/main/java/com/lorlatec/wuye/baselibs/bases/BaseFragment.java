package com.lorlatec.wuye.baselibs.bases;

import common.UserInfo;
import network.RequestCallback;
import network.RequestHandler;
import network.RequestParams;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lorlatec.wuye.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment 基类。Subclasses inflate and bind their own views in onCreateView; the host activity,
 * the user store and the image loader are set in onAttach, before that.
 */
public class BaseFragment extends RxFragment {
    protected Activity context;
    protected UserInfo userInfo;
    protected ImageLoader imageLoader;
    protected DisplayImageOptions imageOptions;
    /** The fragment's own request handler; replies reach the fragment when it is a RequestCallback. */
    protected RequestHandler requestHandler;
    /** The pull-to-refresh wrapper made by wrapWithRefresh. */
    protected PullToRefreshScrollView refreshLayout;
    private final List<BroadcastReceiver> receivers = new ArrayList<>();
    private BaseActivity.LoadMoreFooter footer;

    /** The footer made by addLoadMoreFooter was clicked: load the next page. */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /** A broadcast registered with registerBroadcast arrives here. */
    public interface FragmentCallback {
        void onReceive(Context context, Intent intent);
    }

    public BaseFragment() {
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = (Activity) ctx;
        userInfo = UserInfo.getInstance(ctx);
        imageLoader = ImageLoader.getInstance();
        imageOptions = BaseActivity.IMAGE_OPTIONS;
        requestHandler = new RequestHandler(context, this instanceof RequestCallback ? (RequestCallback) this : null);
    }

    @Override
    public void onDestroy() {
        for (BroadcastReceiver receiver : receivers) {
            context.unregisterReceiver(receiver);
        }
        receivers.clear();
        super.onDestroy();
    }

    /** Posts params to url; the reply reaches callback with requestCode as the status code. */
    public void sendRequest(Context ctx, String url, boolean showDialog, int requestCode,
                            RequestParams params, RequestCallback callback) {
        BaseActivity.send(new RequestHandler((Activity) ctx, callback), url, showDialog, requestCode, params);
    }

    /** The list form: the pull-to-refresh view is completed when the reply comes. */
    public void sendRequest(Context ctx, String url, boolean showDialog, PullToRefreshBase refreshView,
                            OnLoadMoreListener listener, int requestCode, RequestParams params,
                            RequestCallback callback) {
        BaseActivity.send(new RequestHandler((Activity) ctx, callback, refreshView), url, showDialog,
                requestCode, params);
    }

    /** A centred text for ListView.setEmptyView. */
    public View createEmptyView(int textRes) {
        return BaseActivity.emptyView(context, textRes);
    }

    public void addLoadMoreFooter(ListView listView, int textRes, LayoutInflater inflater,
                                  OnLoadMoreListener listener) {
        footer = new BaseActivity.LoadMoreFooter(inflater.getContext(), listView, textRes, listener);
    }

    /** The load-more footer is idle again. */
    public void finishLoading() {
        if (footer != null) {
            footer.reset();
        }
    }

    /** Shows a hint from the server or the app; the footer is idle again. */
    public void showHint(int state, String hint) {
        if (footer != null) {
            footer.showHint(hint);
        } else {
            util.ToastUtils.show(context, hint);
        }
    }

    public void showHint(int state, int hintRes) {
        showHint(state, getString(hintRes));
    }

    public void registerBroadcast(final FragmentCallback listener, String... actions) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listener.onReceive(context, intent);
            }
        };
        receivers.add(receiver);
        BaseActivity.register(context, receiver, actions);
    }

    /**
     * Inflates layoutId into a pull-to-refresh scroll view, put into root's {@code layout_refresh}
     * container; refreshLayout holds it.
     */
    public void wrapWithRefresh(View root, int layoutId, PullToRefreshBase.OnRefreshListener<ScrollView> listener) {
        refreshLayout = BaseActivity.addRefreshWrapper((ViewGroup) root.findViewById(R.id.layout_refresh),
                layoutId, listener);
    }

    /** GPS or network location is switched on. */
    public boolean isLocationEnabled() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
