/*
 * Shows a non-interactive list explaining either supported charging devices or charging methods,
 * chosen by GuideMode. In METHOD mode, methods whose attr is ChargerMethodAttr.SHEARE are left out
 * unless PUtil.isKorea is true; in DEVICE mode every ChargerDevice is listed. Both adapters
 * inflate the same row layout, cache its views in a ViewHolder stored as the row's tag, and shade
 * rows in alternating colors.
 */
package cc.melvofen.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.melvofen.R;
import cc.melvofen.spot.ChargerDevice;
import cc.melvofen.spot.ChargerMethod;
import cc.melvofen.spot.ChargerMethodAttr;
import cc.melvofen.util.PUtil;

import com.google.api.client.util.Lists;

import java.util.List;

public class SpotGuideDialog extends MelvofenNewDialog {
    public static enum GuideMode {
        DEVICE,  // device info. display.
        METHOD      // method guide. display.
    }

    public SpotGuideDialog(Context context, GuideMode mode) {
        super(context);

        ViewGroup contentView = (ViewGroup)getLayoutInflater().inflate(R.layout.spot_guide_dlg, getParentView());
        ListView lvGuide = (ListView)contentView.findViewById(R.id.lv_guide);
        // A mode that is neither METHOD nor DEVICE, including null, sets no adapter and no title,
        // leaving the list empty.
        if(mode == GuideMode.METHOD) {
            if(!PUtil.isKorea()) {
                List<ChargerMethod> listCharges = Lists.newArrayList();
                // The filter keeps enum declaration order, so the remaining methods appear in the
                // same order as in the full list.
                for(ChargerMethod method : ChargerMethod.values()) {
                    if(method.attr != ChargerMethodAttr.SHEARE) {
                        listCharges.add(method);
                    }
                }
                SpotMethodGuideAdapter adapter = new SpotMethodGuideAdapter(context, R.layout.spot_guide_item, listCharges);
                lvGuide.setAdapter(adapter);
            } else {
                SpotMethodGuideAdapter adapter = new SpotMethodGuideAdapter(context, R.layout.spot_guide_item, ChargerMethod.values());
                lvGuide.setAdapter(adapter);
            }
            setTitle(R.string.charger_method);
        } else if(mode == GuideMode.DEVICE) {
            SpotDeviceGuideAdapter adapter = new SpotDeviceGuideAdapter(context, R.layout.spot_guide_item, ChargerDevice.values());
            lvGuide.setAdapter(adapter);
            setTitle(R.string.suport_devices);
        }
    }

    /**
     * Binds each ChargerDevice's title, comment and image resources into one row.
     */
    class SpotDeviceGuideAdapter extends ArrayAdapter<ChargerDevice> {
        int mResource;
        LayoutInflater mInflater;

        public SpotDeviceGuideAdapter(Context context, int resource, ChargerDevice[] objects) {
            super(context, resource, objects);
            mResource = resource;
            mInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null) {
                // Passing parent with attachToRoot false gives the row the ListView's layout
                // params and leaves adding the row to the ListView.
                convertView = mInflater.inflate(mResource, parent, false);
                // The holder is built only when a row is first inflated; recycled rows reuse it
                // through the tag, which every row of this adapter carries.
                convertView.setTag(new ViewHolder(convertView.findViewById(R.id.rl_image_bg),
                        convertView.findViewById(R.id.iv_line),
                        (TextView)convertView.findViewById(R.id.tv_title),
                        (TextView)convertView.findViewById(R.id.tv_comment),
                        (ImageView)convertView.findViewById(R.id.iv_image)));
            }
            ChargerDevice item = getItem(position);
            ViewHolder holder = (ViewHolder)convertView.getTag();
            // Both colors are set on every bind because a recycled row may still carry the other
            // parity's color; rows 0, 2 and 4 get c_blue_gray_1, and rows 1, 3 and 5 get
            // c_blue_gray_3.
            if (position % 2 == 0) {
                holder.vBg.setBackgroundColor(getContext().getResources().getColor(R.color.c_blue_gray_1));
                holder.vLine.setBackgroundColor(getContext().getResources().getColor(R.color.c_blue_gray_1));
            } else {
                holder.vBg.setBackgroundColor(getContext().getResources().getColor(R.color.c_blue_gray_3));
                holder.vLine.setBackgroundColor(getContext().getResources().getColor(R.color.c_blue_gray_3));
            }

            holder.tvTitle.setText(item.titleRes);
            holder.tvComment.setText(item.commentRes);
            holder.ivImage.setImageResource(item.imageRes);
            return convertView;
        }

        /**
         * Returning false for every position makes the rows unclickable and unselectable, so the
         * list only displays.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }
    }

    /**
     * Same row binding as SpotDeviceGuideAdapter but for ChargerMethod; the List constructor takes
     * the filtered list built when PUtil.isKorea is false.
     */
    class SpotMethodGuideAdapter extends ArrayAdapter<ChargerMethod> {
        int mResource;
        LayoutInflater mInflater;

        public SpotMethodGuideAdapter(Context context, int resource, ChargerMethod[] objects) {
            super(context, resource, objects);
            mResource = resource;
            mInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public SpotMethodGuideAdapter(Context context, int resource,  List<ChargerMethod> objects) {
            super(context, resource, objects);
            mResource = resource;
            mInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are created and reused through the tag exactly as in the device adapter, so
            // both adapters share the row layout and the ViewHolder.
            if(convertView == null) {
                convertView = mInflater.inflate(mResource, parent, false);
                convertView.setTag(new ViewHolder(convertView.findViewById(R.id.rl_image_bg),
                        convertView.findViewById(R.id.iv_line),
                        (TextView)convertView.findViewById(R.id.tv_title),
                        (TextView)convertView.findViewById(R.id.tv_comment),
                        (ImageView)convertView.findViewById(R.id.iv_image)));
            }
            ChargerMethod item = getItem(position);
            ViewHolder holder = (ViewHolder)convertView.getTag();
            // Same parity shading: even positions get c_blue_gray_1 and odd ones c_blue_gray_3,
            // reset on each bind.
            if (position % 2 == 0) {
                holder.vBg.setBackgroundColor(getContext().getResources().getColor(R.color.c_blue_gray_1));
                holder.vLine.setBackgroundColor(getContext().getResources().getColor(R.color.c_blue_gray_1));
            } else {
                holder.vBg.setBackgroundColor(getContext().getResources().getColor(R.color.c_blue_gray_3));
                holder.vLine.setBackgroundColor(getContext().getResources().getColor(R.color.c_blue_gray_3));
            }

            holder.tvTitle.setText(item.titleRes);
            holder.tvComment.setText(item.commentRes);
            holder.ivImage.setImageResource(item.imageRes);
            return convertView;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }
    }

    /**
     * Holds the five row views found once at inflate time, so getView avoids repeated findViewById
     * lookups; vBg and vLine are recolored, and the others are filled from resources.
     */
    public static class ViewHolder {
        final View vBg, vLine;
        final TextView tvTitle;
        final ImageView ivImage;
        final TextView tvComment;

        /**
         * The argument order is bg, line, title, comment, image, which differs from the field
         * declaration order, so callers must follow this signature.
         */
        public ViewHolder(View bg, View line, TextView title, TextView comment, ImageView image) {
            vBg = bg;
            vLine = line;
            tvTitle = title;
            ivImage = image;
            tvComment = comment;
        }
    }
}
