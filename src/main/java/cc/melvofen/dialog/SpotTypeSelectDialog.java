/*
 * Lists every SpotTypes value in a title-less dialog and reports a tapped row to the SelectedType
 * callback registered with setOnSelectedType. The inner ArrayAdapter inflates one row layout per
 * new row, reuses recycled rows, and keeps each row's TextView in a ViewHolder tag. onItemClick
 * itself only forwards the choice, so closing the dialog is left to the callback.
 */
package cc.melvofen.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cc.melvofen.R;
import cc.melvofen.spot.SpotTypes;

public class SpotTypeSelectDialog extends MelvofenDialog implements AdapterView.OnItemClickListener{

    ListView mLvSpotType;
    SpotTypeSelectAdapter mAdapter;
    SelectedType mSelectType;

    public SpotTypeSelectDialog(Context context) {
        super(context);
        this.hideTitleView();
        View v=this.getLayoutInflater().inflate(R.layout.spot_type_dlg, this.getParentView());
        mLvSpotType = ((ListView)v.findViewById(R.id.lv_type));
        // Rows appear in the enum's declaration order, so a tapped position maps straight to
        // SpotTypes.values()[position].
        mAdapter = new SpotTypeSelectAdapter(context, R.layout.spot_type_item,  SpotTypes.values());
        mLvSpotType.setAdapter(mAdapter);
        mLvSpotType.setOnItemClickListener(this);
    }

    public void setOnSelectedType(SelectedType selectedType){
        mSelectType = selectedType;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a registered callback a tap is ignored.
        if(mSelectType !=null)
            mSelectType.onDone(mAdapter.getItem(position));
    }


    public interface SelectedType {
        public void onDone(SpotTypes type);
    }

    class SpotTypeSelectAdapter extends ArrayAdapter<SpotTypes> {

        int mResource;
        LayoutInflater mInflater;

        public SpotTypeSelectAdapter(Context context, int textViewResourceId,
                                    SpotTypes[] items) {
            super(context, textViewResourceId,items);
            mResource = textViewResourceId;
            mInflater=(LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows already carry their ViewHolder tag, so only new rows are inflated and
            // tagged; every row, new or reused, gets its title rebound below.
            View rowView = convertView;
            // Reuse an old view if we can.
            if (rowView == null) {
                rowView = mInflater.inflate(mResource, parent, false);

                //Cache views for faster change of text field.
                ViewHolder viewHolder = new ViewHolder(
                        (TextView) rowView.findViewById(R.id.tv_type));
                rowView.setTag(viewHolder);
            }


            SpotTypes item = getItem(position);
            ViewHolder holder = (ViewHolder) rowView.getTag();
            holder.tvTitle.setText(item.titleRes);
            return rowView;
        }
    }

    public static class ViewHolder {
        final TextView tvTitle;

        public ViewHolder(TextView tvTitle) {
            this.tvTitle = tvTitle;
        }

    }

}
