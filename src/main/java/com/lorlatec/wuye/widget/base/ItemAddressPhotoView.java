/*
 * A titled address row with a photo grid. The layout named by getLayoutId supplies a title text,
 * an address text and a ShowAllGridView, and the bound fields reach those views. Callers fill the
 * two texts with the int (string resource) or String setters, read them back as plain strings, and
 * give the grid its adapter and item-click listener. Every accessor dereferences a bound field, so
 * binding must be in place before any of them is called.
 */
package com.lorlatec.wuye.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import butterknife.Bind;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.widget.ShowAllGridView;

public class ItemAddressPhotoView extends BaseFrameLayout {
    @Bind(R.id.textView_title)
    TextView textViewTitle;
    @Bind(R.id.textView_address)
    TextView textViewAddress;
    @Bind(R.id.gv_photo)
    ShowAllGridView gvPhoto;

    public ItemAddressPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_address_photo;
    }

    /**
     * Converts the displayed CharSequence to a String; the address getter below works the same
     * way.
     */
    public String getTextTitle(){
        return this.textViewTitle.getText().toString();
    }
    public String getTextViewAddress(){
        return this.textViewAddress.getText().toString();
    }
    /**
     * The grid shows whatever this adapter supplies; the view keeps no copy of its own.
     */
    public void setPictureAdapter(ListAdapter adapter){
        this.gvPhoto.setAdapter(adapter);
    }
    public void setPictureOnItemClick(AdapterView.OnItemClickListener onItemclick){
        this.gvPhoto.setOnItemClickListener(onItemclick);
    }
    public void setTextViewTitle(int strId){
        this.textViewTitle.setText(strId);
    }
    public void setTextViewTitle(String text){
        this.textViewTitle.setText(text);
    }
    public void setTextViewAddress(int strId){
        this.textViewAddress.setText(strId);
    }
    public void setTextViewAddress(String text){
        this.textViewAddress.setText(text);
    }
}
