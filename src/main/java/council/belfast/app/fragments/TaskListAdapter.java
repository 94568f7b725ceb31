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
import council.belfast.app.mobileWorker.pojos.Task;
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
        return fragment.taskManager.getTasks().size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0L;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        View view1 = view;
        Object obj;
        if (view1 == null) {
            view1 = inflater.inflate(R.layout.mw_report_details_list_item_layout, viewgroup, false);
            LayoutHelper.adjustLayout((LinearLayout) view1.findViewById(R.id.detailsParent));
            obj = new TaskViewHolder();
            ((TaskViewHolder) (obj)).headingText = (TextView) view1.findViewById(R.id.mw_heading_txt);
            ((TaskViewHolder) (obj)).descText = (TextView) view1.findViewById(R.id.mw_desc_txt);
            ((TaskViewHolder) (obj)).statusIndicator = (ImageView) view1.findViewById(R.id.taskStatusIndicator);
            view1.setTag(obj);
        } else {
            TaskViewHolder taskviewholder = (TaskViewHolder) view1.getTag();
            obj = taskviewholder;
        }
        view1.findViewById(R.id.detailsParent).setBackgroundColor(Color.WHITE);
        ((TaskViewHolder) (obj)).headingText.setText(((Task) fragment.taskManager.getTasks().get(i)).getSubject());
        ((TaskViewHolder) (obj)).descText.setText(((Task) fragment.taskManager.getTasks().get(i)).getAddress());
        if (AppPrefs.isEnabled(fragment.brandColour, null)) {
            ((TaskViewHolder) (obj)).statusIndicator.setColorFilter(Color.parseColor(MCSApplication.primaryColor), android.graphics.PorterDuff.Mode.SRC_ATOP);
        } else {
            ((TaskViewHolder) (obj)).statusIndicator.setColorFilter(null);
        }
        ((TaskViewHolder) (obj)).statusIndicator.setColorFilter(null);
        String s = fragment.getStatusIcon((new StringBuilder()).append("").append(((Task) fragment.taskManager.getTasks().get(i)).getStatus()).toString());

        // Status icons are either remote URLs or local image files
        if (s == null || !(s.contains("http:") || s.contains("https:"))) {
            // A recycled row goes back to the layout's icon, not the one of the task it showed before
            ((TaskViewHolder) (obj)).statusIndicator.setImageResource(R.drawable.task_icon);
            try {
                File file = new File(fragment.getStatusIcon((new StringBuilder()).append("").append(((Task) fragment.taskManager.getTasks().get(i)).getStatus()).toString()));
                if (file.exists()) {
                    Bitmap bitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file.getAbsolutePath()), (int) fragment.getResources().getDimension(R.dimen.list_item_image_height), (int) fragment.getResources().getDimension(R.dimen.list_item_image_width));
                    ((TaskViewHolder) (obj)).statusIndicator.setImageBitmap(bitmap);
                    ((TaskViewHolder) (obj)).statusIndicator.setScaleType(android.widget.ImageView.ScaleType.CENTER_INSIDE);
                    android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams((int) fragment.getResources().getDimension(R.dimen.list_item_image_height), (int) fragment.getResources().getDimension(R.dimen.list_item_image_width));
                    ((TaskViewHolder) (obj)).statusIndicator.setLayoutParams(layoutparams);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            Picasso.with(fragment.activity).load(s).placeholder(fragment.getResources().getDrawable(R.drawable.loading)).error(fragment.getResources().getDrawable(R.drawable.ic_launcher)).centerInside().resize((int) fragment.getResources().getDimension(R.dimen.list_item_image_height), (int) fragment.getResources().getDimension(R.dimen.list_item_image_width)).into(((TaskViewHolder) (obj)).statusIndicator);
        }
        return view1;
    }
}
