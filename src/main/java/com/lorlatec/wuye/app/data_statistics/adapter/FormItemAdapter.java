/*
 * Renders each FormItem as one row of a statistics table with four cells: name, total, finished
 * count and a rate shown as a percentage. The hosting screen supplies the column x positions
 * through the five setters, and getView places and sizes every cell from them, so they must be set
 * before rows are drawn. The mode given at construction picks which id from the shared UserInfo
 * settings marks the highlighted row. Rows whose find id equals that id get a tinted background
 * and orange text; all other rows get a white background and gray text.
 */
package com.lorlatec.wuye.app.data_statistics.adapter;

import common.UserInfo;
import com.lorlatec.wuye.baselibs.widget.ViewHolder;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.data_statistics.entity.FormItem;

import java.math.BigDecimal;
import java.util.List;

public class FormItemAdapter extends BaseAdapter {
    /**
     * Used both to inflate rows and to resolve color resources.
     */
    private Activity activity;
    private List<FormItem> items;
    /**
     * Selects the settings id that rows are compared against: 1 manage company, 2 group company, 3
     * division, 4 region, 5 project; any other value skips row styling entirely.
     */
    private int mode;
    private UserInfo settings;
    /**
     * Column boundaries. Each cell spans from its own x to the next boundary, so the values should
     * rise in the order department, normal, abnormal, rate, right edge.
     */
    private float rightEdge;
    private float departmentX;
    private float normalX;
    private float abnormalX;
    private float rateX;

    public FormItemAdapter(Activity activity, List<FormItem> items, int mode) {
        this.activity = activity;
        this.items = items;
        this.mode = mode;
        settings = UserInfo.getInstance(activity);
    }


    private void styleSelectedRow1(RelativeLayout rl, TextView departmentView, TextView normalView,
                                   TextView abnormalView, TextView rateView, FormItem formItem) {
        // The zero check short-circuits, so the settings id is parsed only for rows with a nonzero
        // find id; a non-numeric settings string would throw NumberFormatException here. A find id
        // of 0 is never highlighted, even when the settings id is "0".
        if (formItem.getFindId() != 0 &&
                formItem.getFindId() == Integer.valueOf(settings.getManageCompanyId())) {
            rl.setBackgroundColor(activity.getResources().getColor(R.color.bg_data_statistics));
            setRowTextColor(departmentView, normalView, abnormalView, rateView, R.color.orange);
        } else {
            rl.setBackgroundColor(activity.getResources().getColor(R.color.white));
            setRowTextColor(departmentView, normalView, abnormalView, rateView, R.color.gray_exit);
        }
    }

    /**
     * Applies one color resource to all four cells, so a row switches between its highlighted and
     * plain look as a whole.
     */
    private void setRowTextColor(TextView departmentView, TextView normalView,
                                 TextView abnormalView, TextView rateView, int colorId) {
        departmentView.setTextColor(ContextCompat.getColor(activity, colorId));
        normalView.setTextColor(ContextCompat.getColor(activity, colorId));
        abnormalView.setTextColor(ContextCompat.getColor(activity, colorId));
        rateView.setTextColor(ContextCompat.getColor(activity, colorId));
    }

    private void styleSelectedRow2(RelativeLayout rl, TextView departmentView, TextView normalView,
                                   TextView abnormalView, TextView rateView, FormItem formItem) {
        if (formItem.getFindId() != 0 &&
                formItem.getFindId() == Integer.valueOf(settings.getGroupCompanyId())) {
            rl.setBackgroundColor(activity.getResources().getColor(R.color.bg_data_statistics));
            setRowTextColor(departmentView, normalView, abnormalView, rateView, R.color.orange);
        } else {
            rl.setBackgroundColor(activity.getResources().getColor(R.color.white));
            setRowTextColor(departmentView, normalView, abnormalView, rateView, R.color.gray_exit);
        }
    }

    private void styleSelectedRow3(RelativeLayout rl, TextView departmentView, TextView normalView,
                                   TextView abnormalView, TextView rateView, FormItem formItem) {
        if (formItem.getFindId() != 0 &&
                formItem.getFindId() == Integer.valueOf(settings.getDivisionId())) {
            rl.setBackgroundColor(activity.getResources().getColor(R.color.bg_data_statistics));
            setRowTextColor(departmentView, normalView, abnormalView, rateView, R.color.orange);
        } else {
            rl.setBackgroundColor(activity.getResources().getColor(R.color.white));
            setRowTextColor(departmentView, normalView, abnormalView, rateView, R.color.gray_exit);
        }
    }

