/*
 * Turns a list of WorkOrderItemScheduleEntity records into timeline rows. Each row shows a time, a
 * type name, explain text, an optional description, a grid of media thumbnails and a nested list
 * of HreceiverEntity entries. Tapping a thumbnail opens PhotoViewActivity with every image URL
 * when the file type is "1", or DownloadVideoPlayActivity with the thumb and src URLs when it is
 * "2". An Hreceiver entry with status 1 gets a check button, which calls showDescDialog to show
 * that entry's description and the same kind of media grid in a dialog. The connector line above
 * the first row and below the last row is hidden, so the timeline starts and ends at the list
 * edges.
 */
package app.adapter;

import util.StringUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.app.multipurpose.DownloadVideoPlayActivity;
import com.lorlatec.wuye.app.my_tasks.PhotoViewActivity;
import com.lorlatec.wuye.app.spcial_project_tasks.entity.MediaEntity;
import com.lorlatec.wuye.app.work_order.await_allocation.entity.HreceiverEntity;
import com.lorlatec.wuye.app.work_order.entity.WorkOrderItemScheduleEntity;
import com.lorlatec.wuye.baselibs.widget.ViewHolder;
import com.lorlatec.wuye.utils.ImageLoader2;
import com.lorlatec.wuye.widget.ShowAllGridView;
import com.lorlatec.wuye.widget.WrapListView;

