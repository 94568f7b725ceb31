/*
 * Shows the details of one stored report and lets the user change its status and attach photos or
 * video to it. onAttach keeps the host activity, onCreate loads text messages, lookup values and
 * the client, and onCreateView reads the report, its questions, notes, location, tasks and image
 * evidence from SQLite through DatabaseHelper to fill a header, a photo strip and five navigation
 * rows. setReportArgs must be called before the view is created, or nothing is queried. The rows
 * replace content_frame with other fragments and add to the back stack. Captured or picked media
 * is inserted as evidence and sets pref_is_sync_required, and while that flag is true, status
 * changes are refused.
 */
package council.belfast.app.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.hume.council.app.R;
import com.squareup.picasso.Picasso;

import council.belfast.app.MCSApplication;
import council.belfast.app.config.AppConstants;
import council.belfast.app.db.DatabaseHelper;
import council.belfast.app.db.EvidenceTable;
import council.belfast.app.mobileWorker.ReportCapture;
import council.belfast.app.mobileWorker.pojos.Evidence;
import council.belfast.app.mobileWorker.pojos.Note;
import council.belfast.app.mobileWorker.pojos.QueAns;
import council.belfast.app.mobileWorker.pojos.Task;
import council.belfast.app.pojos.CLIENT;
import council.belfast.app.pojos.LookupValues;
import council.belfast.app.pojos.STATUS;
import council.belfast.app.pojos.STATUS_LIFECYCLE;
import council.belfast.app.pojos.TEXT_MESSAGES;
import council.belfast.app.utils.AppLog;
import council.belfast.app.utils.AppPrefs;
import council.belfast.app.utils.AsyncHelper;
import council.belfast.app.utils.FilePathLog;
import council.belfast.app.utils.LayoutHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReportDetailsFragment extends Fragment implements View.OnClickListener {
	/**
	 * Bundle given by setReportArgs, holding report_id and task_id. saveEvidence and
	 * showReportEdit read it directly, so it must be set before a media result arrives or the
	 * tasks row is tapped.
	 */
	private Bundle args;
	FragmentActivity activity;
	AsyncHelper sessionHelper;
	/**
	 * Set from buildCapture, which returns captureData itself, so both fields name the same object
	 * once the view is built.
	 */
	ReportCapture reportData;
	/**
	 * Filled by buildCapture with questions, location, notes and tasks. showNotes reads it, while
	 * the other screens read reportData, which is the same instance.
	 */
	private ReportCapture captureData = new ReportCapture();
	/**
	 * Last bitmap decoded for the photo strip. loadImages and every onActivityResult branch
	 * overwrite it, so it only holds the most recent image.
	 */
	private Bitmap thumbnail;
	private RelativeLayout headerLayout;
	TextView statusText;
	/**
	 * Opened in onCreateView. Five of them are closed in closeCursors on pause, while reportCursor
	 * stays open until onDestroyView because the status handler reads it.
	 */
	private Cursor questionsCursor, tasksCursor, notesCursor, locationCursor,
			imagesCursor, reportCursor;
	/**
	 * Int report id from the arguments. It is used to reload reportCursor and to open child
	 * screens, while the status update uses the string report_id read from the cursor.
	 */
	private int reportId;
	private LinearLayout imagesLayout, infoBody;
	private TextView priorityText, noPhotosText;
	private HorizontalScrollView imagesScroll;
	LookupValues lookupValues;
	TEXT_MESSAGES textMessages;
	private CLIENT client;
	/**
	 * Comma-separated codes of task statuses marked final, built in onCreateView before queryTasks
	 * hands it to getTasks.
	 */
	private String taskStatusCodes = "";
	private View rootView;
	/**
	 * Moment the camera was launched, in milliseconds, the same unit as the media store DATE_TAKEN
	 * column that the camera branch filters on.
	 */
	private long photoStartTime;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Start time used only for the total-time log line at the end.
		long start = System.currentTimeMillis();
		// rootView is still null here on first creation and holds the previous view when the view
		// is rebuilt. The drawer is then locked closed while this screen is shown.
		AppPrefs.hideKeyboard(activity,rootView);
		((DrawerLayout) activity.findViewById(R.id.drawer_layout))
		.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		rootView = inflater.inflate(
				R.layout.mw_report_details_layout, container, false);
		
		LayoutHelper.adjustLayout((LinearLayout)rootView.findViewById(R.id.parent_layout));
		// Collect the codes of all final task statuses as a comma separated list
		taskStatusCodes = "";
		// Example: TASK_STATUS entries with code "C" final "1", "O" final "0" and "X " final "1"
		// give "C,X," and then "C,X" after the trim below. Codes are trimmed, and IS_FINAL must be
		// non-null for the equals call. With no final status, the string stays empty.
		for (int i=0;i<lookupValues.getLOV_VALUES().getTASK_STATUS().size();i++){
			if(lookupValues.getLOV_VALUES().getTASK_STATUS().get(i).getIS_FINAL().equals("1")){
				taskStatusCodes += lookupValues.getLOV_VALUES().getTASK_STATUS().get(i).getCODE().trim()+",";
				
			}
		}
		// Drops the trailing comma left by the loop. It is skipped when nothing was added.
		if(taskStatusCodes.endsWith(",")){
			taskStatusCodes = taskStatusCodes.substring(0, taskStatusCodes.length()-1);
		}
		
		// setupViews must run first, because it finds infoBody, imagesLayout, noPhotosText and
		// imagesScroll, which addInfoRows and loadImages use.
		setupViews();
		addInfoRows(inflater, container);
		// Without arguments, no cursor is opened: loadImages then shows the no-photos text and the
		// status and priority labels keep their layout text.
		if (args != null) {
			reportId = args.getInt("report_id");
			int taskId = args.getInt("task_id");
			// Questions, tasks, notes and location must be queried before buildCapture, which
			// reads all four cursors from their start.
			questionsCursor = queryQuestions(reportId);
			tasksCursor = queryTasks(reportId, taskId);
			notesCursor = queryNotes(reportId);
			locationCursor = queryLocation(reportId);
			reportData = buildCapture();
			imagesCursor = queryImages(reportId, "image%");
			// Kept open after this method, because the status click handler reads status,
			// lifecycle_id and report_id from its first row.
			reportCursor = queryReport(reportId);
		}
		
		loadImages();
		// Only the first report row is used. Its status and priority codes are turned into
		// coloured labels through the lookup lists.
		if (reportCursor != null && reportCursor.getCount() > 0) {
			
			AppLog.info(getClass(), "mReportCursor count:"+reportCursor.getCount());
			reportCursor.moveToFirst();
			String status = reportCursor.getString(reportCursor
					.getColumnIndex("status"));
			String priority = reportCursor.getString(reportCursor
					.getColumnIndex("priority"));
			setStatusLabel(status,lookupValues);
			setPriorityLabel(priority,lookupValues);
		}
		
		 // The activity's search field and top bar are hidden while this screen is shown.
		 // showAlert hides them again before popping when its isFinal is "1".
		 activity.findViewById(R.id.searchField).setVisibility(View.GONE);
		 activity.findViewById(R.id.topbar_headerLayout).setVisibility(
		 View.GONE);
		AppLog.info(getClass(),
				"====Total Time===="+(System.currentTimeMillis()-start));
		return rootView;
	}

	/**
	 * Adds one thumbnail per evidence row to the horizontal strip, or shows the no-photos text
	 * when there are no rows. Each view is tagged with its source string.
	 */
	private void loadImages() {
		if (imagesCursor != null && imagesCursor.getCount() != 0) {
			noPhotosText.setVisibility(View.GONE);
			imagesScroll.setVisibility(View.VISIBLE);
			int imageCount = imagesCursor.getCount();
			AppLog.info(getClass(), "ImagesCount " + imageCount);
			for (int i = 0; i < imageCount; i++) {
				ImageView img = new ImageView(activity);
				// View ids start at 1, so the first image has id 1, not 0.
				img.setId(i + 1);
				img.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
				imagesCursor.moveToPosition(i);

				String src = imagesCursor.getString(imagesCursor
						.getColumnIndex("file_url"));

				// Sources containing "http:" or "https:" take the remote branch; others are local
				// file paths.
				if (src != null && (src.contains("http:") || src.contains("https:"))) {
					// Remote images are shown through their server side thumbnail
					String thumbUrl = src;
					// Example: ".../a.jpg" becomes ".../a_THUMB.jpg", and ".../b.jpeg" becomes
					// ".../b_THUMB.jpeg". The ".jpg" test does not match the renamed ".jpeg"
					// string, because ".jpeg" does not contain ".jpg". replace changes every
					// occurrence in the URL, not only the extension.
					if (thumbUrl.contains(".png"))
						thumbUrl = thumbUrl.replace(".png", "_THUMB.png");
					if (thumbUrl.contains(".jpeg"))
						thumbUrl = thumbUrl.replace(".jpeg", "_THUMB.jpeg");
					if (thumbUrl.contains(".jpg"))
						thumbUrl = thumbUrl.replace(".jpg", "_THUMB.jpg");

					// Picasso loads asynchronously, showing the loading drawable until done and
					// the launcher icon on error, scaled to the gallery width and height. Remote
					// views get no explicit layout params, so addView gives them the LinearLayout
					// defaults.
					Picasso.with(activity)
							.load(thumbUrl)
							.placeholder(getResources().getDrawable(R.drawable.loading))
							.error(getResources().getDrawable(
									R.drawable.ic_launcher))
							.resize((int) getResources().getDimension(
									R.dimen.gallery_image_width),
									(int) getResources().getDimension(
											R.dimen.gallery_image_height)).into(img);
				} else {
					// A local path whose file no longer exists leaves the view without a bitmap.
					// It is still added to the strip with its tag.
					File f = new File(src);
					if (f.exists()) {
						// Decodes the full image and then crops and scales it to the gallery size.
						// The full bitmap is only held until extractThumbnail returns.
						thumbnail = BitmapFactory.decodeFile(f
								.getAbsolutePath());
						thumbnail = ThumbnailUtils.extractThumbnail(thumbnail,
								(int) getResources().getDimension(
										R.dimen.gallery_image_width),
										(int) getResources().getDimension(
												R.dimen.gallery_image_height));

						img.setImageBitmap(thumbnail);
						img.setLayoutParams(new LinearLayout.LayoutParams(
								(int) getResources().getDimension(
										R.dimen.gallery_image_width), (int) getResources()
										.getDimension(
												R.dimen.gallery_image_height)));

					}
				}
				img.setTag(src);
				img.setPadding(5, 5, 5, 5);
				// Inserting at index i keeps the strip in cursor order. Images added later by
				// onActivityResult are appended after these.
				imagesLayout.addView(img, i);
				noPhotosText.setVisibility(View.GONE);
				imagesScroll.setVisibility(View.VISIBLE);
			}
		} else {
			// Empty or absent cursor: only the no-photos message is visible.
			noPhotosText.setVisibility(View.VISIBLE);
			imagesScroll.setVisibility(View.GONE);
		}
	}

	private void setupViews() {
		// backgroundColor, headerHeight, themeColor and titleColor are static values on
		// MCSApplication. Color.parseColor throws IllegalArgumentException if one is not a valid
		// colour string.
		rootView.setBackgroundColor(Color.parseColor(MCSApplication.backgroundColor));
		headerLayout = (RelativeLayout) rootView
				.findViewById(R.id.header_layout);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, MCSApplication.headerHeight);
		headerLayout.setLayoutParams(params);
		statusText = (TextView) rootView.findViewById(R.id.StatusText);
		priorityText = (TextView) rootView.findViewById(R.id.PriorityText);
		imagesLayout = (LinearLayout) rootView
				.findViewById(R.id.mw_incidentImages);
		noPhotosText = (TextView) rootView.findViewById(R.id.no_photos);
		noPhotosText.setText(textMessages.getMW_NO_PHOTOS());
		imagesScroll = (HorizontalScrollView) rootView
				.findViewById(R.id.mw_horizantal_incidentImages);
		// The arrow and the status text both reach the same status branch of onClick.
		rootView.findViewById(R.id.arrow_select_status)
				.setOnClickListener(this);
		Button backBtn = (Button) rootView.findViewById(R.id.details_back_btn);
		TextView tv = (TextView) rootView.findViewById(R.id.headerTxt);
		tv.setText(textMessages.getMW_REPORT_DETAILS_TITLE());
		backBtn.setBackgroundResource(0);
		backBtn.setTextColor(Color.parseColor(MCSApplication.themeColor));
		backBtn.setText(textMessages.getBACK_BUTTON());
		backBtn.setOnClickListener(this);

		statusText.setOnClickListener(this);

		infoBody = (LinearLayout) rootView.findViewById(R.id.infobody);

		ImageView button = (ImageView) rootView
				.findViewById(R.id.locationMenuButton);
		button.setColorFilter(Color.parseColor(MCSApplication.themeColor));
		// Clears the whole back stack, returning to whatever screen sits below the first entry.
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Pops every back stack entry. The count is read once before the loop, because each
				// pop shrinks it.
				if (activity.getSupportFragmentManager()
						.getBackStackEntryCount() > 0) {
					// Example: with 3 entries, the loop pops exactly 3 times. Each pop is
					// immediate, so the stack is empty when the loop ends.
					int count = activity.getSupportFragmentManager().getBackStackEntryCount();
					for (int i = 0; i < count; i++) {
						activity.getSupportFragmentManager().popBackStackImmediate();
					}
				}

			}
		});
		

		TextView photosTitle = (TextView) rootView
				.findViewById(R.id.PhotosTitle);
		TextView oveviewTitle = (TextView) rootView
				.findViewById(R.id.OverViewTitle);
		TextView informationTitle = (TextView) rootView
				.findViewById(R.id.InformationTitle);
		
		TextView statuslable =  (TextView) rootView.findViewById(R.id.StatusLabel);
		TextView prioritylable = (TextView) rootView.findViewById(R.id.PriorityLabel);
		statuslable.setText(textMessages.getMW_STATUS_LABEL());
		prioritylable.setText(textMessages.getPRIORITY());
		photosTitle.setText(textMessages.getMW_PHOTOS());
		oveviewTitle.setText(textMessages.getMW_OVERVIEW());
		informationTitle.setText(textMessages.getMW_INFORMATION_LABEL());
		photosTitle.setTextColor(Color.parseColor(MCSApplication.titleColor));
		oveviewTitle.setTextColor(Color.parseColor(MCSApplication.titleColor));
		informationTitle.setTextColor(Color.parseColor(MCSApplication.titleColor));
		// Tapping the Photos title opens the camera, gallery and video chooser.
		photosTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPickOptions();
			}
		});
	}

	/**
	 * reportCursor is left open here on purpose. It is closed in onDestroyView and replaced in
	 * updateReportStatus.
	 */
	private void closeCursors() {
		if (questionsCursor != null)
			questionsCursor.close();
		if (tasksCursor != null)
			tasksCursor.close();
		if (notesCursor != null)
			notesCursor.close();
		if (locationCursor != null)
			locationCursor.close();
		if (imagesCursor != null)
			imagesCursor.close();
	}

	/**
	 * Each cursor is walked with moveToNext from its starting position, so this must run once per
	 * fresh set of cursors. A second call on the same cursors would find them exhausted and store
	 * empty lists.
	 */
	private ReportCapture buildCapture() {
		AppLog.info(getClass(), "---Capture---");
		if (questionsCursor != null) {
			ArrayList<QueAns> quesList = new ArrayList<QueAns>();
			// Example: three question rows give a list of three QueAns, each holding the row's
			// _id, answer and question strings.
			while (questionsCursor.moveToNext()) {
				QueAns queAns = new QueAns();
				queAns.setQa_id(questionsCursor.getString(questionsCursor
						.getColumnIndex("_id")));
				queAns.setAnswer(questionsCursor.getString(questionsCursor
						.getColumnIndex("answer")));
				queAns.setQuestion(questionsCursor.getString(questionsCursor
						.getColumnIndex("question")));
				
				quesList.add(queAns);
			}
			captureData.setQueAnsList(quesList);
		}
		// Only the first location row is used. Any further rows are ignored.
		if (locationCursor != null && locationCursor.moveToNext()) {			
			captureData.setLocation(locationCursor.getString(locationCursor
					.getColumnIndex("incident_location")));
			captureData.setLatitude(locationCursor.getString(locationCursor
					.getColumnIndex("incident_latitude")));
			captureData.setLongitude(locationCursor.getString(locationCursor
					.getColumnIndex("incident_longitude")));
			
		}
		// Notes are copied in cursor order. report_id is read as an int, while the other columns
		// are read as strings.
		if (notesCursor != null) {
			ArrayList<Note> noteList = new ArrayList<Note>();
			AppLog.info(getClass(), "mNoteCurson size======>"+notesCursor.getCount());
			while (notesCursor.moveToNext()) {
				Note note = new Note();
				note.setReport_id(notesCursor.getInt(notesCursor
						.getColumnIndex("report_id")));
				note.setNote_id(notesCursor.getString(notesCursor
						.getColumnIndex("note_id")));
				note.setNote_matter(notesCursor.getString(notesCursor
						.getColumnIndex("note_matter")));
				note.setNote_title(notesCursor.getString(notesCursor
						.getColumnIndex("note_title")));
				note.setNote_type(notesCursor.getString(notesCursor
						.getColumnIndex("note_type")));
				note.setNote_visibility(notesCursor.getString(notesCursor
						.getColumnIndex("note_visibility")));
				note.setCreated_on(notesCursor.getString(notesCursor
						.getColumnIndex("created_on")));

				noteList.add(note);
			}
			captureData.setNotes(noteList);
		}
		// task_id, type and status are read as ints, and the remaining task columns as strings.
		if (tasksCursor != null) {
			ArrayList<Task> tasksList = new ArrayList<Task>();
			while (tasksCursor.moveToNext()) {

				Task task = new Task();
				task.setSubject(tasksCursor.getString(tasksCursor
						.getColumnIndex("subject")));
				task.setTask_id(tasksCursor.getInt(tasksCursor
						.getColumnIndex("task_id")));
				task.setTask_description(tasksCursor.getString(tasksCursor
						.getColumnIndex("task_description")));
				task.setType(tasksCursor.getInt(tasksCursor
						.getColumnIndex("type")));
				task.setActual_end(tasksCursor.getString(tasksCursor
						.getColumnIndex("actual_end")));
				task.setStatus(tasksCursor.getInt(tasksCursor
						.getColumnIndex("status")));
				task.setAddress(tasksCursor.getString(tasksCursor
						.getColumnIndex("address")));
				task.setForm_id(tasksCursor.getString(tasksCursor
						.getColumnIndex("form_id")));
				task.setCategory_id(tasksCursor.getString(tasksCursor
						.getColumnIndex("category_id")));
				task.setLifecycle_id(tasksCursor.getString(tasksCursor
						.getColumnIndex("lifecycle_id")));

				tasksList.add(task);
			}
			captureData.setTasks(tasksList);
		}
		return captureData;
	}

	/**
	 * Opens NoteListFragment with this report's notes and the "Note" type string. Back returns
	 * here.
	 */
	final void showNotes() {
		AppLog.info(getClass(),
				"-----------Display notes fragment------------------------"+reportData.getNotes());

		FragmentTransaction fr = activity.getSupportFragmentManager().beginTransaction();

		Fragment favFragment = Fragment.instantiate(
				activity, NoteListFragment.class.getName());
		((NoteListFragment) favFragment).setData(reportId,
				captureData.getNotes(), "Note");
		((NoteListFragment) favFragment).setColors(MCSApplication.themeColor,
				MCSApplication.titleColor, "MOBILE_WORKER");
		fr.replace(R.id.content_frame, favFragment);
		fr.addToBackStack(null);
		fr.commit();
	}

	final void showLocation() {
		AppLog.info(getClass(),
				"-----------Display Location fragment------------------------");

		FragmentTransaction fr = activity.getSupportFragmentManager().beginTransaction();
		activity.getSupportFragmentManager().findFragmentByTag("MAPS");
		Double latitude = 0.0;
		Double longitude = 0.0;
		// Both coordinates must be present and non-empty to open the map. Otherwise the
		// no-location alert is shown with isFinal "", which only dismisses.
		if (reportData.getLatitude() != null && reportData.getLongitude() != null) {
			if (!reportData.getLatitude().equals("") && !reportData.getLongitude().equals("")) {
				// Both strings must parse as doubles. Example: "12.5" and "-3.25" give
				// LatLng(12.5, -3.25) for ReportMapFragment, with the location text as its label.
				latitude = Double.parseDouble(reportData.getLatitude());
				longitude = Double.parseDouble(reportData.getLongitude());
				// The map fragment is tagged "MAPS" and added to the back stack, so Back returns
				// to these details.
				fr.replace(R.id.content_frame,
						ReportMapFragment.newInstance(new LatLng(latitude.doubleValue(), longitude.doubleValue()),
								activity, reportData.getLocation()), "MAPS");
				fr.addToBackStack(null);
				fr.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
				fr.commit();
			} else {
				showAlert(textMessages.getNO_LOCATION_AVAILABLE(), "");
			}
		} else {
			showAlert(textMessages.getNO_LOCATION_AVAILABLE(), "");
		}
	}

	/**
	 * Reuses NoteListFragment for the question-and-answer list, passing the "Questionnaries" type
	 * string as written.
	 */
	final void showQuestionnaires() {
		AppLog.info(getClass(),
				"-----------Display Que and Ans fragment------------------------"+reportData.getQueAnsList());

		FragmentTransaction fr = activity.getSupportFragmentManager().beginTransaction();

		Fragment favFragment = Fragment.instantiate(
				activity, NoteListFragment.class.getName());
		((NoteListFragment) favFragment).setData(reportId,
				reportData.getQueAnsList(), "Questionnaries");
		((NoteListFragment) favFragment).setColors(MCSApplication.themeColor,
				MCSApplication.titleColor, "MOBILE_WORKER");
		fr.replace(R.id.content_frame, favFragment);
		fr.addToBackStack(null);
		fr.commit();
	}

	/**
	 * Request code 3 is matched by the gallery branch of onActivityResult.
	 */
	public void pickImage() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 3);
	}

	public void takeVideo() {
		// Recording is limited to 10 seconds, and quality 0 asks the recorder for low quality.
		// Request code 19 is matched by the video branch.
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
		startActivityForResult(intent, 19);
	}

	/**
	 * Request code 1 must match the camera branch, which finds the photo by querying the media
	 * store for images taken since this call.
	 */
	final void takePhoto() {
		// Set before launching the camera. No output file is passed, so the result branch has to
		// find the new photo in the media store.
		photoStartTime = System.currentTimeMillis();
		Intent cameraIntent = new Intent();
		cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(cameraIntent, 1);
	}

	/**
	 * Each option starts its action and then dismisses the dialog. Cancel only dismisses.
	 */
	final void showPickOptions() {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.image_pick_options);
		dialog.show();
		Button alertTakePhoto = (Button) dialog
				.findViewById(R.id.alertTakePhoto);
		Button alertPickFromGallery = (Button) dialog
				.findViewById(R.id.alertPickFromGallery);
		Button alertRecordVideo = (Button) dialog
				.findViewById(R.id.alertRecordVideo);
		Button alertCancel = (Button) dialog.findViewById(R.id.alertCancelBtn);
		alertTakePhoto.setText(textMessages.getEVIDENCE_CAMERA());
		alertPickFromGallery.setText(textMessages.getEVIDENCE_LIBRARY());
		alertRecordVideo.setText(textMessages.getEVIDENCE_VIDEO());
		alertCancel.setText(textMessages.getCANCEL_BUTTON());
		alertTakePhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				takePhoto();
				dialog.dismiss();
			}
		});
		alertPickFromGallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pickImage();
				dialog.dismiss();
			}
		});

		alertRecordVideo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				takeVideo();
				dialog.dismiss();
			}
		});
		alertCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	final void showDocuments() {

		// Queries a fresh cursor on each tap, so this works even after onPause closed the other
		// cursors. The cursor is closed at the end on both paths.
		Cursor c = queryDocuments(reportId, "image%");
		ArrayList<Evidence> evidencelist = new ArrayList<>();
		AppLog.info(getClass(), "Documents cursor size:" + c.getCount());
		// moveToFirst on an empty cursor returns false, and the count check keeps the do-while
		// from reading a row that does not exist.
		c.moveToFirst();
		if (c.getCount() > 0) {
			do {
				Evidence ev = new Evidence();
				ev.setFile_name(c.getString(c.getColumnIndex("file_name")));
				ev.setFile_url(c.getString(c.getColumnIndex("file_url")));
				ev.setMime_type(c.getString(c.getColumnIndex("mime_type")));
				evidencelist.add(ev);
			} while (c.moveToNext());
			FragmentTransaction fr = activity.getSupportFragmentManager().beginTransaction();

			// Opens NoteListFragment with the evidence list and the "evidence_docs_type" type
			// string. Each entry carries file name, URL and mime type.
			Fragment favFragment = Fragment
					.instantiate(activity,
							NoteListFragment.class.getName());
			((NoteListFragment) favFragment).setData(reportId,
					evidencelist, "evidence_docs_type");
			((NoteListFragment) favFragment).setColors(MCSApplication.themeColor,
					MCSApplication.titleColor, "MOBILE_WORKER");
			fr.replace(R.id.content_frame, favFragment);
			fr.addToBackStack(null);
			fr.commit();
		} else {
			// No stored documents: alert with isFinal "", so OK only dismisses.
			showAlert(textMessages.getMW_NO_DOCS_AVAILABLE(), "");
		}
		c.close();

	}

	/**
	 * OK opens the system wireless settings, and Cancel dismisses.
	 */
	private void showInternetError() {
		showConfirmDialog(textMessages.getCOMMON_ALERT(),
				textMessages.getCOMMON_CHECK_YOUR_INTERNET(),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(
								android.provider.Settings.ACTION_WIRELESS_SETTINGS));
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.arrow_select_status:
		case R.id.StatusText:
			// This flag is set by saveEvidence after an evidence insert.
			boolean isSyncRequired = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("pref_is_sync_required",false);
			// Three outcomes: with network and no pending sync, the status list opens. With no
			// network, the internet alert appears. With network but a pending sync, an alert
			// appears whose OK leaves this screen, because it passes isFinal "1".
			if (AppPrefs.isNetworkAvailable(activity) && !isSyncRequired) {
					AppLog.info(getClass(), "====Status is clicked====");
					// This local reportId is the string report_id column and shadows the int
					// field.
					String currentStatusCode = null,lifeCycleID = null,reportId = null;
					// With no report row, nulls are passed. null never equals a lifecycle id under
					// equalsIgnoreCase, so the list dialog opens empty.
					if (reportCursor != null && reportCursor.getCount() > 0) {
						reportCursor.moveToFirst();
						currentStatusCode = reportCursor.getString(reportCursor
								.getColumnIndex("status"));

						lifeCycleID = reportCursor.getString(reportCursor
								.getColumnIndex("lifecycle_id"));
						reportId = reportCursor.getString(reportCursor.getColumnIndex("report_id"));
						AppLog.info(getClass(), "====Status is clicked=statusCode===" + currentStatusCode);
						AppLog.info(getClass(), "====Status is clicked=lifeCycleID===" + lifeCycleID);
					}

					showStatusList(currentStatusCode, statusText,
							lifeCycleID,reportId);
			}else if(!AppPrefs.isNetworkAvailable(activity)){
				showInternetError();
			}else{
				showAlert(textMessages.getMW_SYNC_ON_SR_STATUS_CHANGE(), "1");
			}
			break;

		case R.id.details_back_btn:
			// Pops only the top entry, unlike the location button, which clears the whole stack.
			activity.getSupportFragmentManager().popBackStack();
			break;

		default:
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stored here because onCreate and every later method use this field rather than
		// getActivity.
		this.activity = (FragmentActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lookup values come from preferences first. When absent, they are loaded from the lookup
		// folder on disk.
		textMessages = AppPrefs.getTextMessages(activity);
		lookupValues = AppPrefs.getLookupValues(activity);
		sessionHelper = new AsyncHelper(activity);
		if(lookupValues ==null){
			ReportLoader reportLoader = new ReportLoader(activity);
			PreferenceManager.getDefaultSharedPreferences(activity);
			// Example: for client name "Demo", the path is the app directory + "/" + LOOKUP_FOLDER
			// + "/demo/". The client name is lowercased.
			String filepath = AppPrefs.getAppDirectory(activity)
					+ "/"
					+ AppConstants.LOOKUP_FOLDER
					+ "/"
					+ AppPrefs.getClientName(activity)
							.toLowerCase() + "/";
			
			AppLog.info(FilePathLog.class, "-----filepath-----"+filepath);
			lookupValues = reportLoader.loadLookupValues(filepath);
		}
		// May be null. In that case showStatusList offers no statuses.
		client = AppPrefs.getClient(activity);
	}

	/**
	 * Builds the allowed next statuses for the report and shows them in a dialog. The editText
	 * parameter is not read.
	 */
	public void showStatusList(String currentstatus, TextView editText,
			String lifecycle_id, final String report_id) {

		final Dialog resortListdialog = new Dialog(activity);
		resortListdialog.setContentView(R.layout.list_search_layout);
		resortListdialog.setTitle("Select Status");
		ListView lv_resort = (ListView) resortListdialog
				.findViewById(R.id.listview);
		String[] items;
		ArrayList<STATUS> statusCodeList = new ArrayList<STATUS>();
		statusCodeList.clear();

		// Offer the statuses the report lifecycle allows from its current status
		if(client!=null){
			// Only lifecycles with TYPE "1" and the report's lifecycle id are used. From them,
			// only transitions whose FROM_STATUS equals the current status (ignoring case) are
			// taken.
			List<STATUS_LIFECYCLE> st_lcs = client.getSTATUS_LIFECYCLES();
			for (int i = 0; i < st_lcs.size(); i++) {
				AppLog.info(getClass(), "status type:" + st_lcs.get(i).getTYPE());
				AppLog.info(getClass(),
						"lifecycle id:" + st_lcs.get(i).getLIFECYCLE_ID());
				if (st_lcs.get(i).getTYPE().equalsIgnoreCase("1")
						&& st_lcs.get(i).getLIFECYCLE_ID()
								.equalsIgnoreCase(lifecycle_id)) {
					for (int j = 0; j < st_lcs.get(i).getLIFECYCLES().size(); j++) {
						AppLog.info(getClass(), ""
								+ st_lcs.get(i).getLIFECYCLES().get(j)
										.getFROM_STATUS());
		
						if (st_lcs.get(i).getLIFECYCLES().get(j).getFROM_STATUS()
								.equalsIgnoreCase(currentstatus)) {
							// Each target code is matched, ignoring case, against the lookup
							// STATUS list. Example: lifecycle "7" with a transition from "NEW" to
							// ["WIP", "CLOSED"], and lookup codes WIP→"In progress" and
							// CLOSED→"Closed", gives ["In progress", "Closed"]. A code reached by
							// two matching transitions is listed twice.
							for (int k = 0; k < st_lcs.get(i).getLIFECYCLES()
									.get(j).getTO_STATUS().size(); k++) {
								for (int l = 0; l < lookupValues.getLOV_VALUES()
										.getSTATUS().size(); l++) {
									if (st_lcs.get(i).getLIFECYCLES().get(j)
											.getTO_STATUS().get(k)
											.equalsIgnoreCase(
													lookupValues
															.getLOV_VALUES()
															.getSTATUS().get(l)
															.getCODE())) {
										statusCodeList.add(lookupValues.getLOV_VALUES()
												.getSTATUS().get(l));
									}
		
								}
		
							}
						}
		
					}
				}
			}
		}
		// The dialog shows the display VALUE, not the code, so confirmStatusChange has to map the
		// text back to a code.
		items = new String[statusCodeList.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = statusCodeList.get(i).getVALUE();
			AppLog.info(getClass(), "" + items[i]);

		}

		// With no allowed statuses, the dialog still opens, with an empty list.
		if (items.length > 0) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
					R.layout.customtextview_layout, R.id.textview_list_item, items);
			adapter.setDropDownViewResource(R.layout.spinner_textview);
			lv_resort.setAdapter(adapter);

			lv_resort.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Passes the displayed text and the string report id. The list dialog closes
					// as the confirmation opens.
					confirmStatusChange(view, parent.getItemAtPosition(position)
							.toString(), report_id);
					resortListdialog.dismiss();
				}
			});
		}
		resortListdialog.show();
	}

	public void showConfirmDialog(String title, String message,
			DialogInterface.OnClickListener okButton, DialogInterface.OnClickListener cancelButton) {

		// Both buttons use the localised OK and Cancel texts. AlertDialog closes itself after
		// either button runs its listener.
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(textMessages.getOK_BUTTON(),okButton).setNegativeButton(textMessages.getCANCEL_BUTTON(),cancelButton)
				.show();
	}

	/**
	 * Maps the chosen display text back to the first lookup STATUS whose VALUE matches, ignoring
	 * case. If two statuses share a VALUE, the first one's code is saved. It passes isFinal "", so
	 * this path always updates and never deletes, and it passes the chosen text as the message of
	 * the alert that follows.
	 */
	private void confirmStatusChange(final View v,
			final String status, final String reportId) {

		showConfirmDialog(textMessages.getCOMMON_ALERT(),
				"Do you want to change Report Status.",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// If no status VALUE matches the chosen text, nothing is updated and no
						// alert follows.
						for (int i = 0; i < lookupValues
								.getLOV_VALUES().getSTATUS().size(); i++) {
							if (status.equalsIgnoreCase(lookupValues
									.getLOV_VALUES().getSTATUS().get(i)
									.getVALUE())) {
								updateReportStatus(reportId, lookupValues
										.getLOV_VALUES().getSTATUS().get(i)
										.getCODE(), status, "");
								break;
							}
						}
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

	}

	/**
	 * Turns a status code into its display text and colour. Example: mode "wip" matches code "WIP"
	 * ignoring case, with VALUE "In progress" and COLOR_CODE "#FF9900", so the label shows "In
	 * progress" in that colour. With no match, the label becomes "" in black.
	 */
	private void setStatusLabel(String mode,
			LookupValues lValues) {
		int i = 0;
		String name = "", color = "#000000";

		if (lValues != null && lValues.getLOV_VALUES().getSTATUS() != null) {
			for (i = 0; i < lValues.getLOV_VALUES().getSTATUS().size(); i++) {
				// The first matching code wins, and both breaks leave the loop after it. A match
				// without a colour keeps "#000000".
				if (lValues.getLOV_VALUES().getSTATUS().get(i).getCODE()
						.equalsIgnoreCase(mode)) {
					name = (lValues.getLOV_VALUES().getSTATUS().get(i)
							.getVALUE());
					if (lValues.getLOV_VALUES().getSTATUS().get(i)
							.getCOLOR_CODE() != null) {
						color = (lValues.getLOV_VALUES().getSTATUS()
								.get(i).getCOLOR_CODE());
						break;
					}
					break;
				}
			}
		}

		// name is null only when the matched entry's VALUE is null. In that case the text is
		// cleared and the colour is left as it was.
		if (name != null) {
			statusText.setText(name);
			statusText.setTextColor(Color.parseColor(color));
		} else {
			statusText.setText("");
		}
	}

	/**
	 * Same mapping as setStatusLabel, applied to the PRIORITY lookup list and the priority label.
	 */
	private void setPriorityLabel(String mode,
			LookupValues lValues) {
		int i = 0;
		String name = "", color = "#000000";

		if (lValues != null && lValues.getLOV_VALUES().getPRIORITY() != null) {
			for (i = 0; i < lValues.getLOV_VALUES().getPRIORITY().size(); i++) {
				AppLog.info(getClass(), "");
				if (lValues.getLOV_VALUES().getPRIORITY().get(i).getCODE()
						.equalsIgnoreCase(mode)) {
					name = (lValues.getLOV_VALUES().getPRIORITY().get(i)
							.getVALUE());
					if (lValues.getLOV_VALUES().getPRIORITY().get(i)
							.getCOLOR_CODE() != null) {
						color = (lValues.getLOV_VALUES().getPRIORITY()
								.get(i).getCOLOR_CODE());
						break;
					}
					break;
				}
			}
		}

		if (name != null) {
			priorityText.setText(name);
			priorityText.setTextColor(Color.parseColor(color));
		} else {
			priorityText.setText("");
		}
	}

	/**
	 * The caller owns the returned cursor. This one is closed in closeCursors.
	 */
	private Cursor queryQuestions(int reportId) {
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(activity);
		SQLiteDatabase db = dbHelper.openDatabase();
		Cursor cursor = dbHelper.getQuestions(db, reportId);
		AppLog.debug(getClass(), "Questions COUNT===>" + cursor.getCount());
		db.close();
		return cursor;
	}

	/**
	 * The returned location cursor is read once by buildCapture and closed in closeCursors.
	 */
	private Cursor queryLocation(int reportId) {
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(activity);
		SQLiteDatabase db = dbHelper.openDatabase();
		Cursor cursor = dbHelper.getLocation(db, reportId);
		AppLog.debug(getClass(), "Location COUNT===>" + cursor.getCount());
		db.close();
		return cursor;
	}

	/**
	 * Used only by showDocuments, which closes the returned cursor itself.
	 */
	private Cursor queryDocuments(int reportId, String docType) {
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(activity);
		SQLiteDatabase db = dbHelper.openDatabase();
		Cursor cursor = dbHelper.getDocuments(db, reportId, docType);
		AppLog.info(getClass(), "URLcount " + cursor.getCount());
		db.close();

		return cursor;
	}

	private Cursor queryNotes(int reportId) {
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(activity);
		SQLiteDatabase db = dbHelper.openDatabase();
		Cursor cursor = dbHelper.getNotes(db, reportId);
		AppLog.debug(getClass(), "Notes COUNT===>" + cursor.getCount());
		db.close();
		return cursor;
	}

	/**
	 * The returned cursor feeds loadImages and is closed in closeCursors.
	 */
	private Cursor queryImages(int reportId, String docType) {
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(activity);
		SQLiteDatabase db = dbHelper.openDatabase();
		Cursor cursor = dbHelper.getImages(db, reportId, docType);
		AppLog.info(getClass(), "URLcount " + cursor.getCount());
		db.close();

		return cursor;
	}

	/**
	 * taskStatusCodes must already be built, which onCreateView does before calling this. The task
	 * id comes from the arguments.
	 */
	private Cursor queryTasks(int reportId, int taskId) {
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(activity);
		SQLiteDatabase db = dbHelper.openDatabase();
		Cursor cursor = dbHelper.getTasks(db,
				null, null, taskStatusCodes, "false",
				reportId, taskId);
		AppLog.debug(getClass(), "Task COUNT===>" + cursor.getCount());
		db.close();
		return cursor;
	}

	/**
	 * Called on view creation and again after each status update, so the status handler always
	 * reads the current row.
	 */
	private Cursor queryReport(int reportId) {

		DatabaseHelper dbHelper = DatabaseHelper.getInstance(activity);
		SQLiteDatabase db = dbHelper.openDatabase();
		Cursor c = dbHelper.getReport(db, reportId);
		AppLog.info(getClass(), "URLcount " + c.getCount());
		db.close();

		return c;
	}

	/**
	 * Dispatches on the request codes of takePhoto (1), takeVideo (19) and pickImage (3). Each
	 * successful branch inserts an evidence row through saveEvidence.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLog.info(getClass(), "===onActivityResult===");
		String imagePath = null;
		// Photo taken with the camera: use the newest image in the media store taken since the
		// camera opened; with none, nothing is saved
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {

				ContentValues values = new ContentValues();

				final ContentResolver resolver = activity.getContentResolver();
				final String[] imageColumns = { MediaStore.Images.Media._ID,
						MediaStore.Images.ImageColumns.DATE_TAKEN,
						MediaStore.Images.Media.DATA };
				// Example: with photoStartTime 5000, rows with DATE_TAKEN of 5000 or more are
				// returned newest first, and only the first row's DATA path is used.
				String imageOrderBy = imageColumns[1] + " DESC";
				String imageWhere = imageColumns[1] + " >= ?";
				String startTimeStamp = Long.toString(photoStartTime);
				String[] imagePathslimit = new String[] { startTimeStamp };
				final Cursor imageCursor = resolver.query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						imageColumns, imageWhere, imagePathslimit, imageOrderBy);
				// If no image was taken since the camera opened, imagePath stays null and the
				// return below skips the save.
				if (imageCursor.moveToFirst()) {
					final int image_path_col = imageCursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					AppLog.info(getClass(), "Path===" + imageCursor
							.getString(image_path_col));
					imagePath = imageCursor.getString(image_path_col);
					File f = new File(imagePath);

					if (f.exists()) {
						thumbnail = BitmapFactory.decodeFile(f
								.getAbsolutePath());
						thumbnail = ThumbnailUtils.extractThumbnail(thumbnail,
								(int) getResources().getDimension(
										R.dimen.gallery_image_width),
										(int) getResources().getDimension(
												R.dimen.gallery_image_height));
					}
				}
				imageCursor.close();
				if (imagePath == null) {
					return;
				}
				// The row is saved before the preview is added, so pref_is_sync_required is
				// already set when the thumbnail appears.
				saveEvidence(values, imagePath, "image/*");
				ImageView img = new ImageView(activity);
				img.setImageBitmap(thumbnail);
				img.setPadding(5, 5, 5, 5);
				img.setLayoutParams(new LinearLayout.LayoutParams((int) getResources()
						.getDimension(R.dimen.gallery_image_width), (int) getResources()
						.getDimension(R.dimen.gallery_image_height)));
				img.setTag(imagePath);
				img.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
				// Appended at the end of the strip, after the images loaded from the database.
				imagesLayout.addView(img);
				noPhotosText.setVisibility(View.GONE);
				imagesScroll.setVisibility(View.VISIBLE);
			}
		}
		// Recorded video
		if (requestCode == 19) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				Uri videoUri;

				videoUri = data.getData();

				if (videoUri != null) {
					ContentValues values = new ContentValues();

					final ContentResolver resolver = activity
							.getContentResolver();
					final String[] imageColumns = { MediaStore.Video.Media._ID,
							MediaStore.Video.VideoColumns.DATE_TAKEN,
							MediaStore.Video.Media.DATA };
					String imageOrderBy = imageColumns[1] + " DESC";
					final Cursor imageCursor = resolver.query(videoUri,
							imageColumns, null, null, imageOrderBy);
					if (imageCursor.moveToFirst()) {
						final int image_path_col = imageCursor
								.getColumnIndex(MediaStore.Video.Media.DATA);
						imagePath = imageCursor.getString(image_path_col);
						// MINI_KIND asks the platform for a small video frame thumbnail from the
						// file path.
						thumbnail = ThumbnailUtils.createVideoThumbnail(
								imagePath, MediaStore.Images.Thumbnails.MINI_KIND);

					}
					imageCursor.close();
					saveEvidence(values, imagePath, "video/*");
					ImageView img = new ImageView(activity);
					img.setImageBitmap(thumbnail);
					img.setPadding(5, 5, 5, 5);
					img.setLayoutParams(new LinearLayout.LayoutParams((int) getResources()
							.getDimension(R.dimen.gallery_image_width), (int) getResources()
							.getDimension(R.dimen.gallery_image_height)));

				}
				break;

			default:
				break;
			}

		}
		// Image picked from the gallery
		if (requestCode == 3) {
			switch (resultCode) {
			// Cancelling clears the cached thumbnail.
			case Activity.RESULT_CANCELED:
				// Cancelling clears the shared thumbnail, so a stale bitmap is not reused.
				thumbnail = null;
				break;
			case Activity.RESULT_OK:
				Uri imageUri = data.getData();
				ContentResolver resolver = activity.getContentResolver();
				if (imageUri != null) {
					ContentValues values = new ContentValues();

					final String[] imageColumns = {
							MediaStore.Images.Media._ID,
							MediaStore.Images.ImageColumns.DATE_TAKEN,
							MediaStore.Images.Media.DATA };
					String imageOrderBy = imageColumns[1] + " DESC";
					final Cursor imageCursor = resolver.query(imageUri,
							imageColumns, null, null, imageOrderBy);
					if (imageCursor.moveToFirst()) {
						final int image_path_col = imageCursor
								.getColumnIndex(MediaStore.Images.Media.DATA);
						AppLog.info(getClass(), "Path===" + imageCursor
								.getString(image_path_col));
						imagePath = imageCursor.getString(image_path_col);
						File f = new File(imagePath);
						if (f.exists()) {
							thumbnail = BitmapFactory.decodeFile(f
									.getAbsolutePath());
							thumbnail = ThumbnailUtils.extractThumbnail(
									thumbnail,
									(int) getResources().getDimension(
											R.dimen.gallery_image_width),
											(int) getResources()
													.getDimension(
															R.dimen.gallery_image_height));
						}
					}
					imageCursor.close();
					// Saved whether or not a preview bitmap could be built. Without a readable
					// file, the view below shows the previous thumbnail value.
					saveEvidence(values, imagePath, "image/*");
					ImageView img = new ImageView(activity);
					img.setImageBitmap(thumbnail);
					img.setPadding(5, 5, 5, 5);
					img.setLayoutParams(new LinearLayout.LayoutParams((int) getResources()
							.getDimension(R.dimen.gallery_image_width), (int) getResources()
							.getDimension(R.dimen.gallery_image_height)));
					img.setTag(imagePath);
					img.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
					// Picked images are appended to the strip just like camera photos.
					imagesLayout.addView(img);
					noPhotosText.setVisibility(View.GONE);
					imagesScroll.setVisibility(View.VISIBLE);

				}
				break;

			default:
				break;
			}

		}
	}

	/**
	 * Inserts one evidence row for this report. Example: "/sdcard/DCIM/a.jpg" gives file_url
	 * "/sdcard/DCIM/a.jpg" and file_name "a.jpg", with sync_status "1" and evidence_type
	 * "REPORT_EVI". Callers pass an empty ContentValues.
	 */
	private void saveEvidence(ContentValues values, String imPath,
			String mimeType) {
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(activity);
		SQLiteDatabase db = dbHelper.openDatabase();
		File file = new File(imPath);

		values.put("file_url", imPath);
		values.put("file_name", file.getName());
		values.put("report_id", args.getInt("report_id"));
		values.put("sync_status", "1");
		values.put("evidence_type", "REPORT_EVI");
		values.put("mime_type", mimeType);
		long insrow = dbHelper.insert(db, EvidenceTable.TABLE_NAME,
				values);
		// Only a positive row id sets the pending-sync flag. commit writes it synchronously, so
		// the next status tap sees it.
		if(insrow>0){
			SharedPreferences.Editor edit = PreferenceManager
					.getDefaultSharedPreferences(activity).edit();
			edit.putBoolean("pref_is_sync_required", true);
			edit.commit();
		}
		AppLog.debug(getClass(), "Evidence inserted row Id==>" + insrow);
		db.close();
	}

	/**
	 * Builds five rows from one layout: questions, notes, location, documents and tasks. They are
	 * added in the order questions, location, documents, tasks, notes.
	 */
	private void addInfoRows(LayoutInflater inflater, ViewGroup container) {
		View v1 = inflater.inflate(R.layout.information_list_layout, container,
				false);
		View v2 = inflater.inflate(R.layout.information_list_layout, container,
				false);
		View v3 = inflater.inflate(R.layout.information_list_layout, container,
				false);
		View v4 = inflater.inflate(R.layout.information_list_layout, container,
				false);
		View v5 = inflater.inflate(R.layout.information_list_layout, container,
				false);

		ImageView v1_icon, v2_icon, v3_icon, v4_icon, v5_icon;
		TextView v1_title, v2_title, v3_title, v4_title, v5_title;
		TextView v1_detail, v2_detail, v3_detail, v4_detail, v5_detail;

		v1_icon = (ImageView) v1.findViewById(R.id.list_item_icon);
		v1_title = (TextView) v1.findViewById(R.id.list_item_title);
		v1_detail = (TextView) v1.findViewById(R.id.list_item_desc);

		RelativeLayout v1_layout = (RelativeLayout) v1
				.findViewById(R.id.list_item_parent);

		// Icons are square at 8 percent of the screen height. Example: 1920 pixels gives 153.6,
		// truncated to 153. One params object is shared by all five icons.
		int heightPx = getResources().getDisplayMetrics().heightPixels;
		int width = (int) (heightPx*0.08);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);

		// Row texts come from the localised text messages, so textMessages must be loaded before
		// this runs.
		v1_icon.setImageDrawable(getResources().getDrawable(R.drawable.queans_view));
		v1_title.setText(textMessages.getMW_QUE_AND_ANS_TITLE());
		v1_detail.setText(textMessages.getMW_VIEW_INFO());

		v2_icon = (ImageView) v2.findViewById(R.id.list_item_icon);
		v2_title = (TextView) v2.findViewById(R.id.list_item_title);
		v2_detail = (TextView) v2.findViewById(R.id.list_item_desc);
		RelativeLayout v2_layout = (RelativeLayout) v2
				.findViewById(R.id.list_item_parent);

		v2_icon.setImageDrawable(getResources().getDrawable(R.drawable.notes_view));
		v2_title.setText(textMessages.getMW_NOTES());
		v2_detail.setText(textMessages.getMW_NOTES_DESC());

		v3_icon = (ImageView) v3.findViewById(R.id.list_item_icon);
		v3_title = (TextView) v3.findViewById(R.id.list_item_title);
		v3_detail = (TextView) v3.findViewById(R.id.list_item_desc);
		RelativeLayout v3_layout = (RelativeLayout) v3
				.findViewById(R.id.list_item_parent);

		v3_icon.setImageDrawable(getResources().getDrawable(R.drawable.map_view));
		v3_title.setText(textMessages.getLOC_DETAILS());
		v3_detail.setText(textMessages.getMW_LOCATION_DESC());

		v4_icon = (ImageView) v4.findViewById(R.id.list_item_icon);
		v4_title = (TextView) v4.findViewById(R.id.list_item_title);
		v4_detail = (TextView) v4.findViewById(R.id.list_item_desc);
		RelativeLayout v4_layout = (RelativeLayout) v4
				.findViewById(R.id.list_item_parent);

		v4_icon.setImageDrawable(getResources().getDrawable(R.drawable.documents_view));
		v4_title.setText(textMessages.getMW_DOCS_VIDEOS_TITLE());
		v4_detail.setText(textMessages.getMW_DOCS_VIDEOS_DESC());

		v5_icon = (ImageView) v5.findViewById(R.id.list_item_icon);
		v5_title = (TextView) v5.findViewById(R.id.list_item_title);
		v5_detail = (TextView) v5.findViewById(R.id.list_item_desc);
		RelativeLayout v5_layout = (RelativeLayout) v5
				.findViewById(R.id.list_item_parent);

		v5_icon.setImageDrawable(getResources().getDrawable(R.drawable.task_icon));
		v5_title.setText(textMessages.getMW_TASKS_TITLE());
		v5_detail.setText(textMessages.getMW_TASKS_DESC());

		/**
		 * Add rows to the information body
		 */

		infoBody.addView(v1);
		infoBody.addView(v3);
		infoBody.addView(v4);
		infoBody.addView(v5);
		infoBody.addView(v2);

		/**
		 * Set filters to icons
		 */

		v1_icon.setColorFilter(Color.parseColor(MCSApplication.themeColor));
		v2_icon.setColorFilter(Color.parseColor(MCSApplication.themeColor));
		v3_icon.setColorFilter(Color.parseColor(MCSApplication.themeColor));
		v4_icon.setColorFilter(Color.parseColor(MCSApplication.themeColor));
		v5_icon.setColorFilter(Color.parseColor(MCSApplication.themeColor));

		/**
		 * Set labels color
		 */
		v1_title.setTextColor(Color.parseColor(MCSApplication.themeColor));
		v2_title.setTextColor(Color.parseColor(MCSApplication.themeColor));
		v3_title.setTextColor(Color.parseColor(MCSApplication.themeColor));
		v4_title.setTextColor(Color.parseColor(MCSApplication.themeColor));
		v5_title.setTextColor(Color.parseColor(MCSApplication.themeColor));

		/**
		 * Set icon height and width
		 */
		v1_icon.setLayoutParams(params);
		v2_icon.setLayoutParams(params);
		v3_icon.setLayoutParams(params);
		v4_icon.setLayoutParams(params);
		v5_icon.setLayoutParams(params);

		/**
		 * Set onclick listeners
		 */

		v1_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showQuestionnaires();
			}
		});

		v2_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showNotes();
			}
		});

		v3_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showLocation();
			}
		});

		v4_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDocuments();
			}
		});

		// The tasks row opens ReportEditFragment for this report rather than a separate task list.
		v5_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showReportEdit();
			}
		});

	}

	public void setReportArgs(Bundle bundle) {
		// Must be called before the fragment is shown, because onCreateView reads the bundle to
		// query the report.
		args = bundle;
	}

	@Override
	public void onPause() {
		super.onPause();

		// Closes the five cursors read by buildCapture and loadImages. reportCursor stays open for
		// the status handler.
		closeCursors();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		// Locks the drawer closed again each time this screen resumes, as onCreateView does.
		super.onResume();
		((DrawerLayout) activity.findViewById(R.id.drawer_layout))
		.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Closes the report cursor; onCreateView queries it again when the view is made again.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (reportCursor != null)
			reportCursor.close();
	}

	private void showAlert(String message, final String isFinal){

		new AlertDialog.Builder(activity)
		.setTitle(textMessages.getCOMMON_ALERT())
		.setMessage(message)
		.setPositiveButton(textMessages.getOK_BUTTON(),new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
					// "1" leaves this screen after hiding the search field and top bar. Any other
					// value only closes the alert. Only the pending-sync alert passes "1" in this
					// class.
					if(isFinal.equals("1")){
						activity.findViewById(R.id.searchField)
						.setVisibility(View.GONE);
						activity.findViewById(R.id.topbar_headerLayout)
								.setVisibility(View.GONE);
						activity.getSupportFragmentManager().popBackStack();
					}else{
						dialog.dismiss();
					}
			}
		}).show();
	}

	/**
	 * With isFinal "1" the report row is deleted; any other value updates its status, sets
	 * is_final to "false" and shows the new status in the label. The update uses the report_id
	 * string read from the cursor, while the reload uses the int field set from the arguments.
	 * reportCursor must be non-null here.
	 */
	private void updateReportStatus(String reportId, String status, String message, String isFinal) {
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(activity);
		SQLiteDatabase db = dbHelper.openWritableDatabase();
		AppLog.info(getClass(), "isFinal:"+isFinal);
		if(isFinal.equals("1")){
			AppLog.info(getClass(), "isFinal:"+isFinal);
			dbHelper.deleteReport(db, reportId, null);
		}else{
			ContentValues values = new ContentValues();
			values.put("status", status);
			values.put("is_final", "false");
			dbHelper.updateReport(db, values, reportId);
			// The label is updated from the new code before the cursor reload below.
			setStatusLabel(status, lookupValues);
		}
		db.close();
		// Replacing the cursor means the next status tap uses the new status as the FROM status
		// for allowed transitions.
		reportCursor.close();
		reportCursor = queryReport(this.reportId);
		// The message is the chosen status text, so the alert shows the new status name.
		showAlert(message,isFinal);
	}

	/**
	 * Opens ReportEditFragment for the report id from the arguments and adds it to the back stack.
	 */
	final void showReportEdit(){
		FragmentTransaction fr = activity.getSupportFragmentManager().beginTransaction();
		Fragment favFragment = Fragment.instantiate(activity,ReportEditFragment.class.getName());
		((ReportEditFragment) favFragment).setReportId(
				args.getInt("report_id"));
		fr.replace(R.id.content_frame, favFragment);
		fr.addToBackStack(null);
		fr.commit();
	}
	
}
