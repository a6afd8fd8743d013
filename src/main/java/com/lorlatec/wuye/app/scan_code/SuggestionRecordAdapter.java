/*
 * Backs a list of suggestion records, where each row shows one record's upload time, attached
 * media and description. getView reuses recycled rows through a ViewHolder kept in the view tag,
 * then fills that holder from the record at the given position. The first media entry's file type
 * decides whether the whole attachment list is treated as video or as images. That choice also
 * picks the click handler: a video tap opens a player for the tapped entry, and an image tap opens
 * a viewer over all the record's pictures, starting at the tapped one.
 */
package com.lorlatec.wuye.app.scan_code;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.multipurpose.DownloadVideoPlayActivity;
import com.lorlatec.wuye.app.my_tasks.PhotoViewActivity;
import com.lorlatec.wuye.app.scan_code.entity.SuggestionRecordEntity;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.MediaEntity;
import com.lorlatec.wuye.utils.DateUtils2;
import com.lorlatec.wuye.widget.base.ItemAllTextView;
import com.lorlatec.wuye.widget.base.ItemPhotoView;

import java.util.ArrayList;
import java.util.List;

import api.ApiUrls;
import app.viewadapter.MediaAdapter;

public class SuggestionRecordAdapter extends BaseAdapter {
	/**
	 * The constructor stores the caller's list as given, so getCount and getView read its contents
	 * as they are at call time.
	 */
	private ArrayList<SuggestionRecordEntity> records;
	private Activity activity;

	public SuggestionRecordAdapter(Activity activity, ArrayList<SuggestionRecordEntity> records) {
		this.activity = activity;
		this.records = records;
	}

	public SuggestionRecordEntity getRecord(int position) {
		return records.get(position);
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return getRecord(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids move when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is offered. The holder rides in the view
		// tag, so a reused row skips the id lookups.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.item_suggestion_record, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listeners below capture this row's record. A listener is set
		// again on every bind that has media, so a recycled row points at its current record, not
		// the one it showed before.
		final SuggestionRecordEntity record = getRecord(position);
		holder.itvUploadTime.setTag("上传时间");
		// createtime must be a numeric string, because Long.parseLong throws NumberFormatException
		// on null or non-digit text.
		holder.itvUploadTime.setContent(DateUtils2.format(Long.parseLong(record.getCreatetime()), "yyyy-MM-dd HH:mm:ss"));
		holder.ipvUploadPic.setTag("上传照片");
		List<MediaEntity> pic = record.getPic();
		List<MediaEntity> medias = new ArrayList<>();
		boolean isVideo = false;
		if (pic != null && pic.size() > 0) {
			MediaEntity media = pic.get(0);
			// Only the first entry is checked. Type 1 keeps image mode, type 2 switches to video,
			// and any other value falls through with isVideo still false.
			switch (media.getFile_type()) {
				case 1: // 图片类型
					isVideo = false;
					break;
				case 2: // 视频类型
					isVideo = true;
					break;
			}
			holder.ipvUploadPic.setVideo(isVideo);
			medias = pic;
		}
		// medias stays the empty list unless pic had at least one entry, so a null or empty pic
		// hides the photo view.
		if (medias == null || medias.size() == 0) {
			holder.ipvUploadPic.setVisibility(View.GONE);
		} else {
			holder.ipvUploadPic.setVisibility(View.VISIBLE);
			MediaAdapter photoAdapter = new MediaAdapter(activity, medias);
			holder.ipvUploadPic.setAdapter(photoAdapter);
			if (isVideo) {
				holder.ipvUploadPic.setItemListener(new ItemPhotoView.ItemPhotoListener() {
					// 点击播放视频
					@Override
					public String getPictureUrl(AdapterView<?> parent, View view, int positions, long id) {
						// The record's list is read at click time. positions indexes the same list
						// the MediaAdapter was built from.
						MediaEntity m = record.getPic().get(positions);
						Intent intent = new Intent(activity, DownloadVideoPlayActivity.class);
						// Both extras are full URLs, built by prefixing ApiUrls.baseUrl to the
						// tapped entry's thumb and src.
						intent.putExtra("cut_video_path", ApiUrls.baseUrl + m.getThumb());
						intent.putExtra("video", ApiUrls.baseUrl + m.getSrc());
						activity.startActivity(intent);
						return null;
					}
	
					public int getViewType() {
						return 0;
					}
				});
			}else{
				holder.ipvUploadPic.setItemListener(new ItemPhotoView.ItemPhotoListener() {
	
					@Override
					public String getPictureUrl(AdapterView<?> parent, View view, int positions, long id) {

						// The URL list is rebuilt from the record on each tap, each entry being
						// ApiUrls.baseUrl plus its src. positions becomes the start index, so
						// tapping the third picture passes 2.
						ArrayList<String> imageUrls = new ArrayList<>();
						for (MediaEntity media : record.getPic()) {
							imageUrls.add(ApiUrls.baseUrl + media.getSrc());
						}
						Intent intent = new Intent(activity, PhotoViewActivity.class);
						intent.putExtra("image_urls", imageUrls);
						intent.putExtra("image_index", positions);
						activity.startActivity(intent);
						return null;
					}
	
					public int getViewType() {
						return 0;
					}
	
				});
			}
		}
		holder.itvUploadDes.setTag("上传描述");
		holder.itvUploadDes.setContent(record.getContent());
		return convertView;
	}

	/**
	 * The three fields are filled by ButterKnife.bind in the constructor, and getView reads them
	 * right after construction.
	 */
	static class ViewHolder {
		@Bind(R.id.itv_upload_time)
		ItemAllTextView itvUploadTime;
		// 上传照片
		@Bind(R.id.ipv_upload_pic)
		ItemPhotoView ipvUploadPic;
		// 上传描述
		@Bind(R.id.itv_upload_des)
		ItemAllTextView itvUploadDes;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
