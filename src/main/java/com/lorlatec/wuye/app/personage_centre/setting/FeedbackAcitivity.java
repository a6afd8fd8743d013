/*
 * The feedback screen. A TextWatcher on the input keeps an "n/200" counter and cuts anything past
 * 200 characters. Submit sends the trimmed text with the user id, the server's message is toasted,
 * and status "200" closes the screen. onClick also has a branch for the title bar's right text id,
 * which shows a call dialog that opens the phone dialer.
 */
package com.lorlatec.wuye.app.personage_centre.setting;

import network.RequestCallback;
import network.RequestParams;
import network.ApiRequest;
import network.RequestHandler;

import util.JsonUtils;
import util.RequestParamsFactory;
import util.StringUtils;
import util.ToastUtils;

import dialog.AlertDialogBuilder;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import api.ApiUrls;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.entity.MessageRequiteEntity;

/**
 * 意见反馈界面
 */
public class FeedbackAcitivity extends BaseActivity implements RequestCallback,TextWatcher {
    @Bind(R.id.editText_reviewContent)
    EditText editTextReviewContent;
    @Bind(R.id.textView_number_of_words)
    TextView textViewNumberOfWords;
    /**
     * Starts empty and is set by validateFeedback to the trimmed text; sendFeedback reads it, so
     * validation has to run first.
     */
    private String feedbackContent = "";

    @Override
    public void handlerCallback() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedbadk;
    }

    @Override
    public void initView() {
        setTitleText(R.string.feedback);
        //右标题
        setRightText(R.string.connect_us);
        // The activity watches its own input, and each edit runs all three TextWatcher callbacks
        // below.
        editTextReviewContent.addTextChangedListener(this);
    }

    @OnClick(R.id.button_submit)
    public void onClick(View view){
        switch (view.getId()){
            case R.id.button_submit:
                validateFeedback();
                break;
            case R.id.textView_titleBarRight:
                // Shows a two-button dialog with the number. Only when the dialog reports which ==
                // 1 does it open the dialer, with the number first passed through
                // cleanPhoneNumber. ACTION_DIAL only fills in the dialer and places no call.
                AlertDialogBuilder.getInstance().show(this,"4001234567",
                        "拨打","取消",new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which){
                                    case 1:
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                                                .parse("tel:"
                                                        + StringUtils.cleanPhoneNumber("4001234567")));
                                        FeedbackAcitivity.this.startActivity(intent);
                                        break;
                                }
                            }
                        });
                break;
        }
    }

    //Method
    private void validateFeedback() {
        // Input of only spaces trims to empty and is rejected with a toast before any request is
        // made.
        feedbackContent = editTextReviewContent.getText().toString().trim();
        if (StringUtils.isEmpty(feedbackContent)) {
            ToastUtils.show(this, R.string.please_present_idea);
            return;
        }
        sendFeedback();
    }

    //Network
    private void sendFeedback() {
        String url = ApiUrls.FEEDBACK;
        RequestParams params = RequestParamsFactory.create(this);
        // Status code 0 tags the request, so onSuccess hands the reply to handleFeedbackResponse.
        params.put("userid",String.valueOf(userInfo.getUserId()));
        params.put("content",feedbackContent);
        RequestHandler requestHandler = new RequestHandler(this, this);
        ApiRequest apiRequest = new ApiRequest(url, params, true);
        apiRequest.setStatusCode(0);
        requestHandler.send(apiRequest);
    }

    //Method
    private void handleFeedbackResponse(String restMessage) throws Exception{
        // The server's msg is shown whatever the status, and only "200" finishes the activity.
        // Parse failures propagate to onSuccess, which prints them.
        MessageRequiteEntity response = JsonUtils.fromJson(restMessage, MessageRequiteEntity.class);
        ToastUtils.show(this,response.getMsg());
        String status = response.getStatus();
        if("200".equals(status)){
            finish();
        }
    }

    // Network callBack
    @Override
    public void onFailure(ApiRequest request, String message) {
        // A failed request leaves the typed text in place for another try.
        ToastUtils.show(this, R.string.error_internet);
    }

    @Override
    public void onSuccess(ApiRequest request, String restMessage) {
        int statusCode = request.getStatusCode();
        try {
            switch (statusCode) {
                case 0:
                    handleFeedbackResponse(restMessage);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Here s is the text before the change, so the toast appears only when that earlier text
        // already held more than 200 characters.
        String editableText = String.valueOf(s);
        if(editableText.length() > 200){
            ToastUtils.show(this,getResources().getString(R.string.exceed_word_number));
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Here s already holds the changed text, so an edit that pushes it past 200 toasts here
        // before afterTextChanged cuts it.
        String editableText = String.valueOf(s);
        if(editableText.length() > 200){
            ToastUtils.show(this,getResources().getString(R.string.exceed_word_number));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Pasting text that brings the field to 230 characters keeps the first 200 and drops the
        // last 30.
        String editableText = String.valueOf(s);
        // Example: at 150 characters the counter shows "150/200".
        if(editableText.length() < 200){
            textViewNumberOfWords.setText(String.format("%s/200",
                    String.valueOf(editableText.length())));
        }else if(editableText.length() == 200){
            // At exactly 200 characters the counter reads "200/200" and nothing is cut.
            textViewNumberOfWords.setText(String.format("%s/200",
                    String.valueOf(editableText.length())));
        }else{
            // Setting the text fires this watcher again. The truncated 200-character text then
            // takes the == 200 branch, so there is no loop.
            editTextReviewContent.setText(editableText.substring(0, 200));
            // Resetting the text moves the cursor, so it is placed at the end of the cut text to
            // let typing continue there.
            Editable editable = editTextReviewContent.getText();
            Selection.setSelection(editable,editable.length());
            ToastUtils.show(this,getResources().getString(R.string.exceed_word_number));
        }
    }
}
