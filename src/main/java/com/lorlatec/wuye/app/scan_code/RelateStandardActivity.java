/*
 * Hosts a FragmentBranchStandard in the fragment container so the user can pick a standard, then
 * hands the chosen name and id back to the caller. A result for request code 1 arrives in
 * onActivityResult, which stores the name and id and finishes the screen. finish then copies them
 * into the result Intent before the activity closes.
 */
package com.lorlatec.wuye.app.scan_code;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.scan_code.fragment.FragmentBranchStandard;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;

public class RelateStandardActivity extends BaseActivity {

    private FragmentManager fragmentManager;

    private String resultId;
    private String resultName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_relate_standard;
    }

    @Override
    public void initView() {
        RelativeLayout backBtnView = (RelativeLayout) findView(R.id.rl_title_left);
        backBtnView.setOnClickListener(this);
        backBtnView.setVisibility(View.VISIBLE);
        setTitleText(getString(R.string.please_choice_standard));
    }

    @Override
    public void initData() {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment is added under the tag "1".
        transaction.add(R.id.fragment_container, new FragmentBranchStandard(), "1");
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_left:
                onBackPressed();
                break;
        }
    }

    /**
     * 设置返回结果
     */
    private void returnResult() {
        // Reuses the Intent that started this activity as the result Intent, adds the name and id
        // to it, and sets result code 1.
        Intent data = getIntent();
        data.putExtra("name", resultName);
        data.putExtra("id", resultId);
        setResult(1, data);
    }

    @Override
    public void finish() {
        // A result is set only when a name came back; a plain back press finishes without setting
        // a result here.
        if (resultName != null) {
            returnResult();
        }
        super.finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request-code-1 result finishes this screen, even one with null data; only a non-null
        // Intent fills in the name and id.
        if (requestCode == 1) {
            if (data != null) {
                try {
                    resultName = data.getStringExtra("name");
                    resultId = data.getStringExtra("id");
                } catch (Exception e) {

                }
            }

            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
