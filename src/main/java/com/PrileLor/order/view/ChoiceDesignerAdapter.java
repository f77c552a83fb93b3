package com.PrileLor.order.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.PrileLor.R;
import com.PrileLor.order.model.Designer;

import java.util.List;

/**
 * Rows of the designer chooser: the designer's name and role, with a divider under every row but
 * the last.
 */
public class ChoiceDesignerAdapter extends BaseAdapter {
    private List<Designer> mList;
    private LayoutInflater inflater;

    public ChoiceDesignerAdapter(Context context, List<Designer> list) {
        // Kept by reference: the activity changes the list and calls notifyDataSetChanged.
        this.mList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_choice_designer, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_designer_name);
            holder.role = (TextView) convertView.findViewById(R.id.tv_designer_role);
            holder.line = convertView.findViewById(R.id.designer_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Designer designer = mList.get(position);
        holder.name.setText(designer.getStaffname());
        holder.role.setText(designer.getRoleName());
        if (position == mList.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView name, role;
        View line;
    }
}
