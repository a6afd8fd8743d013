/*
 * Wires the abnormal-report screen's views into its annotated fields and sends save and commit
 * clicks back to the screen. bind looks up each view by id in source through the finder, casts it
 * to the field's type and stores it on target. unbind sets those same fields back to null, so the
 * screen must not read them before bind or after unbind.
 */
package com.lorlatec.wuye.app.patrol.activity;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.widget.ShowAllGridView;

public class PatrolAbnormalReportActivity$$ViewBinder<T extends PatrolAbnormalReportActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field description when the id is absent from the
        // layout, so each id bound here must exist in the screen's layout.
        target.myGridViewScene = finder.castView((View) finder.findRequiredView(source, R.id.myGridView_scene, "field 'myGridViewScene'"), R.id.myGridView_scene, "field 'myGridViewScene'");
        target.tvUnusualLocation = finder.castView((View) finder.findRequiredView(source, R.id.tv_unusual_location, "field 'tvUnusualLocation'"), R.id.tv_unusual_location, "field 'tvUnusualLocation'");
        target.etDescrible = finder.castView((View) finder.findRequiredView(source, R.id.et_describle, "field 'etDescrible'"), R.id.et_describle, "field 'etDescrible'");
        target.tvResponsibleHint = finder.castView((View) finder.findRequiredView(source, R.id.tv_responsible_hint, "field 'tvResponsibleHint'"), R.id.tv_responsible_hint, "field 'tvResponsibleHint'");
        target.tvResponsible = finder.castView((View) finder.findRequiredView(source, R.id.tv_responsible, "field 'tvResponsible'"), R.id.tv_responsible, "field 'tvResponsible'");
        View view;
        // Each of the two buttons is looked up once into view, which both receives the click
        // listener and is cast into the field; the message names onClick so a missing button also
        // reports that binding.
        view = (View) finder.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
        target.btnSave = finder.castView(view, R.id.btn_save, "field 'btnSave'");
        // The debouncing listener drops further clicks that arrive before this one is handled, so
        // a quick double tap does not submit twice; onClick tells the two buttons apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
        target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.rlBtn = finder.castView((View) finder.findRequiredView(source, R.id.rl_btn, "field 'rlBtn'"), R.id.rl_btn, "field 'rlBtn'");
        target.tvPicNum = finder.castView((View) finder.findRequiredView(source, R.id.tv_pic_num, "field 'tvPicNum'"), R.id.tv_pic_num, "field 'tvPicNum'");
    }

    @Override
    public void unbind(T target) {
        target.myGridViewScene = null;
        target.tvUnusualLocation = null;
        target.etDescrible = null;
        target.tvResponsibleHint = null;
        target.tvResponsible = null;
        target.btnSave = null;
        target.btnCommit = null;
        target.rlBtn = null;
        target.tvPicNum = null;
    }
}
