/*
 * Read-only suggestion record. SuggestionRecordAdapter parses createtime as a long, shows content,
 * and uses pic as the row media, where the first entry's file type picks image or video.
 */
package com.lorlatec.wuye.app.scan_code.entity;

import com.lorlatec.wuye.app.spcial_project_tasks.entity.MediaEntity;

import java.util.List;

public class SuggestionRecordEntity {
	private String content;// 建议描述
	private String createtime;
	private String id;
	private List<MediaEntity> pic;

	public String getContent() {
		return content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getId() {
		return id;
	}

	public List<MediaEntity> getPic() {
		return pic;
	}

}
