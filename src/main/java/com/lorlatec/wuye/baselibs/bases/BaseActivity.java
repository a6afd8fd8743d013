package com.lorlatec.wuye.baselibs.bases;

import common.UserInfo;
import network.ApiRequest;
import network.RequestCallback;
import network.RequestHandler;
import network.RequestParams;
import util.ToastUtils;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lorlatec.wuye.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 基类。onCreate sets the content view from getLayoutId (0 sets none) under the title bar
 * (unless showTitleBar is false), binds the views, routes the title bar's right views to onClick,
 * then calls initIntentData, initFragmentManager, initView, initTabs, initListeners,
 * handlerCallback and initData in that order.
 */
public class BaseActivity extends RxAppCompatActivity implements View.OnClickListener {
    protected Activity context;
    protected UserInfo userInfo;
    protected ImageLoader imageLoader;
    protected DisplayImageOptions imageOptions;
    /** The pull-to-refresh wrapper made by setRefreshContent. */
    protected PullToRefreshScrollView refreshLayout;
    private final List<BroadcastReceiver> receivers = new ArrayList<>();
    private LoadMoreFooter footer;

    /** Images load with a placeholder and are cached; one set of options for every screen. */
    static final DisplayImageOptions IMAGE_OPTIONS = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_default)
                .showImageForEmptyUri(R.drawable.icon_default).showImageOnFail(R.drawable.icon_default)
                .cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * A broadcast registered with registerBroadcast arrives here.
     */
    public interface OnHttpResultListener {
        void onReceive(Context context, Intent intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        userInfo = UserInfo.getInstance(this);
        imageLoader = ImageLoader.getInstance();
        imageOptions = IMAGE_OPTIONS;
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            if (showTitleBar()) {
                setContentView(R.layout.activity_base);
                getLayoutInflater().inflate(layoutId, (ViewGroup) findViewById(R.id.base_content), true);
            } else {
                setContentView(layoutId);
            }
        }
        ButterKnife.bind(this);
        View right = findViewById(R.id.textView_titleBarRight);
        if (right != null) {
            right.setOnClickListener(this);
            findViewById(R.id.imageButton_titleBarRight).setOnClickListener(this);
        }
        initIntentData();
        initFragmentManager();
        initView();
        initTabs();
        initListeners();
        handlerCallback();
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getMenuResId() > 0) {
            getMenuInflater().inflate(getMenuResId(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        for (BroadcastReceiver receiver : receivers) {
            unregisterReceiver(receiver);
        }
        receivers.clear();
        super.onDestroy();
    }

    /** The content layout; 0 sets none (a screen that only shows dialogs, or sets its own). */
    protected int getLayoutId() {
        return 0;
    }

    /** false: the layout is set without the title bar. */
    public boolean showTitleBar() {
        return true;
    }

    public void initIntentData() {
    }

    public void initFragmentManager() {
    }

    public void initView() {
    }

    public void initTabs() {
    }

    public void initListeners() {
    }

    public void handlerCallback() {
    }

    public void initData() {
    }

    /** The options menu resource; none by default. */
    public int getMenuResId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
    }

    /** Shows the back button; it finishes the screen. */
    public void initTitleBar() {
        View back = findViewById(R.id.rl_title_left);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.imageButton_titleBarLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setTitleText(int resId) {
        setTitleText(getString(resId));
    }

    public void setTitleText(String title) {
        ((TextView) findViewById(R.id.textView_titleBarTitle)).setText(title);
    }

    public void setRightText(int resId) {
        TextView right = findViewById(R.id.textView_titleBarRight);
        right.setText(resId);
        right.setVisibility(View.VISIBLE);
    }

    public void setRightText(String text, int colorRes) {
        TextView right = findViewById(R.id.textView_titleBarRight);
        right.setText(text);
        right.setTextColor(ContextCompat.getColor(this, colorRes));
        right.setVisibility(View.VISIBLE);
    }

    public void setRightImage(int drawableRes) {
        ImageButton right = findViewById(R.id.imageButton_titleBarRight);
        right.setImageDrawable(ResourcesCompat.getDrawable(getResources(), drawableRes, getTheme()));
        right.setVisibility(View.VISIBLE);
    }

    /** Shows or hides the right image. */
    public void setRightVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        findViewById(R.id.imageButton_titleBarRight).setVisibility(visibility);
    }

    /** The title bar's right text and image then go to this listener instead of onClick. */
    public void setRightClickListener(View.OnClickListener listener) {
        findViewById(R.id.textView_titleBarRight).setOnClickListener(listener);
        findViewById(R.id.imageButton_titleBarRight).setOnClickListener(listener);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    public View inflateView(int layoutId) {
        return LayoutInflater.from(this).inflate(layoutId, null);
    }

    /** A centred text for ListView.setEmptyView. */
    public View createEmptyView(int textRes) {
        return emptyView(this, textRes);
    }

    static View emptyView(Context context, int textRes) {
        TextView empty = (TextView) LayoutInflater.from(context).inflate(R.layout.view_empty, null);
        empty.setText(textRes);
        return empty;
    }

    /**
     * Inflates layoutId into a pull-to-refresh scroll view, put into the layout's
     * {@code layout_refresh} container; refreshLayout holds it.
     */
    public void setRefreshContent(int layoutId, PullToRefreshBase.OnRefreshListener<ScrollView> listener) {
        refreshLayout = addRefreshWrapper((ViewGroup) findViewById(R.id.layout_refresh), layoutId, listener);
    }

    static PullToRefreshScrollView addRefreshWrapper(ViewGroup container, int layoutId,
                                                     PullToRefreshBase.OnRefreshListener<ScrollView> listener) {
        PullToRefreshScrollView wrapper = new PullToRefreshScrollView(container.getContext());
        LayoutInflater.from(container.getContext()).inflate(layoutId, wrapper.getRefreshableView(), true);
        wrapper.setOnRefreshListener(listener);
        container.addView(wrapper, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return wrapper;
    }

    public void addLoadMoreFooter(ListView listView, int textRes, BaseFragment.OnLoadMoreListener listener) {
        footer = new LoadMoreFooter(this, listView, textRes, listener);
    }

    /** The load-more footer is idle again. */
    public void finishLoading() {
        if (footer != null) {
            footer.reset();
        }
    }

    public void dismissLoading() {
        finishLoading();
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.onRefreshComplete();
        }
    }

    public void registerBroadcast(final OnHttpResultListener listener, String... actions) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listener.onReceive(context, intent);
            }
        };
        receivers.add(receiver);
        register(this, receiver, actions);
    }

    /** Registers receiver for the app's own broadcasts (and system ones) of these actions. */
    static void register(Context context, BroadcastReceiver receiver, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Posts params to url; the reply reaches callback with requestCode as the request's status
     * code. A cancelable request's loading dialog closes on the back key.
     */
    public void sendRequest(Context ctx, String url, boolean showDialog, boolean cancelable,
                            int requestCode, RequestParams params, RequestCallback callback) {
        RequestHandler handler = new RequestHandler((Activity) ctx, callback);
        if (!cancelable) {
            handler.setKeyListener(BLOCK_BACK);
        }
        send(handler, url, showDialog, requestCode, params);
    }

    /**
     * The list form: the pull-to-refresh view is completed when the reply comes.
     */
    public void sendRequest(Context ctx, String url, boolean showDialog, PullToRefreshBase refreshView,
                            BaseFragment.OnLoadMoreListener listener, int requestCode,
                            RequestParams params, RequestCallback callback) {
        send(new RequestHandler((Activity) ctx, callback, refreshView), url, showDialog, requestCode, params);
    }

    static void send(RequestHandler handler, String url, boolean showDialog, int requestCode, RequestParams params) {
        ApiRequest request = new ApiRequest(url, params, showDialog);
        request.setStatusCode(requestCode);
        handler.send(request);
    }

    public boolean checkLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Shows page position of the screen's tab pager (FragmentFullView's), if it has one. */
    public void switchPage(int position) {
        ViewPager pager = findViewById(R.id.full_view_pager);
        if (pager != null && pager.getCurrentItem() != position) {
            pager.setCurrentItem(position, false);
        }
    }

    /** Keeps the loading dialog of a request that is not cancelable open on the back key. */
    static final DialogInterface.OnKeyListener BLOCK_BACK = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            return keyCode == KeyEvent.KEYCODE_BACK;
        }
    };

    /**
     * 加载更多. A footer row under a list: a click loads the next page once; finishLoading or
     * showHint makes it clickable again.
     */
    static class LoadMoreFooter implements View.OnClickListener {
        private final TextView textView;
        private final View progress;
        private final String idleText;
        private final BaseFragment.OnLoadMoreListener listener;
        private boolean loading;

        LoadMoreFooter(Context context, ListView listView, int textRes, BaseFragment.OnLoadMoreListener listener) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_load_more_footer, listView, false);
            textView = (TextView) view.findViewById(R.id.textView_footer);
            progress = view.findViewById(R.id.progressBar_footer);
            idleText = context.getString(textRes);
            this.listener = listener;
            textView.setText(idleText);
            view.setOnClickListener(this);
            listView.addFooterView(view, null, false);
        }

        @Override
        public void onClick(View v) {
            if (!loading) {
                loading = true;
                progress.setVisibility(View.VISIBLE);
                textView.setText(R.string.loading);
                listener.onLoadMore();
            }
        }

        void reset() {
            loading = false;
            progress.setVisibility(View.GONE);
            textView.setText(idleText);
        }

        void showHint(String hint) {
            reset();
            ToastUtils.show(textView.getContext(), hint);
        }
    }
}
