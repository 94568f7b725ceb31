/*
 * Binds each task held by the list fragment's task manager to a row that shows its subject, its
 * address and a status icon. The icon value comes from the fragment's getStatusIcon lookup on the
 * task's status code. A value containing http: or https: is loaded by Picasso with loading and
 * error drawables. Any other value is treated as a local file path and decoded into a thumbnail.
 * Rows are recycled through a TaskViewHolder stored as the view tag.
 */
package council.belfast.app.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hume.council.app.R;
import com.squareup.picasso.Picasso;

import council.belfast.app.MCSApplication;
import council.belfast.app.utils.AppPrefs;
import council.belfast.app.utils.LayoutHelper;

import java.io.File;

class TaskListAdapter extends BaseAdapter {
    final TaskListFragment fragment;
    LayoutInflater inflater;

    TaskListAdapter(TaskListFragment tasklistfragment) {
        fragment = tasklistfragment;
        inflater = LayoutInflater.from(tasklistfragment.activity);
    }

    @Override
    public int getCount() {
        // The count is read from the task manager on each call, so it follows the list that the
        // fragment's loadTasks last set.
        return fragment.taskManager.getTasks().size();
    }

    @Override
    public Object getItem(int i) {
        // No item objects or ids are exposed; rows read tasks by position from the task manager.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0L;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        View view1 = view;
        TaskViewHolder holder;
        if (view1 == null) {
            view1 = inflater.inflate(R.layout.mw_report_details_list_item_layout, viewgroup, false);
            // The layout adjustment runs only when a row is first inflated, not when it is
            // rebound.
            LayoutHelper.adjustLayout((LinearLayout) view1.findViewById(R.id.detailsParent));
            holder = new TaskViewHolder();
            holder.headingText = (TextView) view1.findViewById(R.id.mw_heading_txt);
            holder.descText = (TextView) view1.findViewById(R.id.mw_desc_txt);
            holder.statusIndicator = (ImageView) view1.findViewById(R.id.taskStatusIndicator);
            view1.setTag(holder);
        } else {
            holder = (TaskViewHolder) view1.getTag();
        }
        // The background is set to white on every bind, so each row starts white whether it is new
        // or recycled.
        view1.findViewById(R.id.detailsParent).setBackgroundColor(Color.WHITE);
        holder.headingText.setText(fragment.taskManager.getTasks().get(i).getSubject());
        holder.descText.setText(fragment.taskManager.getTasks().get(i).getAddress());
        if (AppPrefs.isEnabled(fragment.brandColour, null)) {
            holder.statusIndicator.setColorFilter(Color.parseColor(MCSApplication.primaryColor), android.graphics.PorterDuff.Mode.SRC_ATOP);
        } else {
            holder.statusIndicator.setColorFilter(null);
        }
        holder.statusIndicator.setColorFilter(null);
        // The int status is turned into a string for the lookup. A status with no matching code
        // gives an empty string, which contains no http prefix and so takes the local-file branch
        // below.
        String s = fragment.getStatusIcon(String.valueOf(fragment.taskManager.getTasks().get(i).getStatus()));

        // Status icons are either remote URLs or local image files
        if (s == null || !(s.contains("http:") || s.contains("https:"))) {
            // A recycled row goes back to the layout's icon, not the one of the task it showed before
            holder.statusIndicator.setImageResource(R.drawable.task_icon);
            try {
                File file = new File(fragment.getStatusIcon(String.valueOf(fragment.taskManager.getTasks().get(i).getStatus())));
                // When no file exists at that path, the default task icon set above stays in
                // place.
                if (file.exists()) {
                    // Decodes the whole file, extracts a thumbnail sized from the list item
                    // dimensions, and then sets matching layout params so the image keeps that
                    // size in the row.
                    Bitmap bitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file.getAbsolutePath()), (int) fragment.getResources().getDimension(R.dimen.list_item_image_height), (int) fragment.getResources().getDimension(R.dimen.list_item_image_width));
                    holder.statusIndicator.setImageBitmap(bitmap);
                    holder.statusIndicator.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams((int) fragment.getResources().getDimension(R.dimen.list_item_image_height), (int) fragment.getResources().getDimension(R.dimen.list_item_image_width));
                    holder.statusIndicator.setLayoutParams(layoutparams);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            // Picasso shows the loading drawable while fetching and the launcher icon if the load
            // fails. The image is resized to the list item dimensions and centred inside the view.
            Picasso.with(fragment.activity).load(s).placeholder(fragment.getResources().getDrawable(R.drawable.loading)).error(fragment.getResources().getDrawable(R.drawable.ic_launcher)).centerInside().resize((int) fragment.getResources().getDimension(R.dimen.list_item_image_height), (int) fragment.getResources().getDimension(R.dimen.list_item_image_width)).into(holder.statusIndicator);
        }
        return view1;
    }
}
