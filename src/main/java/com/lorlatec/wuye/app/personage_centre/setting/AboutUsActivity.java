/*
 * The About page. initView labels the public-account row and the official-website row, and fills
 * the version line from the package manager. A click on either row opens the matching screen.
 */
package com.lorlatec.wuye.app.personage_centre.setting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.widget.base.ItemTextWithArrowsView;

/**
 * 个人中心——关于我们
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.itemTextView_public_num)
    ItemTextWithArrowsView itemTextViewPublicNum;
    @Bind(R.id.itemTextView_official_website)
    ItemTextWithArrowsView itemTextView_officialWebsite;
    @Bind(R.id.textView_Version)
    TextView textViewVersion;

    @Override
    public void handlerCallback() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initView() {
        setTitleText(R.string.about_us);
        //item
        itemTextViewPublicNum.setTag("微信公众号");
        itemTextView_officialWebsite.setTag("公司官网");
        textViewVersion.setText(buildVersionText());

    }

    //Method
    public String buildVersionText() {
        // Reads versionName of this app's own package and prefixes it with the now_version_name
        // string and " V ". For versionName "1.2" the result is that prefix followed by " V 1.2".
        // Any exception during the lookup replaces the result with the "nothing" string.
        String versionName = null;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionName = getString(R.string.now_version_name) + " V " + versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = getString(R.string.nothing);
        }
        return versionName;
    }

    //click
    @OnClick({R.id.itemTextView_public_num, R.id.itemTextView_official_website})
    public void onClick(View view){
        // One Intent serves both rows, and only its target class changes. No extras are added, so
        // neither target screen receives data from here.
        Intent intent = new Intent();
        switch (view.getId()){
            case R.id.itemTextView_public_num:
                intent.setClass(this,PublicWeiXinActivity.class);
                startActivity(intent);
                break;
            case R.id.itemTextView_official_website:
                intent.setClass(this,WebViewActivity.class);
                startActivity(intent);
                break;
        }
    }

}