    private void styleSelectedRow4(RelativeLayout rl, TextView departmentView, TextView normalView,
                                   TextView abnormalView, TextView rateView, FormItem formItem) {
        if (formItem.getFindId() != 0 &&
                formItem.getFindId() == Integer.valueOf(settings.getRegionId())) {
            rl.setBackgroundColor(activity.getResources().getColor(R.color.bg_data_statistics));
            setRowTextColor(departmentView, normalView, abnormalView, rateView, R.color.orange);
        } else {
            rl.setBackgroundColor(activity.getResources().getColor(R.color.white));
            setRowTextColor(departmentView, normalView, abnormalView, rateView, R.color.gray_exit);
        }
    }

    private void styleSelectedRow5(RelativeLayout rl, TextView departmentView, TextView normalView,
                                   TextView abnormalView, TextView rateView, FormItem formItem) {
        // getProjectId() is concatenated with "" to give Integer.valueOf a String; the other modes
        // pass their getters straight in.
        if (formItem.getFindId() != 0 &&
                formItem.getFindId() == Integer.valueOf(settings.getProjectId() + "")) {
            rl.setBackgroundColor(activity.getResources().getColor(R.color.bg_data_statistics));
            setRowTextColor(departmentView, normalView, abnormalView, rateView, R.color.orange);
        } else {
            rl.setBackgroundColor(activity.getResources().getColor(R.color.white));
            setRowTextColor(departmentView, normalView, abnormalView, rateView, R.color.gray_exit);
        }
    }

    /**
     * The position setters only store values, so rows already on screen pick up new positions on
     * their next getView.
     */
    public void setRightEdge(float rightEdge) {
        this.rightEdge = rightEdge;
    }

    public void setDepartmentX(float departmentX) {
        this.departmentX = departmentX;
    }

    public void setAbnormalX(float abnormalX) {
        this.abnormalX = abnormalX;
    }

    public void setNormalX(float normalX) {
        this.normalX = normalX;
    }

    public void setRateX(float rateX) {
        this.rateX = rateX;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position is used as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and only a fresh row is inflated. It is inflated with no
        // parent, so the layout root's own layout params are not resolved against the list.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_item_data_statistics, null);
        }
        FormItem formItem = items.get(position);
        TextView departmentView = (TextView) ViewHolder.get(convertView, R.id.textView_department);
        TextView normalView = (TextView) ViewHolder.get(convertView, R.id.textView_normal_number);
        TextView abnormalView = (TextView) ViewHolder.get(convertView, R.id.textView_abnormal_number);
        TextView rateView = (TextView) ViewHolder.get(convertView, R.id.textView_problem_discovery_rate);
        RelativeLayout rl = (RelativeLayout) ViewHolder.get(convertView, R.id.rl_item_data_statistics);

        // Example: departmentX 0, normalX 240, abnormalX 400, rateX 560 and rightEdge 720 give
        // widths 240, 160, 160 and 160; each float difference is truncated by the int cast.
        departmentView.setX(departmentX);
        departmentView.setWidth((int) (normalX - departmentX));

        normalView.setX(normalX);
        normalView.setWidth((int) (abnormalX - normalX));

        abnormalView.setX(abnormalX);
        abnormalView.setWidth((int) (rateX - abnormalX));

        rateView.setX(rateX);
        rateView.setWidth((int) (rightEdge - rateX));

        // Styling runs on every bind, so a row recycled from a highlighted item is reset to white.
        // With a mode outside 1 to 5, a recycled row keeps whatever colors it had before.
        switch (mode) {
            case 1:
                styleSelectedRow1(rl, departmentView, normalView, abnormalView, rateView, formItem);
                break;
            case 2:
                styleSelectedRow2(rl, departmentView, normalView, abnormalView, rateView, formItem);
                break;
            case 3:
                styleSelectedRow3(rl, departmentView, normalView, abnormalView, rateView, formItem);
                break;
            case 4:
                styleSelectedRow4(rl, departmentView, normalView, abnormalView, rateView, formItem);
                break;
            case 5:
                styleSelectedRow5(rl, departmentView, normalView, abnormalView, rateView, formItem);
                break;
        }

        departmentView.setText(formItem.getName());
        normalView.setText(formItem.getTotal());
        abnormalView.setText(formItem.getFinish());

        //使用格式化工具数据，控制百分比是2位小数
        BigDecimal decimal = new BigDecimal(Double.valueOf(formItem.getRate()) * 100);
        // Example: a rate of 0.3333 becomes 33.33 after multiplying by 100, rounds half-up to two
        // places, and shows as "33.33%". Because doubleValue drops trailing zeros, 0.5 shows as
        // "50.0%", not "50.00%".
        double rate = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        rateView.setText(rate + "%");
        return convertView;
    }
}
