/*
 * Status-and-message response whose data field holds the suggestion records, the same element type
 * that SuggestionRecordAdapter displays.
 */
package com.lorlatec.wuye.app.scan_code.entity;

import com.lorlatec.wuye.app.entity.InfoResponseEntity;

import java.util.ArrayList;

public class SuggestionRecordResponseEntity extends InfoResponseEntity {

	private ArrayList<SuggestionRecordEntity> data;

	public ArrayList<SuggestionRecordEntity> getData() {
		return data;
	}

	public void setData(ArrayList<SuggestionRecordEntity> data) {
		this.data = data;
	}
}