import api.ApiUrls;
import adapter.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class ScheduleAdapter extends BaseAdapter {

	private Activity activity;
	
	/**
	 * Stored as the caller's list reference, not a copy, so getCount and getEntity read whatever
	 * the caller's list holds at call time.
	 */
	private List<WorkOrderItemScheduleEntity> entities;
	
	/**
	 * Fetched once in the constructor from the activity's LAYOUT_INFLATER_SERVICE and reused by
	 * every getView call.
	 */
	private final LayoutInflater inflater;
	public ScheduleAdapter(Activity activity, List<WorkOrderItemScheduleEntity> arrayList) {
		super();
		this.activity = activity;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		entities = arrayList;
	}
	
	/**
	 * Builds a full-width, centered dialog that closes on outside touch, fills it from one
	 * Hreceiver entry, and wires the close icon; it is called only from the check button, whose
	 * handler catches and prints anything thrown.
	 */
	private void showDescDialog(final HreceiverEntity entity) throws Exception{
		LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_work_order_schedule_describe, null);
		final Dialog dialog = new Dialog(activity, R.style.changeIdDialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(linearLayout);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;//设置Dialog宽度为屏幕的宽度
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		TextView tvEven = ViewHolder.get(linearLayout, R.id.tv_task_des);
		ImageView imageView_desc = ViewHolder.get(linearLayout, R.id.image_close);

		ShowAllGridView myGridView = ViewHolder.get(linearLayout, R.id.myGridView_scene);
		tvEven.setText(entity.getDes());

		// Captured by the grid adapter and click listener below: "2" means video, and any other
		// value loads images from getSrc.
		final String fileType = entity.getFile_type();
		final List<MediaEntity> taskSrc = entity.getTaskSrc();
		CommonAdapter<MediaEntity> adapter = null;
		if (taskSrc != null && !taskSrc.isEmpty()) {
			adapter = new CommonAdapter<MediaEntity>(activity, taskSrc, R.layout.item_publish_pic) {

				@Override
				public void convert(adapter.ViewHolder viewHolder, int pos, MediaEntity item) {
					ImageView item_grid_image = viewHolder.getView(R.id.item_grid_image);
					ImageView imageView_video = viewHolder.getView(R.id.imageView_video);
					// Video items load getThumb and show the play overlay, while other items load
					// getSrc and use INVISIBLE rather than GONE so the overlay keeps its space in
					// the cell.
					if ("2".equals(fileType)) {
						imageView_video.setVisibility(View.VISIBLE);
						ImageLoader2.getInstance().display(item_grid_image, ApiUrls.baseUrl + taskSrc.get(pos).getThumb());
					} else {
						ImageLoader2.getInstance().display(item_grid_image, ApiUrls.baseUrl + taskSrc.get(pos).getSrc());
						imageView_video.setVisibility(View.INVISIBLE);
					}
				}
			};

		}

		// adapter stays null exactly when taskSrc is null or empty, so the grid is hidden rather
		// than shown blank.
		if (adapter == null) {
			myGridView.setVisibility(View.GONE);
		} else {
			myGridView.setVisibility(View.VISIBLE);
			myGridView.setAdapter(adapter);
			myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// For images, the viewer receives every URL plus the tapped index; for
					// example, tapping the third of four images sends four URLs and image_index 2.
					// File types other than "1" and "2" ignore taps.
					if ("1".equals(fileType)) {
						final ArrayList<String> imgUrls = new ArrayList<String>();
						for (MediaEntity msg : taskSrc) {
							imgUrls.add(ApiUrls.baseUrl + msg.getSrc());
						}
						Intent mIntent = new Intent(activity, PhotoViewActivity.class);
						mIntent.putExtra("image_urls", imgUrls);
						mIntent.putExtra("image_index", position);
						activity.startActivity(mIntent);
					} else if ("2".equals(fileType)) {
						Intent intent = new Intent(activity, DownloadVideoPlayActivity.class);
						// The thumb URL goes under cut_video_path and the playable source under
						// video, both prefixed with ApiUrls.baseUrl.
						String cutVideoPath = ApiUrls.baseUrl + taskSrc.get(position).getThumb();
						String videoPath = ApiUrls.baseUrl + taskSrc.get(position).getSrc();
						intent.putExtra("cut_video_path", cutVideoPath);
						intent.putExtra("video", videoPath);
						activity.startActivity(intent);
					}
				}
			});
		}
		// The close icon is the only in-dialog way to dismiss, besides touching outside.
		imageView_desc.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				}
		);
	}


	/**
	 * Get a schedule entry by its position
	 * @param position position
	 * @return WorkOrderItemScheduleEntity
	 */
	public WorkOrderItemScheduleEntity getEntity(int position) {
		// Delegates to List.get, so a position outside 0..size-1 throws IndexOutOfBoundsException.
		return  entities.get(position);
	}
	
	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntity(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled view is rebound in place, and a new row is inflated only when none is
		// supplied.
		if (view == null) {
			try {
				view = inflater.inflate(R.layout.item_work_order_schedule, null);
			} catch (Exception e) {
				return view;
			}
		}
		// Any exception while binding is caught and ignored below, so the row is still returned
		// with whatever fields were set before the failure.
		try {
			final WorkOrderItemScheduleEntity entity = getEntity(position);
			final String fileType = entity.getFile_type();
			View lineAbove = ViewHolder.get(view, R.id.line_above);
			View lineBelow = ViewHolder.get(view, R.id.line_below);
			TextView tvEven = ViewHolder.get(view, R.id.tv_task_event);
			TextView tvTime = ViewHolder.get(view, R.id.tv_task_time);
			WrapListView lv_assist_people = ViewHolder.get(view, R.id.lv_assist_people);
			TextView tvStatus = ViewHolder.get(view, R.id.tv_task_status);
			TextView tv_task_des = ViewHolder.get(view, R.id.tv_task_des);

			ShowAllGridView myGridView = ViewHolder.get(view, R.id.myGridView_scene);
			final List<MediaEntity> taskSrc = entity.getTaskSrc();
			// A fresh grid adapter is created on every bind, so a recycled row never shows the
			// previous entity's media.
			CommonAdapter<MediaEntity> adapter = null;
			if (taskSrc != null && !taskSrc.isEmpty()) {
				adapter = new CommonAdapter<MediaEntity>(activity, taskSrc, R.layout.item_publish_pic) {

					@Override
					public void convert(adapter.ViewHolder viewHolder, int pos, MediaEntity item) {
						ImageView item_grid_image = viewHolder.getView(R.id.item_grid_image);
						ImageView imageView_video = viewHolder.getView(R.id.imageView_video);
						// Unlike the dialog grid, this branch leaves the overlay's visibility
						// unchanged for non-video items.
						if ("2".equals(fileType)) {
							imageView_video.setVisibility(View.VISIBLE);
							ImageLoader2.getInstance().display(item_grid_image, ApiUrls.baseUrl + item.getThumb());
						} else {
							ImageLoader2.getInstance().display(item_grid_image, ApiUrls.baseUrl + item.getSrc());
						}
					}
				};

			}

			if (adapter == null) {
				myGridView.setVisibility(View.GONE);
			} else {
				myGridView.setVisibility(View.VISIBLE);
				myGridView.setAdapter(adapter);
				// Here pos is the tapped cell inside this row's grid, not the list position of the
				// row itself.
				myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
						if ("1".equals(fileType)) {
							final ArrayList<String> imgUrls = new ArrayList<String>();
							for (MediaEntity msg : taskSrc) {
								imgUrls.add(ApiUrls.baseUrl + msg.getSrc());
							}
							Intent mIntent = new Intent(activity, PhotoViewActivity.class);
							mIntent.putExtra("image_urls", imgUrls);
							mIntent.putExtra("image_index", pos);
							activity.startActivity(mIntent);
						} else if ("2".equals(fileType)) {
							Intent intent = new Intent(activity, DownloadVideoPlayActivity.class);
							String cutVideoPath = ApiUrls.baseUrl + taskSrc.get(pos).getThumb();
							String videoPath = ApiUrls.baseUrl + taskSrc.get(pos).getSrc();
							intent.putExtra("cut_video_path", cutVideoPath);
							intent.putExtra("video", videoPath);
							activity.startActivity(intent);
						}
					}
				});
			}
			// Hreceiver entries feed a nested list inside the row, which is hidden when the
			// entries are null or empty.
			final List<HreceiverEntity> hreceiverEntities = entity.getHreceiver();
			if (hreceiverEntities != null && !hreceiverEntities.isEmpty()) {
				lv_assist_people.setAdapter(new CommonAdapter<HreceiverEntity>(activity, hreceiverEntities, R.layout.adapter_item_schedule) {
					@Override
					public void convert(adapter.ViewHolder viewHolder, int pos, final HreceiverEntity hreceiverEntity) {
						TextView textView_assist = viewHolder.getView(R.id.textView_assist);
						TextView textView_status = viewHolder.getView(R.id.textView_status);
						TextView textView_check = viewHolder.getView(R.id.textView_check);
						textView_assist.setText("协助人 (" + hreceiverEntity.getName() + ") |");
						// String.valueOf lets the comparison work whatever type getStatus returns;
						// "1" marks complete and shows the check button, and every other value
						// hides it, so recycled nested rows are reset either way.
						switch (String.valueOf(hreceiverEntity.getStatus())) {
							case "1"://已完成
								textView_status.setText(R.string.complete);
								textView_check.setVisibility(View.VISIBLE);
								textView_check.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Dialog construction errors are printed and not
										// propagated, which keeps the click handler from throwing.
										try {
											showDescDialog(hreceiverEntity);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
								break;
							default:
								textView_check.setVisibility(View.GONE);
								textView_status.setText(R.string.not_complete);
								break;
						}

					}
				});
				lv_assist_people.setVisibility(View.VISIBLE);
			} else {
				lv_assist_people.setVisibility(View.GONE);
			}


			// The create time is shown as returned by the entity, with no formatting.
			tvTime.setText("时间：" + entity.getCreatetime());
			tvStatus.setText(entity.getTypeName());
			tvEven.setText(entity.getExplain());
			// The description row is shown only when StringUtils.isEmpty reports text, and is
			// hidden otherwise, so a recycled row cannot keep an old description.
			if (!StringUtils.isEmpty(entity.getDes())) {
				tv_task_des.setText(entity.getDes());
				tv_task_des.setVisibility(View.VISIBLE);
			} else {
				tv_task_des.setVisibility(View.GONE);
			}
			// INVISIBLE keeps the connector's space so rows stay aligned; with a single entry,
			// position 0 is also getCount() - 1, so both lines are hidden.
			if (position == 0) {
				lineAbove.setVisibility(View.INVISIBLE);
			} else {
				lineAbove.setVisibility(View.VISIBLE);
			}
			if (position == getCount() - 1) {
				lineBelow.setVisibility(View.INVISIBLE);
			} else {
				lineBelow.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}

		return view;
	}
	
	

}
